/*
 * Shows a full-screen pager over the Resource list passed in the arguments, letting the user tick
 * or untick each item and then finish or back out, with the ticked items returned as the activity
 * result. The header shows the page as "n/total" and a checkbox bound to the current item's
 * selected flag. The footer shows the selected count and a complete button. Setup is split across
 * the lifecycle: onCreate reads the list, createContentView finds the content views, onViewCreated
 * builds the header and the SystemUiHider, and onActivityCreated creates the adapter, which needs
 * that hider, and wires the listeners.
 */
package com.obvezo.appbase.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.R;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentHelper;
import com.obvezo.view.ViewPagerFixed;
import com.obvezo.view.systemui.SystemUiHider;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class MediaPreviewFragment extends BaseFragment {

    /**
     * Created in onViewCreated, handed to the adapter in onActivityCreated, and cleared in
     * onDestroyView.
     */
    private SystemUiHider uiHider;
    private ViewPagerFixed pager;
    private FrameLayout footer;
    TextView positionView;
    CheckBox selectedCheckBox;
    private TextView countView, completeView;
    private RelativeLayout countLayout;

    /**
     * Selection flags are set in place on these Resource objects, and the same objects go back in
     * the result intent. It is null when the argument is absent, which is why most uses check it.
     */
    private ArrayList<Resource> previewList;

    /**
     * Zero means not loaded yet; it is read from the resources on the first visibility change.
     */
    private int animDuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // This cast is unchecked. A list of a different element type would only fail later, when
        // an element is used.
        previewList = (ArrayList<Resource>) getArguments().getSerializable("preview_list");
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_base_preview, parent, false);
        pager = (ViewPagerFixed) view.findViewById(R.id.pager);
        countView = (TextView) view.findViewById(R.id.count);
        completeView = (TextView) view.findViewById(R.id.complete);
        footer = (FrameLayout) view.findViewById(R.id.footer);
        countLayout=(RelativeLayout)view.findViewById(R.id.count_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is laid over the content and the status bar is made translucent, so the pager
        // can fill the screen while the header and footer float above it.
        setHeaderOverlay(true);
        FragmentHelper.setTranslucent(this, true);
        getToolbar().setVisibility(View.GONE);
        LayoutInflater inflater = getLayoutInflater(savedInstanceState);
        // With attachToRoot set to true, the inflated header views become children of the
        // fragment's header, which is why they are looked up through getHeader() below.
        inflater.inflate(R.layout.content_base_preview_header, getHeader(), true);
        getHeader().findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // FLAG_HIDE_NAVIGATION makes the hider hide the navigation bar as well as the status bar.
        uiHider = SystemUiHider.create(getActivity(), SystemUiHider.FLAG_HIDE_NAVIGATION);
        uiHider.setup();
        // Slide the header and the footer in or out together with the system UI
        uiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChange(boolean show) {
                if (animDuration == 0)
                    animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                // When hidden, the header moves up by its own height so it is fully off screen,
                // and the footer moves down by its height. With show true, both return to offset
                // 0.
                ObjectAnimator.ofFloat(getHeader(), "translationY", new float[]{show ? 0 : -getHeader().getHeight()}).setDuration(animDuration).start();
                ObjectAnimator.ofFloat(footer, "translationY", new float[]{!show ? footer.getHeight() : 0}).setDuration(animDuration).start();
            }
        });
        positionView = (TextView) getHeader().findViewById(R.id.imagePosition);
        selectedCheckBox = (CheckBox) getHeader().findViewById(R.id.selected);
        if (previewList != null) {
            // The pager starts on the first page, so the label begins at "1/size". Later labels
            // are written in onPageSelected.
            positionView.setText("1/" + previewList.size());
            countLayout.setVisibility(View.VISIBLE);
            // Until the checkbox first changes, the count shows the full list size.
            // updateSelectionState then recounts from the selected flags.
            countView.setText("" + previewList.size());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets uiHider, so it must be created after onViewCreated has set
        // uiHider.
        PreviewAdapter adapter = new PreviewAdapter(getActivity(), this, previewList, uiHider);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: page index 2 in a list of 5 reads "3/5".
                if (previewList != null)
                    positionView.setText((position + 1) + "/" + previewList.size());
                // Calling setChecked here fires the checked-change listener, which writes the same
                // value back to the item and recounts. The visible state and the count stay in
                // step.
                selectedCheckBox.setChecked(previewList.get(position).isSelected());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set after the page listener, so the listener sees every later page
        // change.
        pager.setAdapter(adapter);
        selectedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (previewList != null)
                    previewList.get(pager.getCurrentItem()).setIsSelected(isChecked);
                updateSelectionState();
            }
        });
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result must be set before finish() so the calling activity receives it.
                setPreviewResult(true);
                getActivity().finish();
            }
        });

    }

    /**
     * Counts the selected items and updates the footer. For example, 3 selected out of 5 shows "3"
     * and enables the complete button. With 0 selected, the count is hidden and complete is
     * disabled and drawn in the light color.
     */
    private void updateSelectionState() {
        if (previewList != null) {
            int count = 0;
            for (Resource resource : previewList) {
                count = resource.isSelected() ? count + 1 : count;
            }
            if (count == 0) {
                countLayout.setVisibility(View.GONE);
                completeView.setEnabled(false);
                completeView.setTextColor(getResources().getColor(R.color.textColorPrimaryLight));
            } else {
                countLayout.setVisibility(View.VISIBLE);
                countView.setText(count + "");
                completeView.setEnabled(true);
                completeView.setTextColor(getResources().getColor(R.color.main_color_normal));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = super.onBackPressed();
        if (!handled) {
            setPreviewResult(false);
        }
        return handled;
    }

    /**
     * Collects the selected items in list order into a new list, which is empty when there is no
     * preview list. It stores that list and the complete flag as the activity's result without
     * finishing the activity.
     */
    public void setPreviewResult(boolean complete) {
        ArrayList<Resource> selectedList = new ArrayList<Resource>();
        if (previewList != null) {
            for (Resource resource : previewList) {
                if (resource.isSelected()) {
                    selectedList.add(resource);
                }
            }
        }
        Intent data = new Intent();
        data.putExtra("preview_complete", complete);
        data.putExtra("preview_list", selectedList);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onDestroyView() {
        // These view references are dropped so the destroyed view hierarchy is not kept alive by
        // the fragment.
        super.onDestroyView();
        uiHider = null;
        positionView = null;
        selectedCheckBox = null;
    }

    @Override
    protected String getPageName() {
        return "预览图片";
    }
}

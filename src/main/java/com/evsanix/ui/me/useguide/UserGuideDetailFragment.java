/*
 * Shows a single guide: its title at the top and its content blocks in a vertical list through
 * UserGuideDetailAdapter. The guide arrives as a serializable argument under the key "userGuide",
 * which onCreate reads and onViewCreated uses. The argument must therefore be present before the
 * view is built. The toolbar's back arrow finishes the hosting activity.
 */
package com.evsanix.ui.me.useguide;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.evsanix.R;
import com.evsanix.bean.UserGuide;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToolbarHelper;

public class UserGuideDetailFragment extends BaseFragment {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;

    private UserGuide userGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // The argument is read only if present, but the view set-up below uses userGuide
        // unconditionally, so callers are expected to supply it, as UserGuideItemAdapter does.
        if (getArguments() != null && getArguments().containsKey("userGuide")) {
            userGuide = (UserGuide) getArguments().getSerializable("userGuide");
        }
    }

    @Override
    protected String getPageName() {
        return "问题详情";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_guide_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(
                this,
                true);
        ToolbarHelper.setupToolbar(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // Back finishes the whole activity rather than popping this fragment.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mTitle.setText(userGuide.getTitle());
        // The content list is taken straight from the guide object and handed to the adapter,
        // which reads it row by row.
        UserGuideDetailAdapter adapter = new UserGuideDetailAdapter(this, userGuide.getContent());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }
}

/*
 * Shows a message card without a header, sized to three quarters of the screen width, whose text
 * comes from the "message" argument, with one button that restarts MainActivity as the root of a
 * new task. onCreate reads the argument and onViewCreated fills and sizes the card. The button tap
 * reaches onViewClicked through LogOutFragment_ViewBinding, which closes every screen in the
 * current task, this one included.
 */
package com.evsanix.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.App;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.utils.DensityUtils;

public class LogOutFragment extends BaseFragment {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.positive)
    TextView mPositive;
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;

    /**
     * Read from the arguments in onCreate and shown in mContent once the view exists.
     */
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this throws; a Bundle without the "message" key gives null, and the card then shows
        // empty text.
        message = getArguments().getString("message");
    }

    @Override
    protected String getPageName() {
        return "用户指南";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_login_out, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate runs before onViewCreated, so message has already been read here.
        mContent.setText(message);
        ViewGroup.LayoutParams layoutParams = mRootLayout.getLayoutParams();
        // The params object is changed in place rather than set again; on a 1080 px wide screen
        // the width becomes 1080 * 0.75 = 810 px, and the int cast drops any fraction.
        layoutParams.width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.75);
        // Hiding the base page header and clearing the content padding leaves the card as the only
        // thing on the page.
        getHeader().setVisibility(View.GONE);
        getContentView().setPadding(0, 0, 0, 0);
    }

    @OnClick(R.id.positive)
    public void onViewClicked() {
        // The Intent takes the Context returned by App.getInstance(), and the host activity
        // starts it.
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears every activity in the task before MainActivity
        // starts, so Back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }


}

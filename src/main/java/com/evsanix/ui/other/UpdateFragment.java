/*
 * Shows a pending upgrade reported by Bugly's Beta module as a narrow dialog-style page with
 * version, size, publish time and feature notes, plus buttons to download or to close. A Beta
 * download listener is registered in onCreate and removed in onDestroy, and on each progress,
 * completion or failure event it calls refreshDownloadButton. That method maps the strategy task
 * status to the positive button's label. isForcedUpgrade decides whether the user may leave
 * through the back key, an outside tap or the negative button.
 */
package com.evsanix.ui.other;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.MainActivity;
import com.evsanix.Navigator;
import com.evsanix.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.utils.FormatUtils;
import com.obvezo.utils.DensityUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.util.Date;

public class UpdateFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.upgrade_info)
    TextView mUpgradeInfo;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.negative)
    TextView mNegative;
    @BindView(R.id.positive)
    TextView mPositive;
    @BindView(R.id.root)
    LinearLayout mRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.setup(getActivity());
        super.onCreate(savedInstanceState);
        Beta.registerDownloadListener(new DownloadListener() {

            //监听下载过程的回调
            @Override
            public void onReceive(DownloadTask task) {
                refreshDownloadButton();
            }

            //下载完成的回调
            @Override
            public void onCompleted(DownloadTask task) {
                refreshDownloadButton();
            }

            // 下载失败的回调
            @Override
            public void onFailed(DownloadTask task, int errorCode, String errorMsg) {
                refreshDownloadButton();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "应用更新";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the card width to three quarters of the screen, e.g. 810 px on a 1080 px wide
        // screen.
        mRoot.getLayoutParams().width = (int) (0.75 * DensityUtils.getScreenWidth(getContext()));
        getHeader().setVisibility(View.GONE);
        getContentView().setPadding(0, 0, 0, 0);
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // Outside a forced upgrade, a tap on the activity's content area reaches onClick with
        // android.R.id.content and closes the page.
        if (!isForcedUpgrade()) {
            getActivity().findViewById(android.R.id.content).setOnClickListener(this);
        }
        mTitle.setText("版本更新");
        String info = "版本: " + Beta.getUpgradeInfo().versionName + "\n";
        info += "文件大小: " + FormatUtils.formatFileSize(Beta.getUpgradeInfo().fileSize) + "\n";
        info += "更新时间: " + FormatUtils.formatDate(new Date(Beta.getUpgradeInfo().publishTime));
        mUpgradeInfo.setText(info);
        mContent.setGravity(Gravity.START | Gravity.TOP);
        mContent.setText(upgradeInfo.newFeature);

        // A forced upgrade hides the negative button, leaving the positive one as the only action;
        // otherwise the positive button gets a different background and the negative one is shown.
        if (isForcedUpgrade()) {
            mNegative.setVisibility(View.GONE);
        } else {
            mPositive.setBackgroundResource(R.drawable.bg_border_corners_br5_transparent_gray);
            mNegative.setVisibility(View.VISIBLE);
            mNegative.setText("下次再说");
        }
        refreshDownloadButton();
    }

    private boolean isForcedUpgrade() {
        // True only when the page was not opened manually, upgrade info exists and its upgradeType
        // is 2, so a manual check is never forced.
        return !getArguments().getBoolean("isManual") && Beta.getUpgradeInfo() != null && Beta.getUpgradeInfo().upgradeType == 2;
    }

    @Override
    @OnClick({R.id.root, R.id.negative, R.id.positive})
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.content:
            case R.id.negative:
                getActivity().finish();
                break;
            case R.id.positive:
                startDownloadOrInstall();
                break;
        }
    }

    // A forced upgrade keeps the user from leaving with the back key
    @Override
    public boolean onBackPressed() {
        return isForcedUpgrade();
    }

    /**
     * The download starts in both cases; a non-forced page then closes at once, while a forced
     * page stays and updates its label.
     */
    private void startDownloadOrInstall() {
        Beta.startDownload();
        if (!isForcedUpgrade()) {
            goToMainOrExit();
        } else {
            refreshDownloadButton();
        }
    }

    /**
     * No task, INIT, status 4 or FAILED offer a download, COMPLETE offers install, and DOWNLOADING
     * or PAUSED show a pause or resume label with a percentage.
     */
    private void refreshDownloadButton() {
        DownloadTask task = Beta.getStrategyTask();
        if (task == null) {
            mPositive.setText("下载更新");
            return;
        }
        switch (task.getStatus()) {
            case DownloadTask.INIT:
            case 4:
            case DownloadTask.FAILED:
                mPositive.setText("下载更新");
                break;
            case DownloadTask.COMPLETE:
                mPositive.setText("安装");
                break;
            case DownloadTask.DOWNLOADING:
                String pause = "暂停";
                // The percentage is saved length times 100 over total, e.g. 512 of 2048 gives
                // "(25%)"; the guard skips it while the total is 0 or less, avoiding division by
                // zero.
                if (task.getTotalLength() > 0) {
                    pause += String.format("(%s%%)", task.getSavedLength() * 100 / task.getTotalLength());
                }
                mPositive.setText(pause);
                break;
            case DownloadTask.PAUSED:
                String resume = "继续下载";
                if (task.getTotalLength() > 0) {
                    resume += String.format("(%s%%)", task.getSavedLength() * 100 / task.getTotalLength());
                }
                mPositive.setText(resume);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so no further download events reach this
        // fragment.
        Beta.unregisterDownloadListener();
        super.onDestroy();
    }

    private void goToMainOrExit() {
        // Reached from startDownloadOrInstall only when the upgrade is not forced, so that path
        // finishes the activity.
        if (isForcedUpgrade()) {
            Navigator.startMainWithTarget(MainActivity.ACTION_FINISH, null);
        } else {
            getActivity().finish();
        }
    }
}

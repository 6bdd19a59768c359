/*
 * Runs a QR scan screen whose camera starts in onResume with this fragment as the result handler
 * and stops in onPause. When a code is decoded, handleResult pauses the preview, reads the content
 * as a URI and returns its last path segment and its path to the calling activity as a RESULT_OK
 * intent, then finishes that activity. The single resumeTask instance is shared: handleResult
 * posts it on the base handler and onPause removes it. A tap on the flashlight area toggles the
 * torch and relabels the button, and a "from" argument of 1 swaps in another prompt text.
 */
package com.evsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.utils.Logger;
import com.zbar.Result;
import com.zbar.ZBarScannerView;

import java.lang.ref.WeakReference;

public class ScanFragment extends BaseFragment implements ZBarScannerView.ResultHandler {

  @BindView(R.id.scan_view)
  ZBarScannerView mScanView;
  @BindView(R.id.mask)
  FrameLayout mMask;
  @BindView(R.id.scan_notify)
  TextView mScanNotify;
  @BindView(R.id.flashlight_button)
  TextView mFlashlightButton;
  @BindView(R.id.flashlight_layout)
  LinearLayout mFlashlightLayout;
  @BindView(R.id.capture_flashlight_layout)
  LinearLayout mCaptureFlashlightLayout;
  @BindView(R.id.capture_frame)
  FrameLayout mCaptureFrame;
  /**
   * Read from the "from" argument; stays 0 when there are no arguments, and only the value 1
   * changes the prompt text.
   */
  private int fromType = 0;
  /**
   * Created once in onCreate so the instance posted in handleResult is the same one onPause can
   * remove.
   */
  private Runnable resumeTask;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityHelper.setup(getActivity());

    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The task holds the fragment weakly, so the delayed post in handleResult() does not keep the
    // fragment alive.
    resumeTask = new ResumeScanTask(this);

    Bundle bundle = getArguments();
    if (bundle != null) {
      // Bundle.getInt returns 0 when the key is absent, so a missing key behaves like no
      // arguments.
      fromType = bundle.getInt("from");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Camera start errors are logged, not thrown, so the screen stays open without a preview when
    // the camera fails.
    try {
      mScanView.setResultHandler(this);
      mScanView.startCamera();
    } catch (Throwable error) {
      Logger.error("[qrcode] " + error.getMessage());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      // The pending resume is removed before the camera stops, so a delayed task cannot resume the
      // preview on a stopped camera.
      getHandler().removeCallbacks(resumeTask);
      mScanView.stopCamera();
    } catch (Throwable error) {
      Logger.error("[qrcode] " + error.getMessage());
    }
  }

  @Override
  protected String getPageName() {
    return "扫一扫";
  }

  @Override
  protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.content_scan, viewGroup, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setHeaderOverlay(true);

    View headerView = getHeader();
    headerView.setBackgroundColor(Color.BLACK);

    Toolbar toolbar = getToolbar();
    toolbar.setBackgroundColor(Color.BLACK);
    toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().onBackPressed();
      }
    });

    getHeaderDivider().setVisibility(View.GONE);

    com.obvezo.appbase.app.ToolbarHelper.setupToolbar(getActivity(), toolbar, getPageName());
    toolbar.setTitleTextColor(getActivity().getResources().getColor(R.color.white));

    // Any other value keeps the prompt text that the layout defines.
    if (fromType == 1) {
      mScanNotify.setText("请将充电桩/充电座表面或者液晶显示屏上的二维码放入框内，即可自动扫描");
    }

    com.obvezo.view.systemui.SystemUiHider.create(getActivity(), 6).setup();

    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }

  @Override
  public void handleResult(Result result) {
    // Pausing the preview stops further results arriving while this one is handled; after 2000 ms
    // the task resumes it unless onPause has removed the task first.
    getHandler().postDelayed(resumeTask, 2000);
    mScanView.stopCameraPreview();

    Uri uri = Uri.parse(result.getContents());
    String cardNO = uri.getLastPathSegment();
    String cardNOType = uri.getPath();
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("cardNO", cardNO);
    bundle.putString("cardNOType", cardNOType);
    intent.putExtras(bundle);
    // The caller gets the code back through the "cardNO" and "cardNOType" extras of this result
    // intent.
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  @OnClick(R.id.capture_flashlight_layout)
  public void onClick(View view) {
    try {
      switch (view.getId()) {
        case R.id.capture_flashlight_layout:
          mScanView.toggleFlash();
          // The label is chosen from the state read after toggling, so it follows the scan view
          // rather than a local flag; if any call throws, the error is only logged.
          mFlashlightButton.setText(mScanView.getFlash() ? "关灯" : "开灯");
          break;
        default:
          break;
      }
    } catch (Throwable error) {
      Logger.error("[qrcode] " + error.getMessage());
    }
  }

  // Hands the fragment back to the scan view as result handler, without keeping the fragment alive.
  private static class ResumeScanTask implements Runnable {

    /**
     * Weak so a pending post cannot keep the fragment reachable; get() returns null once it is
     * collected.
     */
    private WeakReference<ScanFragment> fragmentRef;

    ResumeScanTask(ScanFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void run() {
      // When the fragment is gone the task does nothing, so a late run after teardown has no
      // effect.
      ScanFragment fragment = fragmentRef.get();
      if (fragment != null) {
        fragment.mScanView.resumeCameraPreview(fragment);
      }
    }
  }
}

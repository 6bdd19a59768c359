/*
 * Before WelcomeActivity shows its launch ad, this asks for camera, external-storage write and
 * phone-state access. requestRequiredPermissions goes straight to showLaunchAd when all three are
 * held; otherwise it asks the system with request code 0. The activity must pass the answer to
 * onRequestPermissionsResult, which shows the ad only if every grant succeeded.
 */
package com.evsanix;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Wrapper class for executing activity methods.
 */
final class WelcomePermissions {

  private static final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

  private static final int REQUEST_REQUIRED_PERMISSIONS = 0;

  static void requestRequiredPermissions(WelcomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, REQUIRED_PERMISSIONS)) {
      target.showLaunchAd();
    } else {
      ActivityCompat.requestPermissions(target, REQUIRED_PERMISSIONS, REQUEST_REQUIRED_PERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(WelcomeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUIRED_PERMISSIONS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showLaunchAd();
        } else {
          // A refusal for which no rationale can be shown is treated as never-ask-again; any other
          // refusal counts as a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, REQUIRED_PERMISSIONS)) {
            target.onPermissionNeverAskAgain();
          } else {
            target.onPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}

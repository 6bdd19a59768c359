/*
 * Runs the runtime-permission flow for BaseFragment. Each request method first checks whether the
 * permissions are already held. If not, it either has the fragment show a rationale, with a
 * request object that can ask again, or asks the system directly. Request codes 0 for camera, 1
 * for location, 2 for camera plus storage and 3 for storage tie each request to its branch in
 * onRequestPermissionsResult, which calls the fragment's granted, denied or denied-dialog hook.
 * The camera-plus-storage flow keeps its request in a static field, so a grant can open the media
 * picker with the original bundle and request code.
 */
package com.obvezo.appbase.app;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class FragmentPermissions {

    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds at most one camera-plus-storage request; a newer call replaces it, and every code-2
     * result clears it.
     */
    private static GrantableRequest pendingRequest;

    /**
     * Rationale answer for the camera flow. It holds the fragment weakly and does nothing once the
     * fragment has been collected.
     */
    private final static class CameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseFragment> fragmentRef;

        private CameraPermissionRequest(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void proceed() {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                // Code 0 routes the result to the camera branch of onRequestPermissionsResult.
                fragment.requestPermissions(CAMERA_PERMISSIONS, 0);
            }
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * When already granted, the caller's data goes straight to the grant hook; on the request
     * paths that data is not stored.
     */
    static void requestCamera(BaseFragment fragment, Bundle data) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {// 已经获得权限
            fragment.onCameraPermissionGranted(data);
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), CAMERA_PERMISSIONS)) {
                fragment.showCameraRationale(new CameraPermissionRequest(fragment));// 拒绝了一次,下次需要显示申请理由
            } else {
                fragment.requestPermissions(CAMERA_PERMISSIONS, 0);// 申请权限
            }
        }
    }

    /**
     * Also implements grant, so the result handler can end the flow by opening the media picker
     * with the stored bundle and request code.
     */
    private final static class CameraStoragePermissionRequest implements GrantableRequest {
        private final WeakReference<BaseFragment> fragmentRef;
        private final Bundle bundle;
        private final int requestCode;

        private CameraStoragePermissionRequest(BaseFragment fragment, Bundle bundle, int requestCode) {
            this.fragmentRef = new WeakReference<BaseFragment>(fragment);
            this.bundle = bundle;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(CAMERA_STORAGE_PERMISSIONS, 2);
            }
        }

        @Override
        public void grant() {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.openMediaPicker(bundle, requestCode);
            }
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * When already granted, the picker opens at once and pendingRequest is left untouched.
     */
    static void requestCameraAndStorage(BaseFragment fragment, Bundle bundle, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {// 已经获得权限
            fragment.openMediaPicker(bundle, requestCode);
        } else {
            // Stored before either branch, because both the rationale path and the direct request
            // end in a code-2 result that reads it.
            pendingRequest = new CameraStoragePermissionRequest(fragment, bundle, requestCode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
                fragment.showCameraStorageRationale(pendingRequest);// 拒绝了一次,下次需要显示申请理由
            } else {
                fragment.requestPermissions(CAMERA_STORAGE_PERMISSIONS, 2);// 申请权限
            }
        }
    }

    /**
     * Rationale answer for the storage flow: proceed asks again with code 3, and cancel does
     * nothing.
     */
    private final static class StoragePermissionRequest implements PermissionRequest {

        private final WeakReference<BaseFragment> fragmentRef;

        private StoragePermissionRequest(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void proceed() {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(STORAGE_PERMISSIONS, 3);
            }
        }

        @Override
        public void cancel() {
        }
    }

    static void requestStorage(BaseFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {// 已经获得权限
            fragment.onStorageGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), STORAGE_PERMISSIONS)) {
                fragment.showStorageRationale(new StoragePermissionRequest(fragment));// 拒绝了一次,下次需要显示申请理由
            } else {
                fragment.requestPermissions(STORAGE_PERMISSIONS, 3);// 申请权限
            }
        }
    }

    static void onRequestPermissionsResult(BaseFragment fragment, Bundle bundle, int requestCode, int[] grantResults) {
        // Below target M a permission may be granted at install and still be revoked.
        boolean targetBelowM = fragment.getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M;
        // For targets below M, each branch first checks the actual permission state and reports a
        // plain denial if it is missing, before it looks at grantResults.
        switch (requestCode) {
            case 0:
                if (targetBelowM && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {
                    fragment.onCameraDenied();
                    break;
                }
                // verifyPermissions needs every entry to be granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.onCameraPermissionGranted(bundle);// 授权成功
                } else {
                    // When the system offers no rationale after a refusal, it will not prompt
                    // again, so the fragment shows the settings dialog instead of the plain denial
                    // hook.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), CAMERA_PERMISSIONS)) {// 拒绝了两次
                        fragment.showCameraDeniedDialog();
                    } else {
                        fragment.onCameraDenied();// 拒绝了一次
                    }
                }
                break;
            case 1:
                // Mirrors the camera branch with the coarse location permission and the location
                // hooks.
                if (targetBelowM && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), LOCATION_PERMISSIONS)) {
                    fragment.onLocationDenied();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.onLocationGranted();// 授权成功
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), LOCATION_PERMISSIONS)) {// 拒绝了两次
                        fragment.showLocationDeniedDialog();
                    } else {
                        fragment.onLocationDenied();// 拒绝了一次
                    }
                }
                break;
            case 2:
                // A grant of only one of the two permissions counts as denied. This early exit
                // clears pendingRequest itself because it skips the shared clear below.
                if (targetBelowM && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
                    fragment.onCameraStorageDenied();
                    pendingRequest = null;
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The null check skips the grant when no request is stored.
                    if (pendingRequest != null) {
                        pendingRequest.grant();// 授权成功
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {// 拒绝了两次
                        fragment.showCameraStorageDeniedDialog();
                    } else {
                        fragment.onCameraStorageDenied();// 拒绝了一次
                    }
                }
                // Cleared after every code-2 result, granted or not, so a later result cannot
                // reuse an old bundle.
                pendingRequest = null;
                break;
            case 3:
                if (targetBelowM && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {
                    fragment.onStorageDenied();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.onStorageGranted();// 授权成功
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), STORAGE_PERMISSIONS)) {// 拒绝了两次
                        fragment.showStorageDeniedDialog();
                    } else {
                        fragment.onStorageDenied();// 拒绝了一次
                    }
                }
                break;
        }
    }
}

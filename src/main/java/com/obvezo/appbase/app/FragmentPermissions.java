package com.obvezo.appbase.app;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class FragmentPermissions {

    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static permissions.dispatcher.a pendingRequest;

    private final static class CameraPermissionRequest implements permissions.dispatcher.b {
        private final WeakReference<BaseFragment> fragmentRef;

        private CameraPermissionRequest(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void a() {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(CAMERA_PERMISSIONS, 0);
            }
        }
    }

    static void requestCamera(BaseFragment fragment, Bundle data) {
        if (permissions.dispatcher.c.a((Context) fragment.getActivity(), CAMERA_PERMISSIONS)) {// 已经获得权限
            fragment.onCameraPermissionGranted(data);
        } else {
            if (permissions.dispatcher.c.a(fragment.getActivity(), CAMERA_PERMISSIONS)) {
                fragment.showCameraRationale(new CameraPermissionRequest(fragment));// 拒绝了一次,下次需要显示申请理由
            } else {
                fragment.requestPermissions(CAMERA_PERMISSIONS, 0);// 申请权限
            }
        }
    }

    private final static class CameraStoragePermissionRequest implements permissions.dispatcher.a {
        private final WeakReference<BaseFragment> fragmentRef;
        private final Bundle bundle;
        private final int requestCode;

        private CameraStoragePermissionRequest(BaseFragment fragment, Bundle bundle, int requestCode) {
            this.fragmentRef = new WeakReference<BaseFragment>(fragment);
            this.bundle = bundle;
            this.requestCode = requestCode;
        }

        @Override
        public void a() {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(CAMERA_STORAGE_PERMISSIONS, 2);
            }
        }

        @Override
        public void b() {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.openMediaPicker(bundle, requestCode);
            }
        }
    }

    static void requestCameraAndStorage(BaseFragment fragment, Bundle bundle, int requestCode) {
        if (permissions.dispatcher.c.a((Context) fragment.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {// 已经获得权限
            fragment.openMediaPicker(bundle, requestCode);
        } else {
            pendingRequest = new CameraStoragePermissionRequest(fragment, bundle, requestCode);
            if (permissions.dispatcher.c.a(fragment.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
                fragment.showCameraStorageRationale(pendingRequest);// 拒绝了一次,下次需要显示申请理由
            } else {
                fragment.requestPermissions(CAMERA_STORAGE_PERMISSIONS, 2);// 申请权限
            }
        }
    }

    private final static class StoragePermissionRequest implements permissions.dispatcher.b {

        private final WeakReference<BaseFragment> fragmentRef;

        private StoragePermissionRequest(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void a() {
            BaseFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.requestPermissions(STORAGE_PERMISSIONS, 3);
            }
        }
    }

    static void requestStorage(BaseFragment fragment) {
        if (permissions.dispatcher.c.a((Context) fragment.getActivity(), STORAGE_PERMISSIONS)) {// 已经获得权限
            fragment.onStorageGranted();
        } else {
            if (permissions.dispatcher.c.a(fragment.getActivity(), STORAGE_PERMISSIONS)) {
                fragment.showStorageRationale(new StoragePermissionRequest(fragment));// 拒绝了一次,下次需要显示申请理由
            } else {
                fragment.requestPermissions(STORAGE_PERMISSIONS, 3);// 申请权限
            }
        }
    }

    static void onRequestPermissionsResult(BaseFragment fragment, Bundle bundle, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (!permissions.dispatcher.c.a((Context) fragment.getActivity(), CAMERA_PERMISSIONS)) {
                    fragment.onCameraDenied();
                    break;
                }
                if (permissions.dispatcher.c.a(grantResults)) {
                    fragment.onCameraPermissionGranted(bundle);// 授权成功
                } else {
                    if (!permissions.dispatcher.c.a(fragment.getActivity(), CAMERA_PERMISSIONS)) {// 拒绝了两次
                        fragment.showCameraDeniedDialog();
                    } else {
                        fragment.onCameraDenied();// 拒绝了一次
                    }
                }
                break;
            case 1:
                if (!permissions.dispatcher.c.a((Context) fragment.getActivity(), LOCATION_PERMISSIONS)) {
                    fragment.onLocationDenied();
                    break;
                }
                if (permissions.dispatcher.c.a(grantResults)) {
                    fragment.onLocationGranted();// 授权成功
                } else {
                    if (!permissions.dispatcher.c.a(fragment.getActivity(), LOCATION_PERMISSIONS)) {// 拒绝了两次
                        fragment.showLocationDeniedDialog();
                    } else {
                        fragment.onLocationDenied();// 拒绝了一次
                    }
                }
                break;
            case 2:
                if (!permissions.dispatcher.c.a((Context) fragment.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {
                    fragment.onCameraStorageDenied();
                    break;
                }
                if (permissions.dispatcher.c.a(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.b();// 授权成功
                    }
                } else {
                    if (!permissions.dispatcher.c.a(fragment.getActivity(), CAMERA_STORAGE_PERMISSIONS)) {// 拒绝了两次
                        fragment.showCameraStorageDeniedDialog();
                    } else {
                        fragment.onCameraStorageDenied();// 拒绝了一次
                    }
                }
                pendingRequest = null;
                break;
            case 3:
                if (!permissions.dispatcher.c.a((Context) fragment.getActivity(), STORAGE_PERMISSIONS)) {
                    fragment.onStorageDenied();
                    break;
                }
                if (permissions.dispatcher.c.a(grantResults)) {
                    fragment.onStorageGranted();// 授权成功
                } else {
                    if (!permissions.dispatcher.c.a(fragment.getActivity(), STORAGE_PERMISSIONS)) {// 拒绝了两次
                        fragment.showStorageDeniedDialog();
                    } else {
                        fragment.onStorageDenied();// 拒绝了一次
                    }
                }
                break;
        }
    }
}

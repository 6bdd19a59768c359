/*
 * Base fragment that emits each lifecycle stage into a BehaviorSubject, so Rx chains can be cut
 * off at a chosen event. It is registered on the event bus from create to destroy, and it reports
 * page start and end to Analytics under the name the subclass supplies. It is also the target that
 * FragmentPermissions calls back: camera, storage and camera-plus-storage requests go there, the
 * platform result returns through onRequestPermissionsResult, and the hooks here run on grant,
 * rationale or denial. A denial after the system stops prompting ends in a dialog that can open
 * this app's settings.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;

import com.obvezo.app.CommonFragment;
import com.obvezo.appbase.R;
import com.obvezo.appbase.analytics.Analytics;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.DialogCallbacks;
import com.obvezo.appbase.mediapicker.MediaPickerFragment;
import com.obvezo.appbase.thread.BusProvider;
import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import permissions.dispatcher.PermissionRequest;
import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class BaseFragment extends CommonFragment implements LifecycleProvider<FragmentEvent> {
    /**
     * BehaviorSubject replays its latest event to new subscribers, so a chain bound late still
     * sees the current stage.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        // Chains composed with this transformer stop once the subject emits the given event.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Chains bound this way end when onDestroy emits DESTROY.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    /**
     * This page as the host that Rx chains bind to and show their progress on.
     */
    public BaseFragment getLifecycleProvider() {
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each opening stage is emitted after super, so subscribers only hear of it once the
        // platform has finished that step.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        BusProvider.getBus().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // The end call in onPause uses getPageName again, so the name must not change between
        // resume and pause.
        Analytics.startPage(getActivity(), getPageName());
    }

    @Override
    public void onPause() {
        Analytics.endPage(getActivity(), getPageName());
        // Each closing stage is emitted before super, so bound chains stop while the fragment is
        // still in that stage.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    protected abstract String getPageName();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes no bundle, so a camera grant that comes through the system dialog reaches
        // onCameraPermissionGranted with null rather than the data given to requestCamera.
        handlePermissionResult(requestCode, grantResults);
    }

    protected void handlePermissionResult(int requestCode, int[] grantResults) {
        handlePermissionResult(null, requestCode, grantResults);
    }

    protected void handlePermissionResult(Bundle bundle, int requestCode, int[] grantResults) {
        FragmentPermissions.onRequestPermissionsResult(this, bundle, requestCode, grantResults);
    }

    public void requestCamera() {
        requestCamera(null);
    }

    public void requestCamera(Bundle data) {
        FragmentPermissions.requestCamera(this, data);
    }

    public void onCameraPermissionGranted(Bundle data) {
        // Hands this fragment and the data to the subclass's openFragment.
        BaseApplication.getInstance().openFragment(this, data);
    }

    void showCameraRationale(final PermissionRequest request) {
        // Rationale hooks call proceed at once, so the permission request is sent again without
        // any explanation shown.
        request.proceed();
    }

    void onCameraDenied() {

    }

    void showCameraDeniedDialog() {
        // The permission name is empty, so the dialog's message is built with an empty permission
        // name.
        showPermissionDeniedDialog("");
    }

    protected void onLocationGranted() {

    }

    void onLocationDenied() {

    }

    void showLocationDeniedDialog() {
        showPermissionDeniedDialog("");
    }


    public void requestCameraAndStorage(Bundle bundle, int requestCode) {
        FragmentPermissions.requestCameraAndStorage(this, bundle, requestCode);
    }

    public void openMediaPicker(Bundle bundle, int requestCode) {
        // Starts MediaPickerFragment for a result under the caller's request code.
        // FragmentPermissions calls this once camera and storage are both granted.
        Navigation.startFragment(this, MediaPickerFragment.class, bundle, requestCode);
    }

    void showCameraStorageRationale(final PermissionRequest request) {
        request.proceed();
    }

    void onCameraStorageDenied() {

    }

    void showCameraStorageDeniedDialog() {
        showPermissionDeniedDialog("");
    }


    public void requestStorage() {
        FragmentPermissions.requestStorage(this);
    }

    public void onStorageGranted() {

    }

    void showStorageRationale(final PermissionRequest request) {
        request.proceed();
    }

    void onStorageDenied() {

    }

    void showStorageDeniedDialog() {
        showPermissionDeniedDialog("");
    }

    protected void showPermissionDeniedDialog(String permissionName) {
        String appName = getString(R.string.app_name);
        // The message is filled with the app name twice and the permission name once. The first
        // button only dismisses the dialog, and the second also opens this app's page in system
        // settings.
        CenterDialog.create(getActivity(), "", String.format("在设置-应用-%s-权限中开启%s权限, 以正常使用%s功能", appName, permissionName, appName), "", new DialogCallbacks.ButtonCallback() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "", new DialogCallbacks.ButtonCallback() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    getActivity().startActivity(intent);
                }
            }
        }).show();
    }
}

/*
 * Gives screens that pick a charger one permission gate. The subclass calls
 * checkBluetoothPermission and goes on only when it returns true. Bus events reach onNotify, which
 * subclasses override to act on them.
 */
package com.evsanix.ui.bluetooth;

import android.Manifest;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.event.EventMessage;

import permissions.dispatcher.PermissionUtils;

/**
 * Base of a screen a charger is chosen from (scan or typed code). A charger may be offline and
 * charge over Bluetooth, and finding it needs the location permission (Android 6+), so the choice
 * waits for that permission; the plug page connects when it needs to.
 */
public abstract class BluetoothFragment extends BaseFragment {

    private static final String[] BLUETOOTH_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * True when the permission is held. Otherwise it is asked for with request code 1, whose result
     * BaseFragment handles (onLocationGranted, or the settings dialog after a second refusal), and
     * the caller stops: the user taps again once it is granted.
     */
    protected boolean checkBluetoothPermission() {
        // Checked on every call rather than cached, since the user can revoke the permission in
        // settings while the screen is open.
        if (PermissionUtils.hasSelfPermissions(getActivity(), BLUETOOTH_PERMISSIONS)) {
            return true;
        }
        requestPermissions(BLUETOOTH_PERMISSIONS, 1);
        return false;
    }

    /**
     * The subclass's @Subscribe method receives the app's bus events and passes them on here; the
     * base has none of its own to handle.
     */
    public void onNotify(EventMessage message) {
    }
}

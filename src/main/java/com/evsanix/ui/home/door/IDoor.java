/*
 * The contract between a door-opening request and the screen that started it: the screen supplies
 * the activity, device id and card id, and is told of success, a refusal or a failed request.
 */
package com.evsanix.ui.home.door;

import android.app.Activity;

/**
 * A screen that opens a door with OpenDoorFragment.openDoor and hears how it went.
 */
public interface IDoor {

    Activity getActivity();

    String getDeviceId();

    /**
     * The id of the card the door is opened with.
     */
    String getCardId();

    void onSuccess();

    /**
     * The server refused; failMsg is its message.
     */
    void showFailure(String failMsg);

    /**
     * The request failed, so it may be tried again.
     */
    void showRetry();
}

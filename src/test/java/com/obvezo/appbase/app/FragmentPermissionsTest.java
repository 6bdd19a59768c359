/*
 * Checks that when the camera request from the card list's scan button is denied, the page shows a
 * message pointing to the permission settings.
 */
package com.obvezo.appbase.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import com.evsanix.Backend;
import com.evsanix.R;
import com.evsanix.ui.me.card.CardListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentPermissionsTest {

  @Test
  public void cameraDeniedForGoodPointsToTheSettings() throws Exception {
    Backend.start();
    Backend.login("13800000001");
    BaseActivity list = Backend.open(CardListFragment.class, null);
    list.findViewById(R.id.scan).performClick();
    // Robolectric records the request but does not answer it; the denial is fed back below with
    // the request's own code and permissions.
    ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
    list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    // Gives the page time to show its message before the texts are read.
    Backend.idle(300);
    assertTrue(Backend.texts(list), Backend.texts(list).contains("权限中开启"));
  }
}

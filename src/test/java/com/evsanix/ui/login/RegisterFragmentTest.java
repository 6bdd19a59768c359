/*
 * Logs in by SMS code through the registration screen, which is opened from the main screen's name
 * field. The test reads the code the backend issued and checks three behaviours. The phone field
 * must stay locked during the countdown, and leaving asks first. A wrong code must be refused with
 * the server's words. The right code must log in, bind the JPush registration id to the account,
 * and end the activity with RESULT_OK. Finally it feeds that result back to the main screen, which
 * must then show the masked number.
 */
package com.evsanix.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

import com.evsanix.App;
import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

  /** From the drawer's login entry: a wrong code is refused with the server's words, the right one logs in. */
  @Test
  public void logsInBySmsCodeFromTheDrawer() throws Exception {
    BackendServer server = Backend.start();
    // MainActivity is built with no user logged in, so tapping the name opens the registration
    // screen.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TextView name = main.findViewById(R.id.name);
    name.performClick();
    BaseActivity register = Backend.openNext(main);
    assertTrue(register.getCurrentFragment() instanceof RegisterFragment);

    ((EditText) register.findViewById(R.id.phone)).setText("13800000001");
    register.findViewById(R.id.verification_code).performClick();
    // Waits until the backend has issued a code for the number, so there is a real code to compare
    // against.
    Backend.await(() -> server.smsCode("13800000001") != null);
    String code = server.smsCode("13800000001");
    // the number stays locked while the countdown runs, and leaving asks first
    Backend.idle(1500);
    assertFalse(register.findViewById(R.id.phone).isEnabled());
    register.onBackPressed();
    // Choosing "取消" in the leave prompt keeps the registration screen open.
    Backend.click(register, "取消");
    EditText codeEdit = register.findViewById(R.id.user_verification_code_edit);
    // Picks whichever of two fixed codes differs from the issued one, so the submit is always
    // wrong.
    codeEdit.setText(code.equals("000000") ? "111111" : "000000");
    Backend.idle(100);
    register.findViewById(R.id.submit).performClick();
    Backend.await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
    // The refused code must leave the app logged out.
    assertFalse(App.isLoggedIn());

    codeEdit.setText(code);
    Backend.idle(100);
    register.findViewById(R.id.submit).performClick();
    // A successful login finishes the registration activity, and the test waits for that.
    Backend.await(register::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    assertTrue(App.isLoggedIn());
    // The registration id the app holds must end up bound to the newly logged-in account on the
    // server.
    Backend.await(() -> JPushInterface.getRegistrationID(main).equals(server.pushId("13800000001")));

    // The result is delivered by hand for the activity the main screen started for a result, which
    // is how the main screen learns of the login.
    shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    // The masked name keeps the first three and the last four digits and stars the middle four.
    assertEquals("138****0001", name.getText().toString());
  }
}

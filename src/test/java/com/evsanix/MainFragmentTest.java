package com.evsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.evsanix.api.ApiClient;
import com.evsanix.api.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

  @Test
  public void logOutFromTheDrawerEndsTheSession() throws Exception {
    Backend.start();
    Backend.login("13800000004");
    String token = App.getToken();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Backend.click(main, "我知道了");
    TextView name = main.findViewById(R.id.name);
    assertEquals("138****0004", name.getText().toString());

    main.findViewById(R.id.exit).performClick();
    Backend.click(main, "确定");
    assertFalse(App.isLoggedIn());
    assertEquals("[点击登录]", name.getText().toString());
    assertEquals(View.GONE, main.findViewById(R.id.exit).getVisibility());
    Backend.await(() -> ApiClient.create(UserApi.class).getUserInfo(token).toBlocking().first().getCode() == 102);
  }
}

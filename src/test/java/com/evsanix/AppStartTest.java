/*
 * Drives a cold start end to end. It resets the backend, grants permissions, accepts the welcome
 * screen's prompt and waits for the countdown to start the main screen, then builds that screen
 * from the started intent. After closing the first-start guide, it prints every visible text and
 * renders the window to a PNG.
 */
package com.evsanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: App, the welcome screen with its permission prompt and countdown, then the main
 * screen. Run alone it is the README's start command: it prints the texts the main screen shows
 * and writes a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

  @Test
  public void startReachesTheMainScreen() throws Exception {
    // Empties the shared server and points ApiUrls at it, so every request below goes to the test
    // server.
    Backend.start();
    assertTrue(RuntimeEnvironment.getApplication() instanceof App);
    // Granted up front so that the app's permission checks pass without a system dialog.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    // first start: the permission prompt, then the countdown
    welcome.findViewById(com.obvezo.appbase.R.id.positive).performClick();
    // The countdown is timer driven, so the main looper has to run in real time until the welcome
    // screen starts its next activity.
    Backend.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
    Intent next = shadowOf(welcome).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

    // Built from the intent that was actually started, so any extras the welcome screen set reach
    // MainActivity.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    assertTrue(main.getCurrentFragment() instanceof MainFragment);
    Backend.idle(1000);
    // the month-card guide shows on the first start
    main.findViewById(R.id.close_btn).performClick();
    Backend.idle(1000);

    View root = main.getWindow().getDecorView();
    StringBuilder texts = new StringBuilder();
    collectTexts(root, texts);
    System.out.println("Main screen:" + texts);
    // The decor view was laid out at the configured 360x640 dp, which is 720x1280 pixels at
    // xhdpi's factor of 2, so the bitmap has the screen's size.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // FileOutputStream throws if the target directory does not exist; try-with-resources closes
    // the file even if compress fails.
    try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static void collectTexts(View view, StringBuilder texts) {
    // Returns at GONE or INVISIBLE, so a hidden subtree adds nothing, even when its children are
    // marked visible.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.append("\n  ").append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}

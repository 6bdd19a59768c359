/*
 * Checks the upgrade dialog that MainActivity opens at start when Beta holds upgrade info, set
 * here with a temporary folder as the download target. An ordinary upgrade (type 1) shows version,
 * size and notes with both buttons; its positive button closes the dialog and writes upgrade.apk
 * into the folder. A forced upgrade (type 2) hides the negative button. It ignores back, a tap on
 * the content and the positive click, and stays open until it shows the install step.
 */
package com.evsanix.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evsanix.ApiUrls;
import com.evsanix.Backend;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.obvezo.appbase.app.DialogActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateFragmentTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void noUpgrade() {
    // Clears the upgrade info so a later test's MainActivity opens no dialog.
    Beta.setUpgradeInfo(null, null);
  }

  /** The start's upgrade check finds a new version: the dialog tells of it and downloads it. */
  @Test
  public void updateDialogShowsTheNewVersionAndDownloadsIt() throws Exception {
    Backend.start();
    UpgradeInfo info = new UpgradeInfo();
    info.versionName = "2.1.0";
    info.newFeature = "修复已知问题";
    // Any file the backend serves will do, since only its bytes arriving is checked.
    info.apkUrl = ApiUrls.baseUrl + "/static/launch.png";
    // 2 * 1024 * 1024 bytes is 2 MB, which the size line must show starting with 2.
    info.fileSize = 2 * 1024 * 1024;
    info.upgradeType = 1;
    Beta.setUpgradeInfo(info, folder.getRoot());

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    DialogActivity dialog = Backend.openNext(main);
    String texts = Backend.texts(dialog);
    assertTrue(texts, texts.contains("版本更新\n版本: 2.1.0\n文件大小: 2"));
    assertTrue(texts, texts.contains("修复已知问题\n下次再说\n下载更新"));

    dialog.findViewById(R.id.positive).performClick();
    assertTrue(dialog.isFinishing());
    File apk = new File(folder.getRoot(), "upgrade.apk");
    // The download runs in the background, so wait until the file has content.
    Backend.await(() -> apk.length() > 0);
  }

  /** A forced upgrade found by the start's check cannot be put off: no later, no back, no leaving. */
  @Test
  public void forcedUpdateCannotBeLeft() throws Exception {
    Backend.start();
    UpgradeInfo info = new UpgradeInfo();
    info.versionName = "3.0.0";
    info.apkUrl = ApiUrls.baseUrl + "/static/launch.png";
    info.upgradeType = 2;
    Beta.setUpgradeInfo(info, folder.getRoot());

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    DialogActivity dialog = Backend.openNext(main);
    assertEquals(View.GONE, dialog.findViewById(R.id.negative).getVisibility());
    dialog.onBackPressed();
    // android.R.id.content spans the whole activity, so this click serves as a tap outside the
    // dialog.
    dialog.findViewById(android.R.id.content).performClick();
    dialog.findViewById(R.id.positive).performClick();
    // Neither back, the outside tap nor the positive button may close a forced upgrade.
    assertFalse(dialog.isFinishing());
    Backend.await(() -> Backend.texts(dialog).contains("安装"));
  }
}

/*
 * Checks that MediaPreviewFragment, opened without arguments and backed out of, returns RESULT_OK
 * with an empty preview_list rather than no list.
 */
package com.obvezo.appbase.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.evsanix.Backend;
import com.obvezo.appbase.app.BaseActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPreviewFragmentTest {

  @Test
  public void backWithoutAListSendsNoneBack() throws Exception {
    BaseActivity preview = Backend.open(MediaPreviewFragment.class, null);
    preview.onBackPressed();
    assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    // Equal to an empty ArrayList, so the extra is an empty list and not null.
    assertEquals(new ArrayList<Resource>(), shadowOf(preview).getResultIntent().getSerializableExtra("preview_list"));
  }
}

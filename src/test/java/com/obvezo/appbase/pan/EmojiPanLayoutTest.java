/*
 * Checks EmojiPanLayout's insertion into an attached EditText and its paged emoji grid. A
 * selection made backwards, from 3 to 1, is replaced just as a forward one would be. Layouts with
 * room for at most one cell leave the page count unchanged. The pager adapter, given a new grid
 * size, applies it to a grid passed back for reuse.
 */
package com.obvezo.appbase.pan;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.obvezo.utils.DensityUtils;
import com.rockerhieu.emojicon.emoji.People;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiPanLayoutTest {

  @Test
  public void emojiReplacesASelectionMadeBackwards() {
    EmojiPanLayout pan = new EmojiPanLayout(RuntimeEnvironment.getApplication());
    EditText edit = new EditText(RuntimeEnvironment.getApplication());
    edit.setText("abcd");
    // Start 3 and end 1 still cover "bc" at indexes 1 and 2, which the emoji replaces to leave
    // "a", the emoji, then "d".
    edit.setSelection(3, 1);
    pan.setEdit(edit);
    pan.onEmojiconClick(People.DATA[0]);
    assertEquals("a" + People.DATA[0].getEmoji() + "d", edit.getText().toString());
  }

  @Test
  public void gridFollowsTheRoomItIsGiven() {
    EmojiPanLayout pan = new EmojiPanLayout(RuntimeEnvironment.getApplication());
    ViewPager pager = (ViewPager) pan.getChildAt(0);
    int pages = pager.getAdapter().getCount();
    // too narrow for a cell, then room for one cell only: the grid keeps its size
    pan.layout(0, 0, 10, 0);
    pan.layout(0, 0, DensityUtils.dpToPx(60f), DensityUtils.dpToPx(50f));
    assertEquals(pages, pager.getAdapter().getCount());

    EmojiPagerAdapter adapter = (EmojiPagerAdapter) pager.getAdapter();
    FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
    // A null convertView makes the adapter build a new grid.
    RecyclerView grid = (RecyclerView) adapter.getView(0, null, container);
    adapter.setGridSize(3, 4);
    // Passing the grid back as convertView checks that a reused view takes the new size, with 3 as
    // its span count.
    adapter.getView(0, grid, container);
    assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
  }
}

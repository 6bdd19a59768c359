/*
 * A FrameLayout that hosts the emoji pager with a circle page indicator along its bottom, and that
 * edits an attached EditText. On each size change it fits as many 60 × 50 dp cells as the view
 * holds and passes that grid to the pager adapter. The grids report taps back to this layout
 * through EmojiPanListener. Emoji taps replace the current selection in the EditText, and
 * backspace is sent to it as a delete key event. Nothing happens until setEdit provides the
 * EditText.
 */
package com.obvezo.appbase.pan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obvezo.utils.DensityUtils;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.viewpagerindicator.CirclePageIndicator;

public class EmojiPanLayout extends FrameLayout implements EmojiPanListener {
    private static final int cellWidth = DensityUtils.dpToPx(60f);
    private static final int cellHeight = DensityUtils.dpToPx(50f);
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private EmojiPagerAdapter pagerAdapter;
    private EditText editText;


    public EmojiPanLayout(Context context) {
        this(context, null);
    }

    public EmojiPanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmojiPanLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            int height = getHeight();
            // Integer division drops partial cells. For example, a 360 × 210 dp view gives 6
            // columns and 4 rows.
            int columns = getWidth() / cellWidth;
            int rows = height / cellHeight;
            // Room for no emoji beside the backspace cell keeps the grid it had.
            if (columns * rows > 1) {
                pagerAdapter.setGridSize(columns, rows);
            }
            // The page count may have changed with the grid, so the indicator is told to redraw
            // its dots.
            indicator.notifyDataSetChanged();
        }
    }

    private void initViews() {
        viewPager = new ViewPager(getContext());
        pagerAdapter = new EmojiPagerAdapter(getContext(), this);
        viewPager.setAdapter(pagerAdapter);

        indicator = new CirclePageIndicator(getContext());
        indicator.setViewPager(viewPager);
        indicator.setFillColor(0xFF999999);
        indicator.setPageColor(0xFFE5E5E5);
        indicator.setStrokeWidth(0);
        indicator.setEnabled(false);

        // The pager is added first so the indicator is drawn on top of it.
        addView(viewPager, generateDefaultLayoutParams());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = DensityUtils.dpToPx(5f);
        addView(indicator, params);
    }


    public void setEdit(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onEmojiconClick(Emojicon emojicon) {
        if (editText != null) {
            // A selection made backwards starts after it ends.
            int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
            int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
            CharSequence newText = emojicon.getEmoji();
            // A negative selection means the field has no cursor, so the emoji is added at the
            // end.
            if (start < 0) {
                editText.append(newText);
            } else {
                // The selected text is deleted first so the emoji replaces it, and the cursor is
                // then placed just after the inserted emoji.
                editText.getText().delete(start, end);
                editText.getText().insert(start, newText);
                editText.setSelection(start + newText.length());
            }
        }
    }

    @Override
    public void onBackspace() {
        if (editText != null) {
            // Action 0 is ACTION_DOWN. The soft-keyboard flag makes the EditText treat this like a
            // delete key press from the on-screen keyboard, removing the character before the
            // cursor or the selected text.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            editText.dispatchKeyEvent(event);
        }
    }
}

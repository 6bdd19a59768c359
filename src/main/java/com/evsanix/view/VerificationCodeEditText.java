/*
 * Code-entry field that hides the normal EditText look and draws a fixed number of cells itself.
 * Each cell gets a background, with the next empty cell highlighted, and each typed character is
 * centred in its cell over an underline that uses the selected colour for filled cells. XML
 * attributes set the cell count, spacing, colours and line height at construction, and setters
 * change them later and ask for a redraw. The view watches its own text, forwards changes to an
 * optional listener, reports completion when the length equals the cell count and trims anything
 * beyond it.
 */
package com.evsanix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evsanix.R;
import com.obvezo.utils.DensityUtils;

public class VerificationCodeEditText extends AppCompatEditText implements TextWatcher, VerificationCodeCallbacks {

    /**
     * Text length that onDraw uses to pick the highlighted cell, refreshed in every text callback.
     */
    private int currentLength = 0;
    // 格子个数
    private int verCodeCount;
    // 格子间的横向距离
    private int verCodeMargin;
    // 底部横线选中颜色
    private int bottomSelectedColor;
    // 底部横线未选中颜色
    private int bottomNormalColor;
    // 底部横线高度
    private float bottomLineHeight;
    // 选中格子背景颜色
    private int selectedBackgroundColor;

    /**
     * Width of one cell, computed in onMeasure and read by onDraw.
     */
    private int itemWidth = 0;
    private Paint selectedBoxPaint;
    private Paint boxPaint;
    private Paint selectedLinePaint;
    private Paint linePaint;
    /**
     * This listener is optional, and while it is null, changes and completion are not reported.
     */
    private VerificationCodeListener codeChangedListener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        // The background is made transparent so that only the drawn cells show.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initPaints();
        setFocusableInTouchMode(true);
        // The view registers itself as its own watcher, so its TextWatcher methods drive redraws,
        // reporting and trimming.
        super.addTextChangedListener(this);
    }

    /**
     * Fallback width, used by onMeasure when the parent does not fix the width exactly.
     */
    static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private void initPaints() {
        selectedBoxPaint = new Paint();
        selectedBoxPaint.setColor(selectedBackgroundColor);

        boxPaint = new Paint();
        // Unselected cells get a transparent fill, so only the highlighted cell shows a
        // background.
        boxPaint.setColor(getColor(android.R.color.transparent));

        selectedLinePaint = new Paint();
        linePaint = new Paint();
        selectedLinePaint.setColor(bottomSelectedColor);
        linePaint.setColor(bottomNormalColor);
        selectedLinePaint.setStrokeWidth(bottomLineHeight);
        linePaint.setStrokeWidth(bottomLineHeight);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VerificationCodeEditText);
        // Attributes are read by their index in the styleable array. The defaults are 4 cells, no
        // margin, the text colour for the selected line, dark gray for the other colours and a 5dp
        // line height.
        verCodeCount = typedArray.getInteger(3, 4);
        verCodeMargin = (int) typedArray.getDimension(5, 0);
        bottomSelectedColor = typedArray.getColor(2, getCurrentTextColor());
        bottomNormalColor = typedArray.getColor(1, getColor(android.R.color.darker_gray));
        bottomLineHeight = typedArray.getDimension(0, dpToPx(5));
        selectedBackgroundColor = typedArray.getColor(4, getColor(android.R.color.darker_gray));
        typedArray.recycle();
        // Layout direction is forced to left-to-right whatever the locale, matching onDraw, which
        // lays cells out from the left edge.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
    }

    // 光标不可见，字符不可移动
    @Override
    public final void setCursorVisible(boolean visible) {
        // The argument is ignored and the cursor always stays hidden, because the drawn cells
        // replace normal text rendering.
        super.setCursorVisible(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = getScreenWidth(getContext());
        }
        // The margins are subtracted before dividing. A width of 1000px with 4 cells and a 20px
        // margin gives (1000 - 60) / 4 = 235px, and integer division drops any remainder.
        itemWidth = ((widthSize - verCodeMargin * (verCodeCount - 1)) / verCodeCount);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Without an exact height, the view is as tall as one cell is wide.
            heightSize = itemWidth;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN stops the rest of the gesture from reaching this view, so
        // a touch never moves the caret away from the end set here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            DensityUtils.showKeyboard(getContext(), VerificationCodeEditText.this);
            setSelection(getText().length());
            return false;
        } else {
            boolean b = super.onTouchEvent(event);
            return b;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        currentLength = getText().length();
        int itemHeight = getMeasuredHeight();
        // Padding is taken off each cell rather than the whole view, and cells start at x = 0 in
        // steps of rectWidth plus the margin.
        int rectWidth = itemWidth - getPaddingLeft() - getPaddingRight();
        int rectHeight = itemHeight - getPaddingTop() - getPaddingBottom();
        // draw box背景
        for (int i = 0; i < verCodeCount; i++) {
            canvas.save();
            int left = i * rectWidth + i * verCodeMargin;
            int right = left + rectWidth;
            // The highlighted cell is the one where the next character goes, and once all cells
            // are filled, none is highlighted.
            if (i == currentLength) {
                canvas.drawRect(left, 0, right, rectHeight, selectedBoxPaint);
            } else {
                canvas.drawRect(left, 0, right, rectHeight, boxPaint);
            }
            canvas.restore();
        }

        // draw text
        String text = getText().toString();
        for (int i = 0; i < text.length(); i++) {
            canvas.save();
            // Horizontal centre of cell i. With rectWidth 200 and margin 20, cell 1 is centred at
            // 200 + 20 + 100 = 320.
            float x = i * rectWidth + i * verCodeMargin + rectWidth / 2;
            TextPaint textPaint = getPaint();
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getCurrentTextColor());
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The baseline centres the glyph box vertically in the cell, using half the gap
            // between cell height and font height, minus top, which is negative.
            float baseline = (rectHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(String.valueOf(text.charAt(i)), x, baseline, textPaint);
            canvas.restore();
        }

        // draw line
        for (int i = 0; i < verCodeCount; i++) {
            canvas.save();
            // A stroke is centred on its path, so the line is raised by half its thickness to stay
            // inside the cell.
            float lineY = rectHeight - bottomLineHeight / 2;
            int startX = i * rectWidth + i * verCodeMargin;
            int stopX = startX + rectWidth;
            // Cells that already hold a character get the selected line colour.
            if (i < currentLength) {
                canvas.drawLine(startX, lineY, stopX, lineY, selectedLinePaint);
            } else {
                canvas.drawLine(startX, lineY, stopX, lineY, linePaint);
            }
            canvas.restore();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Each of the three callbacks refreshes the cached length and schedules a redraw from the
        // current text.
        currentLength = getText().length();
        postInvalidate();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = getText().length();
        postInvalidate();

        if (codeChangedListener != null) {
            // The listener receives the view's own Editable rather than s.
            codeChangedListener.onTextChanged(getText(), start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        currentLength = getText().length();
        postInvalidate();

        // An exact length reports completion. If the text overflows, for example 6 pasted
        // characters in 4 cells, the excess is deleted, which triggers these callbacks again with
        // length 4 and then reports completion.
        if (getText().length() == verCodeCount) {
            if (codeChangedListener != null) {
                codeChangedListener.onInputComplete(getText());
            }
        } else if (getText().length() > verCodeCount) {
            getText().delete(verCodeCount, getText().length());
        }
    }

    public void setFigures(int count) {
        // This only redraws, and since postInvalidate does not re-measure, itemWidth keeps its old
        // value until the next layout pass.
        verCodeCount = count;
        postInvalidate();
    }

    /**
     * 格子间的横向距离
     *
     * @param space 单位px
     */
    public void setVerCodeMargin(int space) {
        // The margin is in pixels, and like the cell count, itemWidth picks it up only at the next
        // measure.
        verCodeMargin = space;
        postInvalidate();
    }

    /**
     * 底部横线选中颜色
     */
    public void setBottomSelectedColor(int resId) {
        // This takes a colour resource id, not a colour value, and resolves it through getColor.
        bottomSelectedColor = getColor(resId);
        selectedLinePaint.setColor(bottomSelectedColor);
        postInvalidate();
    }

    /**
     * 底部横线未选中颜色
     */
    public void setBottomNormalColor(int resId) {
        bottomNormalColor = getColor(resId);
        linePaint.setColor(bottomNormalColor);
        postInvalidate();
    }

    /**
     * 选中格子背景颜色
     */
    public void setSelectedBackgroundColor(int color) {
        // The argument is treated as a colour resource id and resolved through getColor.
        selectedBackgroundColor = getColor(color);
        selectedBoxPaint.setColor(selectedBackgroundColor);
        postInvalidate();
    }

    /**
     * 底部横线高度
     */
    public void setBottomLineHeight(int height) {
        // The height is in pixels, and it also shifts the line upward, since onDraw offsets it by
        // half this value.
        bottomLineHeight = height;
        selectedLinePaint.setStrokeWidth(bottomLineHeight);
        linePaint.setStrokeWidth(bottomLineHeight);
        postInvalidate();
    }

    public void setOnVerificationCodeChangedListener(VerificationCodeListener listener) {
        this.codeChangedListener = listener;
    }

    private int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    private int dpToPx(int dp) {
        // Converts dp to pixels using the display density, and the cast to int truncates the
        // result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

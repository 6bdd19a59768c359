/*
 * Phone-number input field that, after XML inflation, reformats what is typed by putting spaces
 * after the third and seventh digits, and keeps the caret next to the edit. Each text change is
 * first forwarded to a replaceable listener and then normalised, and getPhone strips the spaces
 * back out.
 */
package com.evsanix.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class PhoneEditText extends AppCompatEditText {

    /**
     * The watcher calls this listener without a null check, so it starts as a no-op rather than
     * null.
     */
    private TextChangeListener textChangeListener = (s, start, before, count) -> {
    };

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The formatter is attached here, so formatting applies only to views inflated from XML.
        addTextChangedListener(new PhoneTextWatcher());
    }

    private void init() {

    }

    public TextChangeListener getTextChangeListener() {
        return textChangeListener;
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public String getPhone() {
        // Removes the formatting spaces, for example "123 4567 8901" becomes "12345678901".
        return getText().toString().replace(" ", "");
    }

    public interface TextChangeListener {
        void onTextChange(CharSequence s, int start, int before, int count);
    }


    // Formats the input as "xxx xxxx xxxx"
    public class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The listener sees every change, including the one caused by the setText call below.
            PhoneEditText.this.textChangeListener.onTextChange(s, start, before, count);
            if (s == null || s.length() == 0) return;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                // Any character at positions 3 and 8 is kept, while spaces anywhere else are
                // dropped.
                if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                    sb.append(s.charAt(i));
                    // When the rebuilt text reaches 4 or 9 characters and ends in a non-space, a
                    // space goes in front of that last character, so "1234" becomes "123 4".
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
            // The text is rewritten only when formatting changed it, and setText re-enters this
            // watcher with already formatted text, which ends the recursion.
            if (!sb.toString().equals(s.toString())) {
                // The caret goes after the edited character. If that spot is a space, it skips
                // forward when typing and back when deleting. Typing the 4th digit into "123"
                // gives start 3 and sb "123 4", so the index goes 4 → 5.
                int index = start + 1;
                if (start < sb.length() && sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }

                PhoneEditText.this.setText(sb.toString());
                // The index is clamped because the reformatted text can be shorter than the
                // computed position.
                PhoneEditText.this.setSelection(Math.min(index, sb.length()));
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

/*
 * Compound view that, once inflated from XML, adds a child layout with a name label and a value
 * label, and then lets callers fill both texts at once or recolor the value.
 */
package com.evsanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanix.R;

public class NameValueView extends LinearLayout {

    private TextView nameView;
    private TextView valueView;

    public NameValueView(Context context) {
        super(context);
    }

    public NameValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs only when the view is inflated from XML, and until then both labels are null,
        // so the setters below depend on it having run.
        inflate(getContext(), R.layout.layout_name_value, this);
        nameView = findViewById(R.id.name);
        valueView = findViewById(R.id.value);
    }

    public void setNameAndValue(String name, String value) {
        nameView.setText(name);
        valueView.setText(value);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }
}

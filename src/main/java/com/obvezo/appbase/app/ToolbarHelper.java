/*
 * Helpers that set up page chrome: they show or hide a page's header, set a toolbar title, read a
 * refresh layout's state, and tie a delete button to a text field. The methods are independent and
 * keep no state.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ToolbarHelper {

    /**
     * Shows or hides the page's header with its toolbar.
     */
    public static void setHasToolbar(BaseFragment fragment, boolean hasToolbar) {
        fragment.getHeader().setVisibility(hasToolbar ? View.VISIBLE : View.GONE);
    }

    public static void setupToolbar(Activity activity, Toolbar toolbar, String title) {
        toolbar.setTitle(title);
    }

    public static boolean isRefreshing(SwipeRefreshLayout refreshLayout) {
        return refreshLayout.isRefreshing();
    }

    /**
     * The delete button shows while the field holds text and empties the field when tapped.
     */
    public static void bindDeleteButton(final EditText editText, final View deleteButton) {
        // The first visibility is set here because the watcher below reacts only to later edits. A
        // field that already holds text shows the button at once.
        deleteButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.INVISIBLE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift
                // as the text empties and fills.
                deleteButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs afterTextChanged above, which hides the button. The
                // click handler does not need to hide it itself.
                editText.setText("");
            }
        });
    }
}

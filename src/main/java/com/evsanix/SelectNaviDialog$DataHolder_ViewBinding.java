/*
 * Fills the navigation row holder's one text view from the row view and clears it again on unbind.
 */
package com.evsanix;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectNaviDialog$DataHolder_ViewBinding implements Unbinder {
    private SelectNaviDialog.DataHolder target;

    public SelectNaviDialog$DataHolder_ViewBinding(SelectNaviDialog.DataHolder target, View source) {
        this.target = target;

        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectNaviDialog.DataHolder target = this.target;
        // Clearing the target first makes a second unbind throw instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
    }
}

/*
 * A clickable text span that draws its text in a given link colour, with an optional underline and
 * size, and fills the background only while highlighted. Tapping it opens its URL in whatever
 * activity handles a view intent. Highlight state is set from outside through setHighlighted and
 * is read the next time the span is drawn. A failed launch is logged rather than thrown.
 */
package com.obvezo.utils.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvezo.utils.Logger;

public class LinkSpan extends ClickableSpan {

    private int linkColor = 0xFF576B95;
    private int backgroundColor = 0xFF454445;
    private int textSize;
    private final String url;
    private boolean underlined;
    private boolean highlighted;

    public LinkSpan(String url, int linkColor, int backgroundColor, int textSize, boolean underlined) {
        super();
        this.url = url;
        this.linkColor = linkColor;
        this.backgroundColor = backgroundColor;
        this.textSize = textSize;
        this.underlined = underlined;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);// remove default underline
        ds.setUnderlineText(underlined); // make custom underline

        // A textSize of zero or less leaves the paint's size unchanged, so the surrounding text
        // size is kept.
        if (textSize > 0) {
            ds.setTextSize(textSize);
        }

        // When not highlighted, bgColor is left as the paint already holds it.
        if (highlighted) {
            ds.bgColor = backgroundColor;
        }
    }

    @Override
    public void onClick(View view) {
        // With a null URL the tap does nothing.
        if (getUrl() != null) {
            Uri uri = Uri.parse(getUrl());
            Context context = view.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Passes this app's package name under the Browser application id key, which a browser
            // can use to identify the calling app.
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException exceptionNotFound) {
                Logger.error("Actvity was not found for intent, " + intent.toString());
            }
        }
    }

    /**
     * Takes effect only at the span's next updateDrawState, so the caller must redraw the text.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}

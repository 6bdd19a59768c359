/*
 * Callbacks that the emoji grids raise for a tapped emoji or the backspace cell.
 */
package com.obvezo.appbase.pan;

import com.rockerhieu.emojicon.emoji.Emojicon;

public interface EmojiPanListener {
    void onEmojiconClick(Emojicon emojicon);

    void onBackspace();
}

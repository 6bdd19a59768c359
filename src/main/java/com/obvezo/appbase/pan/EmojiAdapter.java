/*
 * Fills one page of the emoji grid with that page's emojis plus a single backspace cell, so the
 * item count is the emoji count plus one. View type 1 is the backspace cell and type 2 is an
 * emoji. Emoji positions after the backspace cell are mapped back to array indices by subtracting
 * one. Emoji taps go through the adapter's own onClick, which reads the Emojicon from the view
 * tag. Both kinds of tap are forwarded to the EmojiPanListener when one is set.
 */
package com.obvezo.appbase.pan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.appbase.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Emojicon[] emojicons;
    /**
     * The backspace cell sits at index backspacePosition - 1. EmojiPagerAdapter passes the column
     * count, so the cell ends the first row.
     */
    private int backspacePosition;
    private EmojiPanListener listener;
    private final Context context;

    public EmojiAdapter(Context context, Emojicon[] emojicons, int backspacePosition, EmojiPanListener listener) {
        this.context = context;
        this.emojicons = emojicons;
        this.backspacePosition = backspacePosition;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new BackspaceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_base_emojicon_back, parent, false));
                break;
            default:
                holder = new EmojiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_base_emojicon, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 1://Backspace
                ((BackspaceViewHolder) holder).backIcon.setImageResource(R.drawable.ic_emoji_backspace);
                ((BackspaceViewHolder) holder).backIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onBackspace();
                    }
                });
                break;
            default:
                // Positions after the backspace cell are shifted by one
                int childPosition = position >= backspacePosition ? position - 1 : position;
                Emojicon emojicon = emojicons[childPosition];
                TextView iconView = ((EmojiViewHolder) holder).emojiIcon;
                iconView.setText(emojicon.getEmoji());
                // The tag carries the Emojicon to onClick, so one listener can serve every cell.
                iconView.setTag(emojicon);
                iconView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty grid with no backspace cell.
        return emojicons == null ? 0 : emojicons.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == backspacePosition - 1) {
            return 1;
        } else if (emojicons.length < backspacePosition && position == emojicons.length) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onEmojiconClick(((Emojicon) v.getTag()));
    }

    private static class EmojiViewHolder extends RecyclerView.ViewHolder {
        TextView emojiIcon;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiIcon = (TextView) itemView.findViewById(R.id.emojicon_icon);
        }
    }

    private static class BackspaceViewHolder extends RecyclerView.ViewHolder {
        ImageView backIcon;

        public BackspaceViewHolder(View itemView) {
            super(itemView);
            backIcon = (ImageView) itemView.findViewById(R.id.emojicon_back);
        }
    }
}

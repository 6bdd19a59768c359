/*
 * Shows the content blocks of one guide, one row per block with its text and an image. The image
 * is loaded as a bitmap through the fragment. Once the bitmap is ready, its height-to-width ratio
 * is passed to the square layout around it, so the row can follow the image's proportions. Every
 * row uses the single view type 0.
 */
package com.evsanix.ui.me.useguide;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.bean.UserGuideContent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.view.SquareRelativeLayout;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

class UserGuideDetailAdapter extends BaseRecyclerAdapter<UserGuideContent, RecyclerView.ViewHolder> {
    private BaseFragment fragment;

    public UserGuideDetailAdapter(BaseFragment fragment, List<UserGuideContent> datas) {
        super(fragment.getActivity(), datas);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(inflater.inflate(R.layout.item_guide_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final DataHolder holder = (DataHolder) viewHolder;
        UserGuideContent content = getItem(position);
        holder.mTextView.setText(content.getText());
        Glide.with(fragment).load(content.getImageUrl()).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves a failed load to Glide's default handling for the image
                // view.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Example: a bitmap 1080 wide and 540 high gives a ratio of 0.5, height over
                // width, which is passed to setRatio.
                float ratio = (float) resource.getHeight() / (float) resource.getWidth();
                holder.mSquareRelativeLayout.setRatio(ratio);
                // Returning false lets Glide still set the bitmap into mImageView after the ratio
                // has been applied.
                return false;
            }
        }).into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Binds its annotated fields from the inflated row in the constructor.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text)
        TextView mTextView;
        @BindView(R.id.image)
        ImageView mImageView;
        @BindView(R.id.square_layout)
        SquareRelativeLayout mSquareRelativeLayout;

        DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

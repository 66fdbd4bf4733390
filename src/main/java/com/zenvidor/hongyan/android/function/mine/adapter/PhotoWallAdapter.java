/*
 * Shows a list of UserBean.Photo as cells of a fixed height built in code, each a FrameLayout
 * holding an image and an "add" label. Binding decides for each photo whether the label shows.
 * Each click hands the listener the photo, its view, whether it is the add cell, and its current
 * position. The list is replaced whole through setData.
 */
package com.zenvidor.hongyan.android.function.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo wall, two cells a row in a width by height grid. A photo without src is an add cell.
 */
public class PhotoWallAdapter extends RecyclerView.Adapter<PhotoWallAdapter.PhotoHolder> {

    /**
     * Half the height given to the constructor: for a height of 600, each cell is 300 tall.
     */
    private final int cellHeight;
    private final OnPhotoClickListener listener;
    private List<UserBean.Photo> photos = new ArrayList<>();

    public interface OnPhotoClickListener {
        void onPhotoClick(UserBean.Photo photo, View view, boolean isAddBtn, int position);
    }

    public PhotoWallAdapter(Context context, int width, int height, OnPhotoClickListener listener) {
        this.cellHeight = height / 2;
        this.listener = listener;
    }

    public void setData(List<UserBean.Photo> photos) {
        // Keeps the caller's list itself rather than a copy, and redraws every cell.
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        return new PhotoHolder(cell);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        final UserBean.Photo photo = photos.get(position);
        // TextUtils.isEmpty is true for both null and "", so either src makes the add cell.
        final boolean isAddBtn = TextUtils.isEmpty(photo.getSrc());
        holder.addText.setVisibility(isAddBtn ? View.VISIBLE : View.GONE);
        ImageLoaderManager.getInstance().display(photo.getSrc(), holder.photoImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the one given to onBindViewHolder can
                // be out of date once items move.
                listener.onPhotoClick(photo, v, isAddBtn, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photoImage;
        final TextView addText;

        PhotoHolder(FrameLayout cell) {
            super(cell);
            photoImage = new ImageView(cell.getContext());
            cell.addView(photoImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            addText = new TextView(cell.getContext());
            addText.setGravity(Gravity.CENTER);
            addText.setText(R.string.add_photo);
            addText.setBackgroundResource(R.color.mine_photo_add_bg);
            // Added after the image, so the label is drawn on top of it and, when visible, covers
            // the cell with its background.
            cell.addView(addText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }
}

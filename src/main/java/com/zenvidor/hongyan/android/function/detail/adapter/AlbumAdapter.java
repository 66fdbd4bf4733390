/*
 * Feeds a grid of photo and video thumbnails from a HeadVideoUrlBean list, sized so four square
 * cells fit across the screen. setVideoList and toggleCollapsed change the data or the cap and
 * then redraw. While collapsed, getCount limits the visible items to maxCount. getView reuses an
 * AlbumHolder kept in each cell's tag, stores the cell's position in it, and attaches one shared
 * click listener. That listener reads the position back, gathers every item of the clicked item's
 * type, and hands them to OnAlbumItemClickListener.
 */
package com.zenvidor.hongyan.android.function.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ClickListener;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo and video grid, four per row. When the collapsed flag is set, the item count is capped at
 * maxCount.
 */
public class AlbumAdapter extends BaseAdapter {
    private Context context;
    private List<HeadVideoUrlBean> videoList;
    private OnAlbumItemClickListener listener;

    private RelativeLayout.LayoutParams itemParams = null;
    private int itemSize;
    // when true, at most maxCount items are shown
    private boolean collapsed = true;
    private int maxCount;
    private int selectedPosition = -1;

    /**
     * One listener is shared by every cell. It relies on the view tag being the AlbumHolder that
     * getView set, whose position is refreshed on each bind.
     */
    private View.OnClickListener itemClickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            AlbumHolder holder = (AlbumHolder) view.getTag();
            int position = holder.position;
            HeadVideoUrlBean videoBean = videoList.get(position);

            // sameType gets every item of the clicked item's type. index is the clicked item's
            // place in sameType. For example, [photo, video, photo] clicked at 2 gives sameType
            // with two photos and index 1.
            int index = 0;
            ArrayList<HeadVideoUrlBean> sameType = new ArrayList<HeadVideoUrlBean>();
            for (int i = 0; i < videoList.size(); i++) {
                HeadVideoUrlBean item = videoList.get(i);

                if (videoBean.getmType() == item.getmType()) {
                    sameType.add(item);
                }

                // This is a reference comparison, so an equal but distinct object does not match.
                // If the same object appears twice in the list, the later place wins.
                if (videoBean == item) {
                    index = sameType.size() - 1;
                }
            }

            // With a null listener the lists are still built, then dropped.
            if (listener != null) {
                listener.onItemClick(videoBean, view, position, index, sameType);
            }
        }
    };

    public AlbumAdapter(Context context, OnAlbumItemClickListener listener, int maxCount) {
        this.context = context;
        this.listener = listener;
        this.maxCount = maxCount;

        DensityUtils.init(this.context);
        // Example: with a screenWidth of 1080 and dp2px(52) returning 156, each cell is (1080 -
        // 156) / 4 = 231 pixels square. One LayoutParams object is built here and reused for every
        // photo.
        itemSize = (DensityUtils.screenWidth - DensityUtils.dp2px(52.0F)) / 4;
        itemParams = new RelativeLayout.LayoutParams(itemSize, itemSize);

    }

    public void setVideoList(List<HeadVideoUrlBean> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    public void toggleCollapsed() {
        collapsed = !collapsed;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // While collapsed this returns the smaller of size and maxCount. For example, 10 items
        // with maxCount 8 give 8, and expanded they give 10. A maxCount of 0 hides everything
        // while collapsed.
        if (videoList == null || videoList.size() <= 0) {
            return 0;
        } else {
            if (collapsed) {
                return videoList.size() < maxCount ? videoList.size() : maxCount;
            } else {
                return videoList.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws, as List.get does. The result is null only when no list
        // has been set.
        return videoList != null ? videoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder holder;
        if (convertView == null) {
            // The view is inflated without a parent, so the root layout parameters from XML are
            // not applied; the photo size is set explicitly below instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.girldetailalbum_item, null);

        }

        // A recycled view already carries its holder in the tag, so the findViewById lookups run
        // once per inflated view.
        Object object = convertView.getTag();
        if (object == null) {
            holder = new AlbumHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) object;
        }

        holder.photo.setLayoutParams(this.itemParams);
        // Picks between two loader calls. The three-argument display with 6 runs when the current
        // user's getSvip() is not 1 and either selectedPosition is 1 or position is above 1.
        // Otherwise the plain display runs with "&" appended to the URL. While selectedPosition
        // stays -1, positions 0 and 1 take the plain branch for such a user. getUser() must not
        // return null here.
        if (AccountManager.getInstance().getUser().getSvip() != 1 && selectedPosition == 1) {
            ImageLoaderManager.getInstance().display(videoList.get(position).getmList(),
                    holder.photo, 6);
        } else if (position > 1 && AccountManager.getInstance().getUser().getSvip() != 1) {
            ImageLoaderManager.getInstance().display(videoList.get(position).getmList(),
                    holder.photo, 6);
        } else {
            ImageLoaderManager.getInstance().display(videoList.get(position).getmList() + "&", holder.photo);
        }

        // Type 1 shows the video badge and any other type hides it, which also resets a recycled
        // cell.
        if (videoList.get(position).getmType() == 1) {
            holder.videoTag.setVisibility(View.VISIBLE);
        } else {
            holder.videoTag.setVisibility(View.GONE);
        }
        // Refreshed on every bind because a recycled view still holds its previous position.
        holder.position = position;
        convertView.setOnClickListener(this.itemClickListener);

        return convertView;
    }

    public class AlbumHolder {
        /**
         * Written by getView and read by the click listener to look the item up in videoList.
         */
        int position;
        SelectableRoundedImageView photo;
        ImageView videoTag;

        public AlbumHolder(View convertView) {
            this.photo = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_photo);
            this.videoTag = (ImageView) convertView.findViewById(R.id.iv_video_tag);
        }
    }

    /**
     * 点击图片事件接口
     */
    public interface OnAlbumItemClickListener {
        /**
         * position is the place in the full list. index is the place of videoBean within list,
         * which holds only the items of its type, in list order.
         */
        void onItemClick(HeadVideoUrlBean videoBean, View view, int position, int index, ArrayList<HeadVideoUrlBean> list);
    }
}

/*
 * Binds a list of LiveBean replays to square grid cells in a RecyclerView, loading each cover from
 * a 150 by 150 image URL. Only the first item can show a "new replay" badge, driven by a per-live
 * flag in UserManager. Binding shows the badge while the flag is set, and clicking that item hides
 * it and clears the flag. Each bind stores the adapter position as an Integer tag on the cell for
 * the shared click listener. A click by a logged-in user who is not VIP also opens the watch-limit
 * dialog.
 */
package com.zenvidor.hongyan.android.function.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.common.ClickListener;
import com.zenvidor.hongyan.android.common.adapter.UserCenterRequest;
import com.zenvidor.hongyan.android.data.UserManager;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.BuyHelper;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

import java.util.List;

public class GirlPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements UserCenterRequest<LiveBean> {
    private List<LiveBean> liveBeans;
    private Context context;

    private int itemWidth;
    private int itemHeight;

    private View.OnClickListener itemClickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            // The Integer tag was set in onBindViewHolder; a view without that tag would fail this
            // cast.
            int position = (Integer) view.getTag();
            // Only position 0 carries the badge. Clearing the flag keeps it hidden on later binds
            // as well.
            if (position == 0 && UserManager.getInstance(sfApplication.getAppContext()).hasNewReplay(liveBeans.get(0).getLive_id())) {
                view.findViewById(R.id.live_replay_new).setVisibility(View.GONE);

                UserManager.getInstance(sfApplication.getAppContext()).setNewReplay(liveBeans.get(0).getLive_id(), false);
            }

            if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().isVip()) {
                // context must be an Activity here or the cast throws. Users who are not logged
                // in, or who are VIP, get no dialog from this listener.
                BuyHelper.showWatchLimitDialog((Activity) context, R.string.watch_live_limit, 31);
            }

        }
    };

    public GirlPlaylistAdapter(Context context) {
        this.context = context;
        // Width and height are equal, so cells are square; for example, a screenWidth of 1080
        // gives 1080 / 4 - 7 = 263 pixels. DensityUtils is not initialised here, so screenWidth
        // must already be set.
        itemWidth = (DensityUtils.screenWidth / 4) - 7;
        itemHeight = (DensityUtils.screenWidth / 4) - 7;
    }

    @Override
    public void setLiveBeans(List<LiveBean> liveBeans) {
        this.liveBeans = liveBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return liveBeans != null ? liveBeans.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.girldetail_playlist_item, parent, false);

        PlaylistHolder holder = new PlaylistHolder(itemView);
        // Inflating with the parent and attachToRoot false gives the item GridLayoutManager
        // parameters, which this cast depends on. Only the size is overridden.
        GridLayoutManager.LayoutParams itemParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        itemParams.width = itemWidth;
        itemParams.height = itemHeight;
        holder.itemView.setLayoutParams(itemParams);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveBean liveBean = liveBeans.get(position);
        PlaylistHolder viewHolder = (PlaylistHolder) holder;

        // The image key is cached in the ImageView tag, so rebinding the same cover skips
        // reloading, while a recycled view with a different key reloads. getImg() must not be
        // null, or equals throws.
        if (!liveBean.getImg().equals(viewHolder.coverImage.getTag())) {
            viewHolder.coverImage.setTag(liveBean.getImg());
            ImageLoaderManager.getInstance().display(ApiUrls.getImageUrl(liveBean.getImg(), 150, 150), viewHolder.coverImage);
        }

        // Reads liveBeans.get(0), which at position 0 is the same object as liveBean.
        if (position == 0 && UserManager.getInstance(sfApplication.getAppContext()).hasNewReplay(liveBeans.get(0).getLive_id())) {
            viewHolder.replayNewTag.setVisibility(View.VISIBLE);

        } else {
            // This branch is needed so a recycled view from position 0 loses the badge.
            viewHolder.replayNewTag.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    private static class PlaylistHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView coverImage;
        /**
         * 直播回放新消息
         */
        ImageView replayNewTag;

        public PlaylistHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.iv_item_replay);
            replayNewTag = (ImageView) itemView.findViewById(R.id.live_replay_new);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}

/*
 * Lists recommended girls from its own copy of the data, always followed by one footer row. The
 * footer's text is picked from LOAD_STATE_TEXTS by the current load state. Positions below
 * items.size() are girl rows bound with a nickname and a header image, and position items.size()
 * is the footer. setLoadState redraws only that footer, while setData and refreshItems redraw
 * everything. Clicks on girl rows go to an optional listener with the row's current position,
 * which getBean turns back into an item.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended girls, then a footer that shows the load state: 0 more to load, 1 loading,
 * 2 failed, 3 no more.
 */
public class BeautyGirlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface BeautyItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int TYPE_GIRL = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Indexed by loadState, so a state must be 0 to 3 when the footer is bound.
     */
    private static final int[] LOAD_STATE_TEXTS = new int[] {
            R.string.load_more_idle, R.string.load_more_loading, R.string.load_more_failed, R.string.load_more_end };

    private final LayoutInflater inflater;
    private final List<BeautyItemBean> items = new ArrayList<>();
    private BeautyItemClickListener itemClickListener;
    private int loadState;

    public BeautyGirlAdapter(Fragment fragment, Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(BeautyItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setData(List<BeautyItemBean> data) {
        items.clear();
        // Copies into the adapter's own list, so later changes to data do not show until setData
        // is called again.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public BeautyItemBean getBean(int position) {
        // Returns null for any index outside the items, such as the footer's, or -1 for a row no
        // longer in the list.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setLoadState(int state) {
        loadState = state;
        // The footer sits at items.size(), so only that row is redrawn.
        notifyItemChanged(items.size());
    }

    /**
     * Back to "more to load", as a fresh list starts.
     */
    public void resetState() {
        setLoadState(0);
    }

    @Override
    public int getItemCount() {
        // One more than the items, for the footer, so an empty list still shows one row; with 5
        // items, rows 0 to 4 are girls and row 5 is the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_GIRL : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_load_more, parent, false)) {
            };
        }
        final GirlHolder holder = new GirlHolder(inflater.inflate(R.layout.item_beauty_girl, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be unset, and the position is read at click time so it follows
                // any moves since the holder was created.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GirlHolder) {
            BeautyItemBean bean = items.get(position);
            ((GirlHolder) holder).nickname.setText(bean.getNickname());
            ImageLoaderManager.getInstance().display(bean.getHeader_url(), ((GirlHolder) holder).header);
        } else {
            ((TextView) holder.itemView).setText(LOAD_STATE_TEXTS[loadState]);
        }
    }

    private static class GirlHolder extends RecyclerView.ViewHolder {

        final ImageView header;
        final TextView nickname;

        GirlHolder(View itemView) {
            super(itemView);
            header = (ImageView) itemView.findViewById(R.id.iv_header);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }
}

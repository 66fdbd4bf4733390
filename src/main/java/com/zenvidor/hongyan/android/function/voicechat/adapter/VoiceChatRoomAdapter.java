/*
 * Binds a list of rooms into a RecyclerView, with one inflated item per room. setData swaps in the
 * list and rebinds everything. Each bind shows either a placeholder text, or the room's picture
 * and name with a click that opens the room through ChatRoomOpener.
 */
package com.zenvidor.hongyan.android.function.voicechat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.common.ClickListener;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomOpener;
import com.zenvidor.hongyan.android.function.voicechat.bean.VoiceChatRoomBean;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of a tag; a room opens its chat room. A placeholder item says that the tag has none.
 */
public class VoiceChatRoomAdapter extends RecyclerView.Adapter<VoiceChatRoomAdapter.RoomHolder> {

    private final Activity activity;
    /**
     * Starts empty so getItemCount works before setData; setData keeps the caller's list itself,
     * not a copy.
     */
    private List<VoiceChatRoomBean> rooms = new ArrayList<>();

    public VoiceChatRoomAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<VoiceChatRoomBean> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the item the parent's layout
        // params; RecyclerView adds the item itself.
        return new RoomHolder(LayoutInflater.from(activity).inflate(R.layout.item_voice_chat_room, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        final VoiceChatRoomBean room = rooms.get(position);
        if (room.isPlaceholder()) {
            holder.pictureView.setVisibility(View.GONE);
            // Tag -1 picks chat_room_none_attent; any other tag picks chat_room_none.
            holder.nameView.setText(room.getTag_id() == -1 ? R.string.chat_room_none_attent : R.string.chat_room_none);
            // Holders are recycled, so the listener that an earlier room item left on this view is
            // cleared; otherwise tapping the placeholder would open that room.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Made visible again because a recycled holder may come from a placeholder, which set the
        // picture to GONE.
        holder.pictureView.setVisibility(View.VISIBLE);
        ImageLoaderManager.getInstance().display(room.getRoom_picture(), holder.pictureView);
        holder.nameView.setText(room.getRoom_name());
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                ChatRoomOpener.open(activity, room.getRoom_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final ImageView pictureView;
        final TextView nameView;

        RoomHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_room_picture);
            nameView = (TextView) itemView.findViewById(R.id.tv_room_name);
        }
    }
}

/*
 * Shows one tag's voice chat rooms in a load-more list, fetched by the tag id passed through
 * newInstance arguments. onViewCreated builds the list and runs the first load. loadRooms keeps
 * its request so the parent VoiceChatFragment can take it through setRefreshCallback and run it
 * again for pull-to-refresh. Results go to the adapter, with one placeholder item when a tag has
 * no rooms. Each success or failure is reported to the refresh callback if one is set.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.voicechat.adapter.VoiceChatRoomAdapter;
import com.zenvidor.hongyan.android.function.voicechat.bean.VoiceChatRoomBean;
import com.zenvidor.hongyan.android.function.voicechat.request.ChatRoomListRequest;
import com.zenvidor.hongyan.android.utils.ColorUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiError;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.listener.UpDownScrollListener;

import java.util.List;

public class ChatRoomListFragment extends BaseFragment {

    private LoadMoreRecyclerView recyclerView;
    private VoiceChatRoomAdapter adapter;
    private int tagId;
    private ChatRoomListRequest roomRequest;

    private RefreshCallback refreshCallback;

    /**
     * The tag id travels in the arguments bundle under "tag_id", which onViewCreated reads back.
     */
    public static ChatRoomListFragment newInstance(int tagId) {
        ChatRoomListFragment fragment = new ChatRoomListFragment();
        Bundle args = new Bundle();
        args.putInt("tag_id", tagId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_room_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first so the adapter exists before any result can reach showRooms.
        initViews(view);
        tagId = getArguments().getInt("tag_id");
        loadRooms(tagId);
    }

    private void initViews(View view) {
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recyclerview_room);
        adapter = new VoiceChatRoomAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.setupLoadMore();
        recyclerView.setOnUpDownScrollListener(new UpDownScrollListener() {
            @Override
            public void onScrollStop() {

            }

            @Override
            public void onScrolled(int dx, int dy, int state) {

                // An upward move (dy < 0) while the list is idle lets the parent's HoverScrollView
                // scroll again. The cast means this fragment must be hosted by VoiceChatFragment.
                if (dy < 0 && state == RecyclerView.SCROLL_STATE_IDLE) {
                    ((VoiceChatFragment) getParentFragment()).getHoverScrollView().setNeedScroll(true);
                }
            }
        });
    }

    /**
     * Each call builds a new request that replaces roomRequest. Its callback reads refreshCallback
     * when the result arrives, so a callback set later through setRefreshCallback still hears
     * about this request.
     */
    public void loadRooms(int tagId) {
        roomRequest = new ChatRoomListRequest(tagId,new ApiCallbacks.ResultCallback<List<VoiceChatRoomBean>>( ) {
            @Override
            public void onSuccess(List<VoiceChatRoomBean> list) {

                showRooms(list,tagId);
                if (refreshCallback != null) {
                    refreshCallback.onFinished(true);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils.show(error.getMessage());
                if (refreshCallback != null) {
                    refreshCallback.onFinished(false);
                }
            }
        });
        if (!roomRequest.isRunning()) {
            roomRequest.execute();
        }
    }

    /**
     * An empty result becomes a single placeholder item carrying the tag id, added in place to the
     * given list, so the adapter always gets at least one item. For example, zero rooms for tag 5
     * gives one placeholder with tag id 5.
     */
    private void showRooms(List<VoiceChatRoomBean> list,int tagId) {
        if(list.size()==0){
            VoiceChatRoomBean room=new VoiceChatRoomBean();
            room.setPlaceholder(true);
            room.setTag_id(tagId);
            list.add(room);
        }
        adapter.setData(list);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

    }

    @Override
    public void onVisible() {
        super.onVisible();


    }

    @Override
    public void onInvisible() {
        super.onInvisible();

    }

    @Override
    protected String getTitle() {
        return super.getTitle();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns the request from the last loadRooms call (null before the first load) so the caller
     * can run it again. The callback stays set for every later result of this fragment.
     */
    public ChatRoomListRequest setRefreshCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
        return roomRequest;
    }


    /**
     * Called with true after rooms are shown and with false after a failed load.
     */
    public interface RefreshCallback {
        void onFinished(boolean success);
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private int backgroundColor;
        private Paint paint;

        public SpacingDecoration() {
            spacing = getResources().getDimensionPixelSize(R.dimen.recommend_beautygirl_item_right_v2);
            backgroundColor = ColorUtils.getColor(R.color.window_bg_color);
            paint = new Paint();
            paint.setColor(backgroundColor);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
            // Each item gets the spacing above it and on both sides but none below, so two items
            // sit one spacing apart and the last item has no gap under it.
            super.getItemOffsets(outRect, view, parent, state);
            //Add padding
            outRect.top = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}

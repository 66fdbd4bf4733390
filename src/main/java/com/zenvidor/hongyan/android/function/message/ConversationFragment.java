package com.zenvidor.hongyan.android.function.message;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

/**
 * Base of the conversation screen: the conversation (its screen's "targetId" and "type" extras),
 * its messages in messageAdapter, newest last, and the input bar, rongExtension. Subclasses hook
 * in where local history is loaded, a message is sent and images are picked.
 */
public class ConversationFragment extends Fragment {

    private static final int PAGE_SIZE = 20;

    protected RongExtension rongExtension;
    protected MessageListAdapter messageAdapter;

    private String targetId;
    private Conversation.ConversationType conversationType;

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** Takes the conversation from the screen, so a send that answers after it closed still has it. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        targetId = getActivity().getIntent().getStringExtra("targetId");
        conversationType = (Conversation.ConversationType) getActivity().getIntent().getSerializableExtra("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        rongExtension = view.findViewById(R.id.rc_extension);
        rongExtension.setFragment(this);
        messageAdapter = new MessageListAdapter(getContext());
        ListView list = view.findViewById(R.id.message_list);
        list.setAdapter(messageAdapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolled back to the oldest shown, an older page is loaded if one remains.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
                        && messageAdapter.hasMoreLocalMessage) {
                    loadHistory(messageAdapter.getCount() + PAGE_SIZE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadHistory(PAGE_SIZE);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        messageAdapter.resume();
    }

    /** Shows the conversation's last count messages; a full page means older ones may remain. */
    private void loadHistory(int count) {
        List<Message> messages = RongIMClient.getInstance().getLatestMessages(getConversationType(), getTargetId(), count);
        messageAdapter.clear();
        messageAdapter.addAll(messages);
        setHasMoreLocalMessage(messages.size() == count);
    }

    protected void setHasMoreLocalMessage(boolean hasMoreLocalMessage) {
        messageAdapter.setHasMoreLocalMessage(hasMoreLocalMessage);
    }

    /** A message of this conversation was sent (the SDK announces it on its bus). */
    public void onEventMainThread(Message message) {
        if (message.getConversationType() == getConversationType() && message.getTargetId().equals(getTargetId())) {
            messageAdapter.add(message);
            postChatEvent(message.getContent());
        }
    }

    protected void postChatEvent(MessageContent content) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RongExtension.REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip == null) {
                uris.add(data.getData());
            } else {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
            onImageResult(uris, false);
        }
    }

    /** Images picked in the input bar; sent as they are unless overridden. */
    public void onImageResult(List<Uri> uris, boolean isFull) {
        SendImageManager.getInstance().sendImages(getConversationType(), getTargetId(), uris, isFull);
    }

    /**
     * The conversation's messages, shown as their images. While paused, new messages are held back
     * until it is resumed.
     */
    public static class MessageListAdapter extends ArrayAdapter<Message> {

        private final List<Message> held = new ArrayList<>();
        private boolean paused;
        private boolean hasMoreLocalMessage;

        MessageListAdapter(Context context) {
            super(context, 0);
        }

        public void setHasMoreLocalMessage(boolean hasMoreLocalMessage) {
            this.hasMoreLocalMessage = hasMoreLocalMessage;
        }

        public void pause() {
            paused = true;
        }

        void resume() {
            paused = false;
            addAll(held);
            held.clear();
        }

        @Override
        public void add(Message message) {
            if (paused) {
                held.add(message);
            } else {
                super.add(message);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(120)));
            }
            view.setImageBitmap(BitmapFactory.decodeFile(((ImageMessage) getItem(position).getContent()).getLocalUri().getPath()));
            return view;
        }
    }
}

/*
 * Adds one row to an info card that starts a call to the card's user. createView inflates the row
 * layout, and createViewHolder wraps it in a holder that finds the clickable container.
 * bindViewHolder reads user_id from the owning dialog. A tap passes that id to the plugin
 * manager's startCall and then closes the dialog.
 */
package com.zenvidor.hongyan.android.function.infocard.module;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.infocard.InfoCardDialog;
import com.zenvidor.hongyan.android.function.plugin.PluginManager;
import com.zenvidor.hongyan.android.function.voip.VoipConstants;

public class CallModule extends InfoCardModule {

    public CallModule(InfoCardDialog dialog) {
        super(dialog);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final Context context, int position) {
        CallViewHolder viewHolder = (CallViewHolder) holder;
        // String.valueOf takes a value of any type, so this line does not depend on how the id is
        // stored. If getParam returns null, the id becomes the text null.
        final String userId = String.valueOf(dialog.getParam("user_id"));
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the card must be hosted by an activity. The
                // call type is the chat-room value, and the other arguments are fixed.
                PluginManager.getInstance(context).startCall((Activity) context, userId,
                        VoipConstants.CallType.CHAT_ROOM.getValue(), null, 36, null);
                // The card is closed only after startCall has returned.
                dialog.dismiss();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView) {
        return new CallViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A fixed count of 4 is reported whatever the dialog holds.
        return 4;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_call_module, null);
    }

    private class CallViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public CallViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_call);
        }
    }

}

/*
 * Adds one row to an info card that opens the detail screen for the card's user. createView
 * inflates the layout, which createViewHolder then wraps. Binding reads user_id from the owning
 * dialog. A tap on the container starts GirlDetailActivity with that id as a string and then
 * dismisses the dialog.
 */
package com.zenvidor.hongyan.android.function.infocard.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.infocard.InfoCardDialog;

public class IndexModule extends InfoCardModule {

    public IndexModule(InfoCardDialog dialog) {
        super(dialog);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final Context context, int position) {
        IndexViewHolder viewHolder = (IndexViewHolder) holder;
        // The cast unboxes the value, so getParam must return a non-null Integer here. Any other
        // type throws ClassCastException, and null throws NullPointerException, both at bind time
        // rather than on click.
        final int userId = (int) dialog.getParam("user_id");
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GirlDetailActivity.start(context, String.valueOf(userId));
                dialog.dismiss();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView) {
        return new IndexViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A fixed count of 3 is reported whatever the dialog holds.
        return 3;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_index_module, null);
    }

    private class IndexViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public IndexViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_index_container);
        }
    }

}

package com.zenvidor.hongyan.android.function.infocard.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.function.infocard.InfoCardDialog;

/**
 * A part of a user's info card: getItemCount entries, each a view made by createView, held by
 * createViewHolder and bound, with the card's activity as context, by bindViewHolder.
 */
public abstract class InfoCardModule {

    protected InfoCardDialog dialog;

    public InfoCardModule(InfoCardDialog dialog) {
        this.dialog = dialog;
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, Context context, int position);

    public abstract int getItemCount();
}

/*
 * Holds the items for a flow layout of tags and leaves building each tag's view to subclasses.
 * getCount treats null data as empty, while getItem reads the list directly. isSelectable returns
 * false for every tag unless a subclass overrides it.
 */
package com.zenvidor.hongyan.android.function.live.view;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> data;
    private OnTagChangeListener listener;
    private HashSet<Integer> selectedSet;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    void setOnTagChangeListener(OnTagChangeListener listener) {
        this.listener = listener;
    }

    HashSet<Integer> getSelectedSet() {
        return selectedSet;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        // There is no bounds or null check, so position must be below getCount.
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public boolean isSelectable(int position, T t) {
        return false;
    }

    interface OnTagChangeListener {
    }
}

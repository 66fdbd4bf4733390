package com.zenvidor.hongyan.android.function.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The rank page; its content is not part of this program. It shows an empty page, so a pager
 * holds it as a page like any other.
 */
public class NestedFindFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}

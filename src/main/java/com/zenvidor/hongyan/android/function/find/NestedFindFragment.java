package com.zenvidor.hongyan.android.function.find;

import android.support.v4.app.Fragment;

/**
 * The rank page; its content is not part of this program.
 */
public class NestedFindFragment extends Fragment {
}

/*
 * Displays five profile texts (id, age, height, job and constellation) in views found after the
 * layout is inflated. setInfo writes straight into those TextViews, so it must run after
 * onViewCreated. Before then the fields are null and the first setText throws
 * NullPointerException.
 */
package com.zenvidor.hongyan.android.function.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;

public class SelfFragment extends Fragment {
    private TextView idText;

    private TextView ageText;

    private TextView heightText;

    private TextView jobText;

    private TextView constellationText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        idText = (TextView) view.findViewById(R.id.tv_id);
        ageText = (TextView) view.findViewById(R.id.tv_age);
        heightText = (TextView) view.findViewById(R.id.tv_height);
        jobText = (TextView) view.findViewById(R.id.tv_job);
        constellationText = (TextView) view.findViewById(R.id.tv_constellation);
    }

    /**
     * The arguments map one to one, in order, onto the five views, and each call replaces all five
     * texts.
     */
    public void setInfo(String id, String age, String height, String job, String constellation) {
        idText.setText(id);
        ageText.setText(age);
        heightText.setText(height);
        jobText.setText(job);
        constellationText.setText(constellation);
    }
}

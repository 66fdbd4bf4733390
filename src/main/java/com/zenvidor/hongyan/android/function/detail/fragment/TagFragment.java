/*
 * Renders two rows of tag labels, one for liked types and one for talk topics, inflated from a
 * shared label layout into LinearLayouts found in onViewCreated. setTags clears and rebuilds both
 * rows on every call. It must run after the view exists, and repeated calls do not stack labels. A
 * row with no tags gets a single placeholder label showing the "no content" string in a separate
 * color.
 */
package com.zenvidor.hongyan.android.function.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.DensityUtils;

import java.util.List;

public class TagFragment extends Fragment {
    private LinearLayout likeTypeLayout;

    private LinearLayout talkTopicLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        likeTypeLayout = (LinearLayout) view.findViewById(R.id.ll_like_type);
        talkTopicLayout = (LinearLayout) view.findViewById(R.id.ll_talk_topic);
    }

    /**
     * The parameters come talk tags first, then like tags, though the like row is built first.
     * Both lists must be non-null.
     */
    public void setTags(List<String> talkTags, List<String> likeTags) {
        likeTypeLayout.removeAllViews();
        for (int i = 0; i < likeTags.size(); i++) {
            String str = likeTags.get(i);
            // The label is inflated against the target row without attaching, so it gets
            // LinearLayout parameters from its XML root.
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.label_zone_tag, likeTypeLayout, false);
            textView.setText(str);
            // The first label keeps its inflated parameters, and each later one gets wrap-content
            // parameters with a 6dp left margin, so gaps appear only between labels. For example,
            // three tags get margins of 0, 6dp and 6dp.
            if (i != 0) {
                LinearLayout.LayoutParams params = createTagParams();
                textView.setLayoutParams(params);
            }
            likeTypeLayout.addView(textView);
        }
        // All children were removed above, so a count below 1 means the list was empty.
        if (likeTypeLayout.getChildCount() < 1) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.label_zone_tag, likeTypeLayout, false);
            textView.setText(getString(R.string.str_no_content));
            textView.setTextColor(getResources().getColor(R.color.zone_tab_color));
            likeTypeLayout.addView(textView);
        }

        // The same steps as the like row, applied to talk topics.
        talkTopicLayout.removeAllViews();
        for (int i = 0; i < talkTags.size(); i++) {
            String str = talkTags.get(i);
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.label_zone_tag, talkTopicLayout, false);
            textView.setText(str);
            if (i != 0) {
                LinearLayout.LayoutParams params = createTagParams();
                textView.setLayoutParams(params);
            }
            talkTopicLayout.addView(textView);
        }
        if (talkTopicLayout.getChildCount() < 1) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.label_zone_tag, talkTopicLayout, false);
            textView.setText(getString(R.string.str_no_content));
            textView.setTextColor(getResources().getColor(R.color.zone_tab_color));
            talkTopicLayout.addView(textView);
        }
    }

    private LinearLayout.LayoutParams createTagParams() {
        // Wrap-content in both directions, so any fixed size from the label XML is dropped for
        // every label after the first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(6.0F);
        return params;
    }
}

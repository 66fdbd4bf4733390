/*
 * Shows three circular avatar images and a "more" text. Once a GirlBean has been supplied through
 * setGirl, tapping "more" logs an analytics event and opens HoneyListActivity with that bean under
 * the extra key "girlbean". The image views are looked up in onViewCreated, so setTopImages must
 * be called after the view exists. setGirl only stores the bean and can be called at any time.
 */
package com.zenvidor.hongyan.android.function.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.analytics.event.EventTracker;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.honey.HoneyListActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class QinmiFragment extends Fragment {
    private GirlBean girl;
    private CircleImageView topImage;
    private CircleImageView secondImage;
    private CircleImageView thirdImage;
    private TextView moreButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qinmi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topImage = (CircleImageView) view.findViewById(R.id.iv_top);
        secondImage = (CircleImageView) view.findViewById(R.id.iv_sec);
        thirdImage = (CircleImageView) view.findViewById(R.id.iv_third);
        moreButton = (TextView) view.findViewById(R.id.tv_zone_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setGirl is called, or after it is given null, a tap does nothing: no
                // event and no navigation.
                if (girl != null) {
                    EventTracker.trackEvent(getContext(), "beautyroom_gongxianbang");
                    Intent intent = new Intent(getContext(), HoneyListActivity.class);
                    intent.putExtra("girlbean", girl);
                    startActivity(intent);
                }
            }
        });
    }

    public void setTopImages(String topUrl, String secUrl, String thirdUrl) {
        // The URLs map by rank: the first to topImage, the second to secondImage and the third to
        // thirdImage.
        ImageLoaderManager.getInstance().display(topUrl, topImage);
        ImageLoaderManager.getInstance().display(secUrl, secondImage);
        ImageLoaderManager.getInstance().display(thirdUrl, thirdImage);
    }

    public void setGirl(GirlBean girl) {
        this.girl = girl;
    }
}

/*
 * A dialog whose content is a single 160 dp square ImageView. setMedal titles it with the medal's
 * name and loads the light image when getHave() is 1, otherwise the dark one, through
 * ImageLoaderManager.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

/**
 * Shows one medal large under its name, lit if the user has it.
 */
public class MedalDialog extends Dialog {

    private final ImageView medalImage;

    public MedalDialog(Context context) {
        super(context);
        medalImage = new ImageView(context);
        // The dp sizes need DensityUtils.init to have run first.
        setContentView(medalImage, new ViewGroup.LayoutParams(DensityUtils.dp2px(160), DensityUtils.dp2px(160)));
    }

    public void setMedal(Medal medal) {
        setTitle(medal.getName());
        ImageLoaderManager.getInstance().display(medal.getHave() == 1 ? medal.getLight() : medal.getDark(), medalImage);
    }
}

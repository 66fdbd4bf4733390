package com.zenvidor.hongyan.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

/**
 * Shows one medal large, lit if the user has it, with its name.
 */
public class MedalDialog extends Dialog {

    private final ImageView medalImage;
    private final TextView nameText;

    public MedalDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(20);
        layout.setPadding(padding, padding, padding, padding);
        medalImage = new ImageView(context);
        layout.addView(medalImage, DensityUtils.dp2px(120), DensityUtils.dp2px(120));
        nameText = new TextView(context);
        layout.addView(nameText);
        setContentView(layout);
    }

    public void setMedal(Medal medal) {
        ImageLoaderManager.getInstance().display(medal.getHave() == 1 ? medal.getLight() : medal.getDark(), medalImage);
        nameText.setText(medal.getName());
    }
}

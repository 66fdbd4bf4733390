package com.zenvidor.hongyan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ColorUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

/**
 * A girl's header: her picture in a border, with the gift she wears at its corner.
 */
public class WearHeaderView extends FrameLayout {

    private final HeaderView headerView;
    private final ImageView giftImage;
    private String beautyId;

    public WearHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new HeaderView(context, null);
        headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(headerView);
        giftImage = new ImageView(context);
        giftImage.setVisibility(View.GONE);
        addView(giftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    public void setHeaderSize(int width, int height) {
        headerView.setLayoutParams(new LayoutParams(width, height));
        giftImage.setLayoutParams(new LayoutParams(width / 3, height / 3, Gravity.END | Gravity.BOTTOM));
    }

    public void setBeautyId(String beautyId) {
        this.beautyId = beautyId;
    }

    public void setHeaderUrl(String url) {
        headerView.setHeaderUrl(url);
    }

    /** type 1 is her border as a girl, 0 as a user; border names which. */
    public void setBorder(int type, int border) {
        headerView.setBackgroundColor(ColorUtils.getColor(type == 1 ? R.color.header_border_beauty : R.color.header_border_user));
    }

    /** A VIP's header is bordered in the VIP colour. */
    public void setIsVip(boolean vip) {
        if (vip) {
            headerView.setBackgroundColor(ColorUtils.getColor(R.color.header_border_vip));
        }
    }

    public void setStrokeWidth(int width) {
        headerView.setPadding(width, width, width, width);
    }

    /** Shows the gift image worn, if shown and any. */
    public void setWearGift(String giftImg, boolean show) {
        giftImage.setVisibility(show && giftImg != null ? View.VISIBLE : View.GONE);
        ImageLoaderManager.getInstance().display(giftImg, giftImage);
    }
}

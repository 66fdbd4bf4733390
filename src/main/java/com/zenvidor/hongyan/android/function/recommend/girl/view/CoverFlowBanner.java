/*
 * Shows one advert picture per page in a ViewPager whose height follows its width, and can turn
 * the pages on a timer. setAdverts builds an adapter that creates an ImageView for each page.
 * Attaching to a window starts the turning runnable and detaching removes it. So setAdverts must
 * run before the view is attached, and an autoPlay set later only takes effect at the next attach.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;

import java.util.List;

/**
 * Advert pictures, a page each, as tall as the width divided by the ratio. With autoPlay the pages
 * turn by themselves, round to the first after the last.
 */
public class CoverFlowBanner extends ViewPager {

    /**
     * Milliseconds between two page turns.
     */
    private static final long TURN_DELAY = 3000;

    private float ratio = 1f;
    private boolean autoPlay;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps past the last page: with 3 adverts, page 2 turns to (2+1)%3 = 0.
            // Reposting itself keeps the loop going until removeCallbacks.
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            postDelayed(this, TURN_DELAY);
        }
    };

    public CoverFlowBanner(Context context) {
        super(context);
    }

    public void setAdverts(final List<AdvertBean.Advert> adverts, boolean autoPlay, float ratio) {
        this.autoPlay = autoPlay;
        this.ratio = ratio;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adverts.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderManager.getInstance().display(adverts.get(position).getImg(), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A single page has nothing to turn to, so the timer starts only with two or more adverts.
        if (autoPlay && getAdapter().getCount() > 1) {
            postDelayed(turn, TURN_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the loop stops while the banner is off screen; attaching
        // again restarts it.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the width divided by ratio, forced EXACTLY: a width of 1080 and a ratio of
        // 2 give 540.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

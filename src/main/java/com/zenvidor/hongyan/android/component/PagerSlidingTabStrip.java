/*
 * Builds one equal-width tab per adapter page and keeps the marked tab in step with a ViewPager.
 * setViewPager needs the pager's adapter to be set already. It installs the strip's own page
 * listener, which restyles the tabs and forwards each callback to the listener given through
 * setOnPageChangeListener. Taps work the other way and turn the pager. Tabs are built once, so
 * pages added later need setViewPager to be called again.
 */
package com.zenvidor.hongyan.android.component;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.DensityUtils;

/**
 * A row of tabs over a ViewPager: one per page, titled by the adapter (or an icon where an
 * IconProvider gives one). Tapping a tab turns the pager to it; the selected tab is marked.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Implemented by the pager's adapter, which setViewPager checks page by page.
     */
    public interface IconProvider {
        /** The page's icon, or -1 for a text tab. */
        int getPageIconResId(int position);
    }

    public interface TabTitleProvider {
        /** The page a tapped tab turns to, or POSITION_UNCHANGED for the tab's own position. */
        int resolveItemPosition(int position);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private boolean canSetTabBG = true;
    /**
     * Index of the marked tab. It starts at the pager's current item and then follows
     * onPageSelected.
     */
    private int selected;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs stretch across the strip when their content
        // is narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        selected = pager.getCurrentItem();
        // This replaces any listener set on the pager directly, so other code must register
        // through setOnPageChangeListener to keep hearing page events.
        pager.setOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            int icon = adapter instanceof IconProvider ? ((IconProvider) adapter).getPageIconResId(i) : -1;
            // An icon id above zero makes an icon tab. -1 or 0 falls back to the adapter's page
            // title.
            addTab(i, icon > 0 ? iconTab(icon) : textTab(adapter.getPageTitle(i)));
        }
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Whether the selected tab gets the highlighted background.
     */
    public void setCanSetTabBG(boolean canSetTabBG) {
        this.canSetTabBG = canSetTabBG;
        updateTabStyles();
    }

    private View textTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColorStateList(R.color.tab_text, null));
        return tab;
    }

    private View iconTab(int icon) {
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(icon);
        return tab;
    }

    private void addTab(final int position, View tab) {
        tab.setPadding(DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12), 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int target = position;
                if (pager.getAdapter() instanceof TabTitleProvider) {
                    target = ((TabTitleProvider) pager.getAdapter()).resolveItemPosition(position);
                    // POSITION_UNCHANGED is -1 in PagerAdapter, so a provider answering -1 keeps
                    // the tapped position. Tab 2 resolved to -1 turns to page 2, and tab 2
                    // resolved to 5 turns to page 5.
                    if (target == PagerAdapter.POSITION_UNCHANGED) {
                        target = position;
                    }
                }
                pager.setCurrentItem(target);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share: four tabs in a 400 px strip get
        // 100 px each, padding included.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == selected);
            // Resource 0 clears the background. Unselected tabs never show the highlight, and with
            // canSetTabBG off the selected one shows none either.
            tab.setBackgroundResource(canSetTabBG && i == selected ? R.color.tab_selected_bg : 0);
            if (tab instanceof TextView) {
                ((TextView) tab).setTypeface(typeface, typefaceStyle);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Updated before restyling so the new tab is marked, and before the delegate runs so
            // it sees the restyled strip.
            selected = position;
            updateTabStyles();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}

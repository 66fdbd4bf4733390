/*
 * Hosts the recommendation screen as a tab strip over a ViewPager whose pages come from a private
 * adapter. The adapter creates each child fragment once and keeps it in fragmentCache. VIP
 * accounts get one tab and others get two, and the tab count is fixed when the fragment is
 * created. After the views are built, loaded configuration may pick the starting page, and a
 * TabSwitchEvent from the event bus moves the pager to the second page. Selecting a page forwards
 * onTabSelected to that child fragment so it can react when it becomes visible.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.analytics.event.EventTracker;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.common.ConfigManager;
import com.zenvidor.hongyan.android.component.PagerSlidingTabStrip;
import com.zenvidor.hongyan.android.component.PagerSlidingTabStrip.TabTitleProvider;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.find.NestedFindFragment;
import com.zenvidor.hongyan.android.function.search.SearchActivity;

import io.rong.eventbus.EventBus;

import org.json.JSONObject;

public class MainRecommendFregment extends BaseFragment {

	private View rootView;
	private ViewPager viewPager = null;

	private SparseArray<Fragment> fragmentCache;
	private RecommendPagerAdapter pagerAdapter = null;

	/**
	 * These are only the defaults: onCreate replaces the array before any view exists. The adapter
	 * uses its length as the page count, so the array must not change after the pager is set up.
	 */
	private int tabTitles[] = new int[] { R.string.tab_chat_friend, R.string.rank };
	private PagerSlidingTabStrip tabStrip;
	private ImageView vipIcon;
	private ImageView searchIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with unregister in onDestroy. Between the two, posted
		// TabSwitchEvents reach onEventMainThread.
		EventBus.getDefault().register(this);
		if (AccountManager.getInstance().isVip()) {
			tabTitles = new int[] { R.string.tab_chat_friend };
		} else {
			tabTitles = new int[] { R.string.tab_chat_friend, R.string.rank };
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept for the life of the fragment instance, so initViews and its
		// listeners run only once even if the view is requested again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fregment_main_recommend, container, false);
			initViews();
		}
		return rootView;
	}
	/**
	 * The event bus delivers this on the main thread. The check counts the pager's attached child
	 * views, so with a single VIP tab the page does not move.
	 */
	public void onEventMainThread(TabSwitchEvent event) {
		if (viewPager.getChildCount() >= 2) {
			viewPager.setCurrentItem(1);
		}

	}

	private void initViews() {
		vipIcon = (ImageView) rootView.findViewById(R.id.iv_vip);
		searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.recommend_tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.recommend_pager);
		pagerAdapter = new RecommendPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setCanSetTabBG(false);
		tabStrip.setViewPager(viewPager);
		// Example: a "ma" object holding rcmd_ta 1 selects the second page for a two-tab user. A
		// VIP user with one title ignores it, since 1 is not below length 1. A missing "ma" object
		// or key leaves the current page as it is.
		ConfigManager.getInstance().loadConfig(new ConfigManager.ConfigCallback() {
			@Override
			public void onConfigChanged(JSONObject response) {
				if (response != null && response.optJSONObject("ma") != null && response.optJSONObject("ma").has("rcmd_ta")) {
					if (tabTitles.length > response.optJSONObject("ma").optInt("rcmd_ta")) {
						viewPager.setCurrentItem(response.optJSONObject("ma").optInt("rcmd_ta"));
					}
				}

			}

			@Override
			public void onConfigUnchanged() {
			}
		});
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// getItem returns the cached instance, the page the pager holds, so this notifies
				// the same fragment each time rather than a fresh one.
				if (pagerAdapter.getItem(position) instanceof BaseFragment) {
					((BaseFragment) pagerAdapter.getItem(position)).onTabSelected();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// VIP state is read only once here, so the purchase icon keeps this visibility for the
		// life of the fragment instance.
		if (AccountManager.getInstance().isVip()) {
			// 会员
			vipIcon.setVisibility(View.GONE);
		} else {
			vipIcon.setVisibility(View.VISIBLE);
			vipIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PurchaseActivity.start(getActivity(), 0, 33);
				}
			});
		}

		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The search click is logged to analytics before the search screen opens.
				EventTracker.trackEvent(getActivity(), "tuijian_search");
				SearchActivity.start(getActivity());
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * The host activity must be a MainActivity, because the status bar update casts to it.
	 */
	@Override
	public void onTabSelected() {
		super.onTabSelected();
		((MainActivity) getActivity()).updateStatusBar();
	}

	@Override
	public void onTabUnselected() {
		super.onTabUnselected();

	}

	/**
	 * Pages are children of this fragment's child fragment manager. Titles and page count both
	 * come from tabTitles.
	 */
	private class RecommendPagerAdapter extends FragmentPagerAdapter implements TabTitleProvider {

		public RecommendPagerAdapter(FragmentManager fm) {
			super(fm);
			// The cache belongs to the outer fragment, so a newly built adapter reuses the
			// fragments already stored instead of creating new ones.
			if (fragmentCache == null) {
				fragmentCache = new SparseArray<>(tabTitles.length);
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(tabTitles[position]);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// On the first request for a position, 0 builds a RecommendationFragment and 1 builds
			// a NestedFindFragment. Later requests return the same stored instance.
			int index = fragmentCache.indexOfKey(position);
			if (index > -1) {
				fragment = fragmentCache.get(position);
			} else {
				if (position == 0) {
					fragment = new RecommendationFragment();
				} else if (position == 1) {
					fragment = new NestedFindFragment();
				}

				fragmentCache.append(position, fragment);
			}
			return fragment;

		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		/**
		 * A page restored with the screen is not made by getItem: the cache keeps the page the
		 * pager holds, so onPageSelected reaches it.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// put overwrites an entry that getItem already stored for this key, while append is
			// meant for keys larger than any present.
			fragmentCache.put(position, fragment);
			return fragment;
		}

		@Override
		public int resolveItemPosition(int position) {
			return POSITION_UNCHANGED;
		}
	}

}

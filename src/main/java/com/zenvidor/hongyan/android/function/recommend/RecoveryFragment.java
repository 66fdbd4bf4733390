/*
 * Hosts a second two-tab pager screen whose first page is a VoiceChatFragment and second a
 * NestedFindFragment. A private adapter creates each child fragment once in fragmentCache, and
 * pages restored by the pager replace their cache entries. Selecting a page forwards onTabSelected
 * to that child, and a TabSwitchEvent from the event bus switches to the second page. Other code
 * can reach the tab strip and title layout through getters once the view is built.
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
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.component.PagerSlidingTabStrip;
import com.zenvidor.hongyan.android.component.PagerSlidingTabStrip.TabTitleProvider;
import com.zenvidor.hongyan.android.function.find.NestedFindFragment;
import com.zenvidor.hongyan.android.function.voicechat.VoiceChatFragment;

import io.rong.eventbus.EventBus;

public class RecoveryFragment extends BaseFragment {

	private View rootView;
	private ViewPager viewPager = null;

	private SparseArray<Fragment> fragmentCache;
	private RecoveryPagerAdapter pagerAdapter = null;

	/**
	 * The two titles are fixed; their count is the page count, and there is no VIP variant.
	 */
	private int tabTitles[] = new int[] { R.string.tab_recorvery, R.string.tab_ranking };
	private PagerSlidingTabStrip tabStrip;
	private RelativeLayout titleLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with unregister in onDestroy. While registered, posted TabSwitchEvents reach
		// onEventMainThread.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept for the life of the fragment instance, so initViews runs only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fregment_recovery, container, false);
			initViews();
		}
		return rootView;
	}
	public void onEventMainThread(TabSwitchEvent event) {
		// Moves to the second page only when the pager has at least two child views attached.
		if (viewPager.getChildCount() >= 2) {
			viewPager.setCurrentItem(1);
		}

	}

	private void initViews() {
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.recommend_tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.recommend_pager);
		pagerAdapter = new RecoveryPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabStrip.setCanSetTabBG(false);
		tabStrip.setViewPager(viewPager);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.ll_recommend_title);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The adapter hands back its stored instance here, so the fragment the pager shows
				// for this position is the one notified.
				if (pagerAdapter.getItem(position) instanceof BaseFragment) {
					((BaseFragment) pagerAdapter.getItem(position)).onTabSelected();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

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
	 * Returns null until onCreateView has built the view, and the same holds for getTitleLayout.
	 */
	public PagerSlidingTabStrip getTabStrip(){
		return tabStrip;
	}

	public RelativeLayout getTitleLayout(){
		return titleLayout;
	}

	private class RecoveryPagerAdapter extends FragmentPagerAdapter implements TabTitleProvider {

		public RecoveryPagerAdapter(FragmentManager fm) {
			super(fm);
			// The cache belongs to the outer fragment, so a rebuilt adapter reuses pages that were
			// already created.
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
			// On the first request, position 0 builds a VoiceChatFragment and 1 a
			// NestedFindFragment. Later requests return the stored instance.
			int index = fragmentCache.indexOfKey(position);
			if (index > -1) {
				fragment = fragmentCache.get(position);
			} else {
				if (position == 0) {
					fragment = new VoiceChatFragment();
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
			// Overwrites whatever getItem stored for this key, so the cache matches the fragment
			// the pager actually holds.
			fragmentCache.put(position, fragment);
			return fragment;
		}

		@Override
		public int resolveItemPosition(int position) {
			return POSITION_UNCHANGED;
		}
	}

}

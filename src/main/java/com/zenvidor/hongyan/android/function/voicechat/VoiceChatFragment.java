/*
 * Hosts the voice chat tab: an advert banner, a strip of tag tabs and a pager with one
 * ChatRoomListFragment per tag, inside a HoverScrollView under a pull-to-refresh layout.
 * onViewCreated builds the views, then requests the advert and the tag list. Tags are fetched
 * again each time the fragment becomes visible, and each result rebuilds the pager adapter with a
 * leading tab of id -1. Child fragments are kept in fragmentCache by page position, which
 * pull-to-refresh uses with currentPage to re-run the visible page's room request. The parent
 * fragment must be a RecoveryFragment.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.component.PagerSlidingTabStrip;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.AdvertRequest;
import com.zenvidor.hongyan.android.function.recommend.RecoveryFragment;
import com.zenvidor.hongyan.android.function.recommend.helper.ShortCutHelper;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.function.recommend.girl.view.CoverFlowBanner;
import com.zenvidor.hongyan.android.function.voicechat.bean.VoiceChatTagBean;
import com.zenvidor.hongyan.android.function.voicechat.request.ChatRoomListRequest;
import com.zenvidor.hongyan.android.function.voicechat.request.ChatTagsRequest;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiError;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.HoverScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONObject;

public class VoiceChatFragment extends BaseFragment {


    private HoverScrollView hoverScrollView;

    private CustomPtrFrameLayout refreshLayout;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private ChatTagsRequest tagsRequest;
    private AdvertRequest advertLoader;


    private View shortCutView;
    private ShortCutHelper shortCutHelper;

    /**
     * Maps page position to its list fragment. The first adapter creates it and later adapters
     * keep it, so a position reuses the fragment first made for it.
     */
    private SparseArray<Fragment> fragmentCache;
    private TagPagerAdapter pagerAdapter = null;

    /**
     * Set on page selection; pull-to-refresh uses it to find the visible page's fragment.
     */
    private int currentPage;

    private AdvertBean advert;
    private FrameLayout placeholderContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voice_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadAdvert();
        loadTags();
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_voice_chat);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tag_tabs);
        shortCutView = view.findViewById(R.id.ic_short_cut);
        placeholderContainer = (FrameLayout) view.findViewById(R.id.fl_placeholder);
        // Only logged-out users get the shortcut view and its helper; otherwise shortCutHelper
        // stays null.
        if (!AccountManager.getInstance().isLoggedIn()) {
            shortCutView.setVisibility(View.VISIBLE);
            shortCutHelper = new ShortCutHelper(getContext(), shortCutView);
            shortCutHelper.init();
            shortCutHelper.start();
        }

        hoverScrollView = (HoverScrollView) view.findViewById(R.id.hoverScrollview);
        setupScrollListener();


        ViewGroup.LayoutParams pagerLayoutParams = viewPager.getLayoutParams();
        // Pager height is the screen height minus the parent's title bar, minus the tab strip,
        // plus 1, minus 44dp. For example, 1920 - 144 - 120 + 1 - 132 = 1525 px at 3x density. The
        // parent must be a RecoveryFragment. Neither bar is laid out yet, so their set heights
        // are taken.
        pagerLayoutParams.height = DensityUtils.screenHeight - ((RecoveryFragment) getParentFragment()).getTitleLayout().getLayoutParams().height - tabStrip.getLayoutParams().height + 1 - DensityUtils.dp2px(44.0F);
        viewPager.setLayoutParams(pagerLayoutParams);
        refreshLayout = (CustomPtrFrameLayout) view.findViewById(R.id.swipeRefreshLayout);

        // Horizontal swipes between pages do not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        setupRefresh();

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * View.setOnScrollChangeListener exists only from API 23 (M).
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void setupScrollListener() {
        hoverScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] location = new int[2];
                tabStrip.getLocationOnScreen(location);

                // Outer scrolling stops, so the inner list takes over, once the tab strip's top is
                // less than twice the parent's tab strip height from the screen top. For example,
                // with a 120px parent strip the cut-off is 240px: a strip at y=200 turns it off
                // and one at y=300 turns it on.
                if (location[1] < ((RecoveryFragment) getParentFragment()).getTabStrip().getHeight() * 2) {
                    hoverScrollView.setNeedScroll(false);
                } else {
                    hoverScrollView.setNeedScroll(true);
                }


            }
        });
    }


    private void loadTags() {
        tagsRequest = new ChatTagsRequest(new ApiCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject jsonData) {
                // With a null response, or once the screen is left, no tags are shown and the
                // pager keeps its previous adapter.
                if (jsonData == null || getActivity() == null) {
                    return;
                }

                // "tags" holds a JSON array as a string; Gson parses it into a list that showTags
                // then prepends to.
                List<VoiceChatTagBean> tagList = new Gson().fromJson(jsonData.optString("tags"), new TypeToken<List<VoiceChatTagBean>>() {
                }.getType());


                // optInt gives 0 when default_tag_id is absent.
                showTags(tagList, jsonData.optInt("default_tag_id"));


            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils.show(error.getMessage());
            }
        });
        if (!tagsRequest.isRunning()) {
            tagsRequest.execute();
        }
    }

    private void loadAdvert() {

        advertLoader = new AdvertRequest(AdvertRequest.DEFAULT_TYPE, new ApiCallbacks.ResultCallback<AdvertBean>() {
            @Override
            public void onSuccess(AdvertBean advertBean) {
                // The advert is stored even after the screen is gone, but the banner is built only
                // while the activity is alive.
                advert = advertBean;
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CoverFlowBanner recoveryBanner = new CoverFlowBanner(getActivity());
                // The banner's ratio is the advert's width over its height.
                recoveryBanner.setAdverts(advertBean.getAdvert(), true,(advertBean.getRatio().getW()/advertBean.getRatio().getH()));
                // Each successful load adds one more banner to the placeholder container;
                // loadAdvert runs from onViewCreated.
                placeholderContainer.addView(recoveryBanner);
            }

            @Override
            public void onFailure(ApiError error) {
                ToastUtils.show(error.getMessage());
            }
        });
        if (!advertLoader.isRunning()) {
            advertLoader.execute();
        }


    }


    private void showTags(List<VoiceChatTagBean> tagList, int defaultTagId) {


        // A tab with id -1 goes first and shifts every server tag one page right. For example,
        // server tags with ids 3 and 7 become pages 1 and 2, and a default id of 7 selects page 2.
        tagList.add(0, new VoiceChatTagBean(-1, context.getString(R.string.title_attent)));


        // A new adapter is made on every tag load, but fragmentCache is not cleared, so positions
        // keep their earlier fragments.
        pagerAdapter = new TagPagerAdapter(getChildFragmentManager(), tagList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // The loop has no break, so the last tag with the default id wins; with no match, no page
        // is selected here.
        for(int i=0;i<tagList.size();i++){
            if(tagList.get(i).getId()==defaultTagId){
                viewPager.setCurrentItem(i);
            }
        }

    }

    private void setupRefresh() {

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the library's default check finds the content can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {


                // If the current page has no cached fragment (or no tags came yet), nothing is
                // requested and the refresh ends at once.
                if(fragmentCache!=null && fragmentCache.get(currentPage)!=null){
                    // The refresh callback stays on that fragment, so its later loads also call
                    // finishRefresh.
                    ChatRoomListRequest request = ((ChatRoomListFragment)fragmentCache.get(currentPage)).setRefreshCallback(new ChatRoomListFragment.RefreshCallback() {
                        @Override
                        public void onFinished(boolean success) {
                            finishRefresh(success);
                        }
                    });
                    if (!request.isRunning()) {
                        request.execute();
                    }
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }


    /**
     * The success or failure state shows for 300ms before the header closes.
     */
    private void finishRefresh(boolean success) {
        refreshLayout.setRefreshStatu(success);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
            }
        }, 300);
    }

    private class TagPagerAdapter extends FragmentPagerAdapter {

        private List<VoiceChatTagBean> tags;

        public TagPagerAdapter(FragmentManager fm, List<VoiceChatTagBean> tags) {
            super(fm);
            this.tags = tags;
            if (fragmentCache == null) {
                fragmentCache = new SparseArray<>(tags.size());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            // indexOfKey returns -1 for a missing key, so a cached entry, even one from an older
            // adapter, is returned as it is.
            if (fragmentCache.indexOfKey(position) > -1) {
                fragment = fragmentCache.get(position);
            } else {
                fragment = ChatRoomListFragment.newInstance(tags.get(position).getId());
                fragmentCache.append(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return this.tags.size();
        }

        /**
         * A page restored with the screen is not made by getItem: the cache keeps the page the
         * pager holds, so pull-to-refresh reaches it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            return fragment;
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Tags reload each time the fragment becomes visible, and each reload rebuilds the
        // adapter.
        loadTags();

    }


    @Override
    public void onInvisible() {
        super.onInvisible();
    }


    @Override
    protected String getTitle() {
        return getString(R.string.title_voice_chat);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * ChatRoomListFragment reads this to switch the hover view's scrolling back on.
     */
    public HoverScrollView getHoverScrollView() {
        return hoverScrollView;
    }
}

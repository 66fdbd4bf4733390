/*
 * Shows the recommendation feed together with a scrolling headline banner. The feed is a
 * pull-to-refresh, load-more list filled by the shared RecommendDataManager: this fragment asks it
 * to refresh or load more, and results come back through onDataLoaded and onDataError. Those
 * callbacks set the adapter's load state and close the refresh header. For non-VIP users, a
 * headline loop requests broadcast messages at most once per refreshInterval, scheduling itself
 * through a Handler. The marquee shows the messages one at a time, each scroll end pulls the next,
 * and running low or empty triggers another request.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.analytics.event.EventTracker;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.AppLogger;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.adapter.BeautyGirlAdapter;
import com.zenvidor.hongyan.android.function.recommend.girl.request.HeadlineRequest;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.RecomdAskAdapterNotifyChangeEvent;
import com.zenvidor.hongyan.android.function.recommend.view.RecommendationPtrFrameLayput;
import com.zenvidor.hongyan.android.function.search.SearchActivity;
import com.zenvidor.hongyan.android.utils.ColorUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.http.ApiError;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.ResultCallback;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.ScrollForeverTextView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class RecommendationFragment extends BaseFragment implements RecommendDataManager.RecommendDataListener {

    private View rootView;
    private LinearLayout loadingLayout;
    private RecommendationPtrFrameLayput refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private RelativeLayout loadingContainer;
    private LinearLayout searchLayout;
    private BeautyGirlAdapter beautyAdapter;
    private HeadlineRequest headlineRequest;
    /**
     * Queue of headline messages not yet shown. showNextMsg takes them from the front, and a
     * successful request replaces the queue only with a non-empty list.
     */
    private List<BroadcastMsg> broadcastMsgs;

    private ScrollForeverTextView marqueeText;
    private View msgLayout;
    /**
     * Fixed banner height used with the plain color background. The tiled background uses
     * wrap-content instead.
     */
    private int broadcastHeight;

    private BeautyGirlAdapter.BeautyItemClickListener itemClickListener = new BeautyGirlAdapter.BeautyItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A position with no bean is ignored, so tapping it opens nothing.
            if (beautyAdapter.getBean(position) != null) {
                GirlDetailActivity.start(
                        activity, String.valueOf(beautyAdapter.getBean(position).getId()));
            }
        }
    };

    /**
     * Time of the last successful headline request. Starting at zero makes the first
     * requestHeadline call fetch at once.
     */
    private long lastRequestTime = 0L;
    /**
     * firstMsgPending and isScrollStopped together let a successful request start the marquee only
     * when it is not already scrolling a message.
     */
    private boolean firstMsgPending = true;
    private boolean isScrollStopped = true;
    /**
     * Records which banner background is current, so layout params change only when switching
     * between the two styles.
     */
    private boolean msgBgRepeated = false;
    /**
     * Minimum gap of 60,000 ms between headline requests. It is also the retry delay after an
     * error.
     */
    private int refreshInterval = 1 * 60 * 1000;

    private Handler handler = new Handler();
    private Runnable headlineRunnable = new Runnable() {
        @Override
        public void run() {
            requestHeadline();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy; while registered,
        // RecomdAskAdapterNotifyChangeEvent reaches onEventMainThread.
        sfApplication.registerEventBus(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and kept. Each onCreateView still attaches the data
        // listener and starts a refresh, so a recreated view reloads the feed. onDestroyView
        // detaches the listener again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommendation, null);
            initViews();
        }
        RecommendDataManager.getInstance().addListener(this);
        loadBeauties(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RecommendDataManager.getInstance().removeListener(this);
    }

    private void initPtrHandler() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content cannot scroll up any further.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh is asked for first; its result arrives later through onDataLoaded or
                // onDataError.
                loadBeauties(true);
                beautyAdapter.resetState();
            }
        });
    }

    private void finishRefresh(boolean success) {
        // The header shows the outcome first and collapses 300 ms later, so the status stays
        // visible for that time.
        refreshLayout.setRefreshStatu(success);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
            }
        }, 300);
    }

    private void initViews() {
        refreshLayout = (RecommendationPtrFrameLayput) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.disableWhenHorizontalMove(true);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.recylerView_v);
        loadingContainer = (RelativeLayout) rootView.findViewById(R.id.loading_rl);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);

        loadingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截事件
            }
        });

        beautyAdapter = new BeautyGirlAdapter(this, getActivity());
        beautyAdapter.setOnItemClickListener(itemClickListener);
        GridLayoutManager beautyGirlLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Every view type takes all 3 of the grid's spans, so each item fills a full row and the
        // grid lays out as a single column.
        beautyGirlLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (beautyAdapter.getItemViewType(position)) {
                    default:
                        return 3;
                }

            }
        });
        recyclerView.addItemDecoration(new RecommendItemDecoration());
        recyclerView.setLayoutManager(beautyGirlLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(beautyAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadBeauties(false);
            }
        });
        recyclerView.setupLoadMore();
        initPtrHandler();
        broadcastHeight = getResources().getDimensionPixelSize(R.dimen.msg_broadcast_height_v2);
        msgLayout = rootView.findViewById(R.id.msg_layout);
        marqueeText = (ScrollForeverTextView) rootView.findViewById(R.id.msg_text);
        // Each finished scroll shows the next queued message, which chains the marquee through the
        // queue until it is empty.
        marqueeText.setOnScrollEndListener(new ScrollForeverTextView.ScrollEndListener() {
            @Override
            public void onScrollEnd() {
                showNextMsg();
            }
        });
        // Marquee width is the screen width minus 51 dp. For example, a 1080 px screen at 3 px per
        // dp gives 1080 − 153 = 927 px, used as both the max and min width.
        int msgTextMaxW = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(51f);
        marqueeText.setMaxViewWidth(msgTextMaxW);
        marqueeText.setMinWidth(msgTextMaxW);

        // 搜索跳转
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(getActivity(),"tuijian_search");
                SearchActivity.start(getActivity());
            }
        });

        // The loop is started once here for non-VIP users. After that, showNextMsg and the request
        // callbacks keep it going.
        if (!AccountManager.getInstance().isVip()) {
            startHeadlineLoop();
        }
    }

    private void loadBeauties(boolean isRefresh) {
        if (isRefresh) {
            RecommendDataManager.getInstance().refresh();
        } else {
            // Load state 1 is set only when loadMore returns true. The other states come from
            // onDataLoaded and onDataError.
            if (RecommendDataManager.getInstance().loadMore()) {
                beautyAdapter.setLoadState(1);
            }
        }
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
    }

    /**
     * Delivered on the main thread by the event bus. It redraws the adapter's items without
     * loading new data.
     */
    public void onEventMainThread(RecomdAskAdapterNotifyChangeEvent event) {
        beautyAdapter.refreshItems();
    }

    public void startHeadlineLoop() {
        // VIP state is checked again because showNextMsg also calls here, so a user who is VIP at
        // that moment stops the loop.
        if (!AccountManager.getInstance().isVip()) {
            requestHeadline();
        }
    }

    private void requestHeadline() {
        long currentTime = System.currentTimeMillis();
        // Example: a last success 20 s ago gives elapseTime 20,000, which is under 60,000, so the
        // run is posted 40,000 ms later. Any pending run is removed first, so only one stays
        // queued.
        long elapseTime = currentTime - lastRequestTime;

        if (elapseTime < refreshInterval) {
            handler.removeCallbacks(headlineRunnable);
            handler.postDelayed(headlineRunnable, refreshInterval - elapseTime);
            AppLogger.debug("headline", "===requestHeadlineData ===" + (refreshInterval - elapseTime));
        } else {
            // The request object is built once and reused. A call that finds it still running does
            // nothing and relies on that run's callback to continue the loop.
            if (headlineRequest == null) {
                headlineRequest = new HeadlineRequest(new ResultCallback<List<BroadcastMsg>>() {

                    @Override
                    public void onSuccess(List<BroadcastMsg> broadcastMsgList) {
                        // The time is stamped only on success, so an error does not restart the
                        // throttle window. The error path instead posts a retry after a full
                        // interval.
                        lastRequestTime = System.currentTimeMillis();

                        AppLogger.debug("headline", "===requestHeadlineData onSuccess===");
                        // A null or empty answer keeps the old queue and leaves the banner's
                        // visibility unchanged.
                        if (broadcastMsgList != null && broadcastMsgList.size() > 0) {
                            msgLayout.setVisibility(View.VISIBLE);
                            broadcastMsgs = broadcastMsgList;
                        }
                        // The marquee starts only when it is idle; a message that is still
                        // scrolling reads the new queue at its scroll end. If the answer was
                        // empty, showNextMsg hides the banner and asks again, and since
                        // lastRequestTime was just set, that request is posted about 60,000 ms
                        // later.
                        if (firstMsgPending || isScrollStopped) {
                            AppLogger.debug("headline", "===requestHeadlineData isFirstGetMsg || isStopScroll===");
                            showNextMsg();
                            firstMsgPending = false;
                        }
                        AppLogger.debug("headline", "===requestHeadlineData isFirstGetMsg || isStopScroll after===");
                    }

                    @Override
                    public void onError(ApiError error) {
                        handler.postDelayed(headlineRunnable, refreshInterval);
                    }
                });
            }
            if (!headlineRequest.isRunning()) {
                AppLogger.debug("headline", "===requestHeadlineData get===");
                headlineRequest.execute();
            }
        }
    }

    private void showNextMsg() {
        if (broadcastMsgs != null && broadcastMsgs.size() > 0) {
            // When exactly five messages remain before this one is taken, a new request starts
            // early so the queue can refill before it runs out; the throttle may delay it.
            if (broadcastMsgs.size() == 5) {
                startHeadlineLoop();
            }
            BroadcastMsg msg = broadcastMsgs.remove(0);
            boolean newMsgRepeated = false;
            // Style 1 in the message's ext selects the tiled background. Any other style, or no
            // ext, selects the fixed-height color background.
            if (msg.getExt() != null && msg.getExt().getStyle() == 1) {
                newMsgRepeated = true;
            }
            if (!msgBgRepeated && newMsgRepeated) { // 设置平铺背景
                msgBgRepeated = true;
                ViewGroup.LayoutParams params = msgLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgLayout.setBackgroundResource(R.drawable.recommend_msg_bg_repeat);
                msgLayout.setLayoutParams(params);
            } else if (msgBgRepeated && !newMsgRepeated) { // 设置配色背景
                msgBgRepeated = false;
                ViewGroup.LayoutParams params = msgLayout.getLayoutParams();
                params.height = broadcastHeight;
                msgLayout.setBackgroundColor(ColorUtils.getColor(R.color.transparent_black_fifty_percent));
                msgLayout.setLayoutParams(params);
            }
            // The content is parsed as HTML before it scrolls.
            marqueeText.setScrollText(Html.fromHtml(msg.getContent()));
            marqueeText.startScroll();
            isScrollStopped = false;
        } else {
            // The queue is empty: the banner is hidden and the marquee is marked idle, so the next
            // successful request shows a message at once.
            msgLayout.setVisibility(View.GONE);
            isScrollStopped = true;
            startHeadlineLoop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending headline runs and the answer of one in flight, so no request fires
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (headlineRequest != null) {
            headlineRequest.cancel();
        }
        sfApplication.unregisterEventBus(this);
        // marqueeText is null when no view was ever created. Clearing the listener stops a last
        // scroll end from calling showNextMsg, which could start the loop again.
        if (marqueeText != null) {
            marqueeText.setOnScrollEndListener(null);
        }
    }

    private class RecommendItemDecoration extends RecyclerView.ItemDecoration {

        private int topOffset;
        private int dividerColor;
        private Paint dividerPaint;

        public RecommendItemDecoration() {
            topOffset = getResources().getDimensionPixelSize(R.dimen.recommend_beautygirl_item_right_v2);
            dividerColor = ColorUtils.getColor(R.color.new_index_divider);
            dividerPaint = new Paint();
            dividerPaint.setColor(dividerColor);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        /**
         * Adds spacing above chosen rows by view id, and views with other ids get none. VIP users
         * get it only on ll_vgt and ll_week_root, while others also get it on ll_recommend and
         * ll_ver. ll_vgt additionally gets 1 dp below.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // VIP state is read again on every layout pass, so a change shows up at the next
            // layout.
            if (AccountManager.getInstance().isVip()) {
                switch (view.getId()) {
                    case R.id.ll_vgt:
                        outRect.top = topOffset;
                        outRect.bottom = DensityUtils.dp2px(1f);
                        break;
                    case R.id.ll_week_root:
                        outRect.top = topOffset;
                        break;
                    default:
                        break;
                }
            } else {
                switch (view.getId()) {
                    case R.id.ll_recommend:
                    case R.id.ll_ver:
                    case R.id.ll_week_root:
                        outRect.top = topOffset;
                        break;
                    case R.id.ll_vgt:
                        outRect.top = topOffset;
                        outRect.bottom = DensityUtils.dp2px(1f);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDataLoaded(List<BeautyItemBean> output) {
        loadingLayout.setVisibility(View.GONE);
        beautyAdapter.setData(output);
        if (RecommendDataManager.getInstance().hasMore()) {
            beautyAdapter.setLoadState(0);
        } else {
            beautyAdapter.setLoadState(3);
        }

        finishRefresh(true);
    }

    @Override
    public void onDataError(ApiError error) {
        // The current items stay in place while the header closes as a failure and the adapter is
        // marked with load state 2.
        finishRefresh(false);
        beautyAdapter.setLoadState(2);
    }
}

/*
 * Shows one girl's profile page for the id in the girl_detail_id extra, and lets the viewer
 * follow, chat, call, open album items or use the menu. loadData sends the profile and
 * intimacy-rank requests; the profile callback stores the result in the UserCenterRequest
 * singleton, reads the GirlDetailBean back, fills the views and tabs, and starts album paging,
 * which chains through albumCallback and loadNextAlbumPage until last_page. The page counter,
 * girlDetail and that singleton are shared by the callbacks and the event-bus handlers.
 * initCallbacks must run before loadData, because each request is built with the callback fields.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.event.EventTracker;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ClickListener;
import com.zenvidor.hongyan.android.common.LoginRouter;
import com.zenvidor.hongyan.android.component.PagerSlidingTabStrip;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.buy.PurchaseConstants;
import com.zenvidor.hongyan.android.function.buy.PurchaseEvent;
import com.zenvidor.hongyan.android.function.buy.PurchaseManager;
import com.zenvidor.hongyan.android.function.common.ConfirmDialog;
import com.zenvidor.hongyan.android.function.common.ImageDetailActivity;
import com.zenvidor.hongyan.android.function.detail.adapter.AlbumAdapter;
import com.zenvidor.hongyan.android.function.detail.request.AlbumPageRequest;
import com.zenvidor.hongyan.android.function.detail.request.AttentionRequest;
import com.zenvidor.hongyan.android.function.detail.request.GirlDetailRequest;
import com.zenvidor.hongyan.android.function.detail.request.HoneyTopRequest;
import com.zenvidor.hongyan.android.function.detail.request.UserCenterRequest;
import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailBean;
import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailEvent;
import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyTopBean;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyUserBean;
import com.zenvidor.hongyan.android.function.detail.fragment.QinmiFragment;
import com.zenvidor.hongyan.android.function.detail.fragment.SelfFragment;
import com.zenvidor.hongyan.android.function.detail.fragment.TagFragment;
import com.zenvidor.hongyan.android.function.detail.fullscreen.FullscreenActivity;
import com.zenvidor.hongyan.android.function.detail.view.UnlockDialog;
import com.zenvidor.hongyan.android.function.gift.GiftBean;
import com.zenvidor.hongyan.android.function.honey.HoneyListActivity;
import com.zenvidor.hongyan.android.function.message.bean.AttentionEvent;
import com.zenvidor.hongyan.android.function.message.view.ActionDialog;
import com.zenvidor.hongyan.android.function.message.view.GirlMenuPopup;
import com.zenvidor.hongyan.android.function.message.view.MessageView;
import com.zenvidor.hongyan.android.function.plugin.PluginManager;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomOpener;
import com.zenvidor.hongyan.android.function.voip.VoipConstants;
import com.zenvidor.hongyan.android.log.Logger;
import com.zenvidor.hongyan.android.request.RequestManager;
import com.zenvidor.hongyan.android.utils.ColorUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.NetworkUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiError;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;
import com.zenvidor.hongyan.android.view.CustomAdaptiveHGridView;
import com.zenvidor.hongyan.android.view.LockableScrollView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.zenvidor.hongyan.android.view.WearHeaderView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GirlDetailActivity extends SystemBarTintActivity implements LockableScrollView.ScrollViewListener {

    /**
     * Passed as the mode argument of FullscreenActivity.start: album items of type 1 open with
     * MODE_VIDEO, every other type with MODE_PHOTO.
     */
    public static int MODE_PHOTO = 1;
    public static int MODE_VIDEO = 2;
    //    私密相册每页显示的数量
    private static int PAGE_SIZE = 16;

    private String tag = GirlDetailActivity.class.getSimpleName();

    private Context context;
    private TextView voicePriceText, videoPriceText, pickRateText;

    //    自我简介
    private TextView signatureText, signatureExpandText;
    //    空间topview
    private TextView attendText;
    private TextView inRoomText;
    private ImageView bannerImage;

    //    私密相册
    private TextView albumExpandText;
    private CustomAdaptiveHGridView albumGrid;

    private FrameLayout fragmentContainer;
    private WearHeaderView headerView;

    //    自我简介、标签、亲密排行
    private ViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Read from the girl_detail_id extra in onCreate and again in onNewIntent, then sent with
     * every request; it is also parsed to an int for the call bean, where a non-numeric id is only
     * logged.
     */
    private String girlId;

    private SimpleActionBar titleBar;
    private ActionDialog actionDialog;

    /**
     * One-based number of the next album page to ask for. It is raised right after each
     * AlbumPageRequest is sent, so while page n is in flight it already holds n + 1, which
     * loadNextAlbumPage compares with last_page. Every reload sets it back to 1.
     */
    private int page = 1;

    /**
     * Set from is_others_in_myblacklist on each profile load, then kept in step by the popup's
     * block and unblock callbacks and by GirlDetailEvent type 12; the menu popup receives its
     * negation.
     */
    private boolean inMyBlacklist = false;

    /**
     * Starts true and flips on each expand-link tap, in step with albumAdapter.toggleCollapsed, so
     * it decides which label the link shows.
     */
    private boolean albumCollapsed = true;

    /**
     * refreshViews writes it and the menu popup reads it, so it holds this screen's nickname from
     * its last successful load.
     */
    public String nickname;

    private LinearLayout chatLayout, voipLayout, voicePriceLayout, videoPriceLayout, pickRateLayout;

    private AlbumAdapter albumAdapter;
    private ApiCallbacks.ResultCallback<GirlBean> girlCallback;
    private ApiCallbacks.ResultCallback<JSONObject> albumCallback;
    /**
     * Null until the first profile load succeeds, which is why the click handler and the menu
     * check it first. It is re-read from the UserCenterRequest singleton after a profile load, at
     * the end of album paging and on each GirlDetailEvent.
     */
    private GirlDetailBean girlDetail;
    private MessageView messageView;
    private GirlMenuPopup popupMenu;
    private ApiCallbacks.ResultCallback<JSONObject> honeyCallback;

    private LockableScrollView scrollView;
    private View noNetworkLayout;
    private RelativeLayout noNetworkRefresh;
    private View loadingView;
    /**
     * Taken from attention_num on each profile load and moved up or down by one on each
     * AttentionEvent.
     */
    private int attentionNum;
    /**
     * The UserCenterRequest singleton: album pages are appended to it through addHeadVideo, and
     * finish clears it when the screen closes.
     */
    private UserCenterRequest girlDetailHolder;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets any Context start the screen, including one that is not an
     * Activity.
     */
    public static void start(Context context, String girlId) {
        Intent intent = new Intent();
        intent.putExtra("girl_detail_id", girlId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, GirlDetailActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_detail);
        context = this;
        girlId = getIntent().getStringExtra("girl_detail_id");
        // The singleton may still hold a detail left by an earlier screen; dropping it here keeps
        // that data out of this screen's first load.
        girlDetailHolder = UserCenterRequest.getInstance();
        if (girlDetailHolder.getGirlDetail() != null) {
            girlDetailHolder.setGirlDetail(null);
        }
        initViews();
        // Registered after initViews, so the event handlers below can reach views that are already
        // bound.
        sfApplication.registerEventBus(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request in the shared RequestManager, so no pending callback runs against
        // this destroyed screen.
        RequestManager.getInstance().cancelAll();
        sfApplication.unregisterEventBus(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the singleton here stops the next detail screen from starting with this girl's
        // album items.
        if (girlDetailHolder != null) {
            girlDetailHolder.clear();
        }
        if (messageView != null) {
            messageView = null;
        }
        if (actionDialog != null) {
            actionDialog = null;
        }
    }

    /**
     * The same screen is reused for a new id: the page counter is reset and the current album list
     * is emptied before loading, so items of the two profiles do not mix.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            girlId = getIntent().getStringExtra("girl_detail_id");
            girlDetailHolder = UserCenterRequest.getInstance();
            page = 1;
            if (girlDetail != null && girlDetail.getmHeadVideoUrlBeans() != null) {
                girlDetail.getmHeadVideoUrlBeans().clear();
            }
            loadData();
        }
    }


    private void initViews() {
        actionDialog = new ActionDialog(this);
        titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.addMenuItem(R.drawable.ic_more, R.id.menu_more);
        titleBar.setOnMenuItemClickListener(menuClickListener);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_beauty_detail_layout);
        headerView = (WearHeaderView) findViewById(R.id.iv_header);
        // 60 dp is converted to pixels for both the width and the height of the avatar.
        headerView.setHeaderSize(DensityUtils.dp2px(60F), DensityUtils.dp2px(60F));
        signatureText = (TextView) findViewById(R.id.tv_signature);
        noNetworkLayout = findViewById(R.id.ll_no_network_layout);
        noNetworkRefresh = (RelativeLayout) findViewById(R.id.rl_no_network_refresh);
        loadingView = findViewById(R.id.loadding);
        scrollView = (LockableScrollView) findViewById(R.id.mScrollView);
        bannerImage = (ImageView) findViewById(R.id.iv_head_banner);
        bannerImage.setFocusable(true);
        bannerImage.setFocusableInTouchMode(true);
        bannerImage.requestFocus();
        albumGrid = (CustomAdaptiveHGridView) findViewById(R.id.gv_album);
        // The last argument, 8, is the same count loadNextAlbumPage checks before it shows the
        // expand link.
        albumAdapter = new AlbumAdapter(this, new AlbumAdapter.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(HeadVideoUrlBean bean, View view, int position, int countPosition, ArrayList<HeadVideoUrlBean> list) {
                // An item opens without the unlock dialog when it sits at position 0 or 1 and is
                // not type 1, or when the user's svip is 1. For a non-svip user, a photo at
                // position 0 opens, while a type 1 item at position 0 or a photo at position 2
                // shows the unlock dialog.
                if ((position <= 1 && bean.getmType() != 1) || AccountManager.getInstance().getUser().getSvip() == 1) {
                    if (bean.getmType() == 1) {
                        // Type 1 opens fullscreen in video mode. Any other type opens it in photo
                        // mode.
                        FullscreenActivity.start(context, null, countPosition, list.size(), MODE_VIDEO, list);
                    } else {
                        FullscreenActivity.start(context, null, countPosition, list.size(), MODE_PHOTO, list);
                    }
                } else {
                    showUnlockDialog(albumAdapter.getCount(), bean.getmType());
                }
            }
        }, 8);
        albumGrid.setAdapter(albumAdapter);
        pickRateText = (TextView) findViewById(R.id.tv_pick_rate);
        videoPriceText = (TextView) findViewById(R.id.video_price_tv);
        voicePriceText = (TextView) findViewById(R.id.voice_price_tv);
        attendText = (TextView) findViewById(R.id.tv_attend);
        signatureExpandText = (TextView) findViewById(R.id.tv_expand);
        albumExpandText = (TextView) findViewById(R.id.tv_album_expand);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.vp_tabs);
        // With three pages and a limit of three, all three fragments stay created, which
        // bindGirlDetail and bindHoneyTop rely on because they call every fragment field without a
        // null check.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        tabStrip.setViewPager(viewPager);
        inRoomText = (TextView) findViewById(R.id.tv_in_room);
        chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
        voipLayout = (LinearLayout) findViewById(R.id.ll_voip);
        voicePriceLayout = (LinearLayout) findViewById(R.id.ll_voice_price);
        videoPriceLayout = (LinearLayout) findViewById(R.id.ll_video_price);
        pickRateLayout = (LinearLayout) findViewById(R.id.ll_pick_rate);
        addScrollListener();
        bindClickListeners();
        initCallbacks();
        // Without a network no request is sent; the no-network layout stays visible until its
        // refresh button triggers loadData.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        // The price and pick-rate rows are shown only to accounts that are not girl accounts.
        if (!AccountManager.getInstance().isGirlAccount()) {
            voicePriceLayout.setVisibility(View.VISIBLE);
            videoPriceLayout.setVisibility(View.VISIBLE);
            pickRateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a type 1 item the message uses the full item count; for any other type it uses count
     * minus 2, leaving out the two photo positions that open for everyone. With 10 items, tapping
     * a locked photo shows 8.
     */
    private void showUnlockDialog(int count, int type) {
        final UnlockDialog unlockDialog = new UnlockDialog(context);
        if (type == 1) {
            unlockDialog.setMessage(context.getString(R.string.str_unlook_pic, count));
        } else {
            unlockDialog.setMessage(context.getString(R.string.str_unlook_pic, count - 2));
        }
        unlockDialog.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockDialog.dismiss();
            }
        });
        unlockDialog.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseActivity.start(context, 0, 30);
                unlockDialog.dismiss();
            }
        });
        unlockDialog.show();
    }

    /**
     * Both requests run in parallel; album paging is not started here but from the profile
     * callback, after the detail exists in the singleton.
     */
    private void loadData() {
        new GirlDetailRequest(girlId, girlCallback).execute();
        new HoneyTopRequest(girlId, honeyCallback).execute();
    }

    private void addScrollListener() {
        ViewTreeObserver viewTreeObserver = bannerImage.getViewTreeObserver();
        // Sets this screen as the scroll view's listener on every global layout pass of the
        // banner's view tree.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.setScrollViewListener(GirlDetailActivity.this);
            }
        });
    }

    /**
     * The popup opens only when the network is up, the no-network layout is hidden and a profile
     * has loaded; the block and unblock callbacks keep inMyBlacklist in step with what the popup
     * did.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                if (noNetworkLayout.getVisibility() == View.GONE) {
                    if (girlDetail != null) {
                        popupMenu = new GirlMenuPopup(GirlDetailActivity.this, girlId, nickname, fragmentContainer, false, !inMyBlacklist);
                        popupMenu.setMenuListener(new GirlMenuPopup.MenuVisibilityListener() {
                            @Override
                            public void onBlocked() {
                                inMyBlacklist = true;
                            }

                            @Override
                            public void onUnblocked() {
                                inMyBlacklist = false;
                            }
                        });
                        popupMenu.showMenu(GirlDetailActivity.this, fragmentContainer);
                    }
                }
            }
        }
    };


    private void bindClickListeners() {
        noNetworkRefresh.setOnClickListener(clickListener);
        headerView.setOnClickListener(clickListener);
        attendText.setOnClickListener(clickListener);
        signatureExpandText.setOnClickListener(clickListener);
        albumExpandText.setOnClickListener(clickListener);
        inRoomText.setOnClickListener(clickListener);
        chatLayout.setOnClickListener(clickListener);
        voipLayout.setOnClickListener(clickListener);
    }

    /**
     * Every case in the switch needs a loaded profile; the refresh button is handled after it,
     * because it has to work when loading failed and girlDetail is still null.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (girlDetail != null && girlDetail.getmGirlBean() != null) {
                switch (v.getId()) {
                    case R.id.iv_header:
                        Intent intent = new Intent(GirlDetailActivity.this, ImageDetailActivity.class);
                        intent.putExtra("url", girlDetail.getmGirlBean().getBeauty_header());
                        startActivity(intent);
                        break;
                    case R.id.tv_attend:
//                        关注女神
                        toggleAttention();
                        break;
                    case R.id.tv_expand:
                        // The signature toggles between two lines and no limit; any other max-line
                        // value leaves the text and the label unchanged.
                        switch (signatureText.getMaxLines()) {
                            case 2:
                                signatureText.setMaxLines(Integer.MAX_VALUE);
                                signatureExpandText.setText(getString(R.string.str_view_close));
                                break;
                            case Integer.MAX_VALUE:
                                signatureText.setMaxLines(2);
                                signatureExpandText.setText(getString(R.string.str_view_all));
                                break;
                        }
                        break;
                    case R.id.tv_album_expand:
                        // The adapter is toggled first and the flag is then flipped to match, so
                        // the label always names the next action.
                        albumAdapter.toggleCollapsed();
                        if (albumCollapsed) {
                            albumCollapsed = false;
                            albumExpandText.setText(getString(R.string.str_view_close));
                        } else {
                            albumCollapsed = true;
                            albumExpandText.setText(getString(R.string.str_view_all));
                        }
                        break;
                    case R.id.tv_in_room:
                        ChatRoomOpener.open(GirlDetailActivity.this, girlDetail.getmGirlBean().getIn_room());
                        break;
                    case R.id.ll_chat:
                        // Chat needs a logged-in account; otherwise the user is routed to login.
                        if (AccountManager.getInstance().isLoggedIn()) {
                            if (RongIM.getInstance() != null && girlDetail != null && girlDetail.getmGirlBean() != null) {
                                sfApplication.getInstance().startConversation(GirlDetailActivity.this, Conversation.ConversationType.PRIVATE, girlId, girlDetail.getmGirlBean().getNickname());
                            }
                        } else {
                            LoginRouter.goToLogin(GirlDetailActivity.this);
                        }
                        break;
                    case R.id.ll_voip:
                        // A call may start when the talk status is missing, or when either video
                        // or voice is allowed: can_video 0 with can_voice 1 still starts the call;
                        // both 0 shows the refusal toast.
                        if (girlDetail.getmGirlBean().getBeauty_talk_status() == null || (girlDetail.getmGirlBean().getBeauty_talk_status().getCan_video() == 1 || girlDetail.getmGirlBean().getBeauty_talk_status().getCan_voice() == 1)) {
                            BeautyItemBean beautyItemBean = new BeautyItemBean();
                            beautyItemBean.setAge(girlDetail.getmGirlBean().getAge());
                            beautyItemBean.setHeader_url(girlDetail.getmGirlBean().getHeader());
                            beautyItemBean.setDistance(girlDetail.getmGirlBean().getDistance());
                            beautyItemBean.setNickname(girlDetail.getmGirlBean().getNickname());
                            // If girlId is not a number, the error is logged and the bean keeps no
                            // id, but the call still starts.
                            try {
                                beautyItemBean.setId(Integer.parseInt(girlId));
                            } catch (Exception e) {
                                Logger.e("GirlDetailActivity", "beautyItemBean.parseInt(Integer.getInteger(mGirlId)) fail");
                            }
                            PluginManager.getInstance(getApplicationContext()).startCall(GirlDetailActivity.this, girlId, VoipConstants.CallType.BEAUTY_SPACE.getValue(), null, 31, beautyItemBean);
                        } else {
                            ToastUtils.show(R.string.str_user_not_accept_call_video);
                        }
                        break;
                    case R.id.rl_charisma:
                        EventTracker.trackEvent(GirlDetailActivity.this, "beautyroom_meilizhi");
                        Intent honeyIntent = new Intent(GirlDetailActivity.this, HoneyListActivity.class);
                        honeyIntent.putExtra("girlbean", girlDetail.getmGirlBean());
                        startActivity(honeyIntent);
                        break;
                }
            }
            if (v.getId() == R.id.rl_no_network_refresh) {
                loadingView.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
                loadData();
            }
        }
    };

    /**
     * albumCallback is built only for accounts that are not girl accounts; for a girl account the
     * loading view is hidden at once.
     */
    private void initCallbacks() {
        if (!AccountManager.getInstance().isGirlAccount()) {
            albumCallback = new ApiCallbacks.ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingView.setVisibility(View.GONE);
                    JSONObject albumPage = response.optJSONObject("page");
                    if (albumPage != null) {
                        JSONArray array = albumPage.optJSONArray("list");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                HeadVideoUrlBean headVideoUrlBean = new HeadVideoUrlBean();
                                headVideoUrlBean.setmType(array.optJSONObject(i).optInt("type"));
                                headVideoUrlBean.setmId(array.optJSONObject(i).optInt("id"));
                                JSONObject src = array.optJSONObject(i).optJSONObject("src");
                                if (src != null) {
                                    headVideoUrlBean.setmUrl(src.optString("source"));
                                    headVideoUrlBean.setmList(src.optString("lit"));
                                }
                                girlDetailHolder.addHeadVideo(headVideoUrlBean);
                            }
                            loadNextAlbumPage(albumPage.optInt("last_page"));
                        }
                    }
                }

                @Override
                public void onError(ApiError error) {
                    loadingView.setVisibility(View.GONE);
                }
            };
        } else
            loadingView.setVisibility(View.GONE);
        // The rank bean collects the header and vip flag of each listed user plus the total count,
        // and only the first three headers reach the intimacy tab.
        honeyCallback = new ApiCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                HoneyTopBean honeyTop = new HoneyTopBean();
                JSONArray array = response.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        HoneyUserBean honeyUser = new HoneyUserBean();
                        honeyUser.setHeader(array.optJSONObject(i).optString("header"));
                        honeyUser.setSvip(array.optJSONObject(i).optInt("vip"));
                        honeyTop.addHoneyUser(honeyUser);
                    }
                }
                honeyTop.setmCount(response.optInt("count"));
                pagerAdapter.bindHoneyTop(honeyTop);
            }

            @Override
            public void onError(ApiError err) {
                ToastUtils.show(err.getMessage());
            }
        };
        // The profile is saved to the singleton and read back as the GirlDetailBean before album
        // paging starts, so album items are appended to the detail that was just stored. On a
        // first load page 1 is requested and page becomes 2.
        girlCallback = new ApiCallbacks.ResultCallback<GirlBean>() {
            @Override
            public void onSuccess(GirlBean data) {
                if (titleBar != null) {
                    titleBar.setLevel(data.getLevel());
                }
                UserCenterRequest.getInstance().setGirl(data);
                girlDetail = UserCenterRequest.getInstance().getGirlDetail();
                new AlbumPageRequest(girlId, PAGE_SIZE, page, 0, albumCallback).execute();
                page++;
                loadingView.setVisibility(View.GONE);
                refreshViews();
                pagerAdapter.bindGirlDetail(girlDetail);
            }

            @Override
            public void onError(ApiError error) {
                // Error codes pick between closing the screen and showing the no-network layout;
                // see handleError.
                handleError(error);
            }
        };
    }

    /**
     * The same request is used for following and unfollowing. The toast and event depend on the
     * current attention flag: with attention 1, success is read as an unfollow.
     */
    private void toggleAttention() {
        AttentionRequest request = new AttentionRequest(new ApiCallbacks.ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (girlDetail != null && girlDetail.getmGirlBean() != null && girlDetail.getmGirlBean().getAttention() == 1) {
                    postAttentionEvent(false);
                    ToastUtils.show(R.string.msg_remove_attention);
                } else {
                    postAttentionEvent(true);
                    ToastUtils.show(R.string.attention_success);
                }
            }

            @Override
            public void onError(ApiError error) {
                ToastUtils.showError(error);
            }
        }, girlId);
        request.execute();
    }

    /**
     * The event goes through the event bus, so this screen's own AttentionEvent handler also
     * receives it and updates the button and count.
     */
    private void postAttentionEvent(boolean add) {
        AttentionEvent attentionEvent = new AttentionEvent();
        attentionEvent.setAttention(add);
        sfApplication.postEvent(attentionEvent);
    }

    /**
     * Every event hides the loading view and re-reads the detail from the singleton before acting
     * on its type.
     */
    public void onEventMainThread(GirlDetailEvent event) {

        loadingView.setVisibility(View.GONE);
        girlDetail = UserCenterRequest.getInstance().getGirlDetail();
        switch (event.type) {
            //    举报
            case 8:
                if (!event.error) {
                    ToastUtils.show(getString(R.string.str_report_success));
                }
                break;
            //    重新加载相册
            case 11:
                if (!event.error) {
                    // The album is rebuilt from page 1: the list is emptied, page 1 is requested,
                    // and page becomes 2 for the chain in loadNextAlbumPage.
                    page = 1;
                    if (girlDetail.getmHeadVideoUrlBeans() != null) {
                        girlDetail.getmHeadVideoUrlBeans().clear();
                    }
                    new AlbumPageRequest(girlId, PAGE_SIZE, page, 0, albumCallback).execute();
                    page++;
                }
                break;
            //    拉黑
            case 12:
                // A successful event marks her as blocked; a failed one clears the flag.
                inMyBlacklist = !event.error;
                break;
        }
    }

    /**
     * It dereferences girlDetail, so it expects a profile to have loaded. Resetting page and the
     * album list first makes the profile callback restart album paging from page 1.
     */
    public void onEventMainThread(GiftBean event) {
        page = 1;
        if (girlDetail.getmHeadVideoUrlBeans() != null) {
            girlDetail.getmHeadVideoUrlBeans().clear();
        }
        new GirlDetailRequest(girlId, girlCallback).execute();
        new HoneyTopRequest(girlId, honeyCallback).execute();
    }

    /**
     * isAttention false means she was unfollowed: the count drops by one, the flag becomes 0 and
     * the button offers following again; true does the reverse.
     */
    public void onEventMainThread(AttentionEvent event) {
        if (!event.isAttention()) {
            attentionNum--;
            girlDetail.getmGirlBean().setAttention(0);
            updateAttendButton(true);
        } else {
            updateAttendButton(false);
            attentionNum++;
            girlDetail.getmGirlBean().setAttention(1);
        }
    }

    /**
     * attend true shows the follow label and background, for a girl not yet followed; false shows
     * the followed state. refreshViews passes true when attention is 0.
     */
    private void updateAttendButton(boolean attend) {
        if (attend) {
            attendText.setText(getString(R.string.str_add_attention));
            attendText.setBackground(getResources().getDrawable(R.drawable.bg_beauty_detail_attend));
            attendText.setTextColor(getResources().getColor(R.color.white));
        } else {
            attendText.setBackground(getResources().getDrawable(R.drawable.bg_beauty_detail_attended));
            attendText.setText(getString(R.string.str_add_attented));
            attendText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The purchase panel opens only when BEAUTY_SPACE_TYPE equals 31, the same value passed to
     * startCall for calls from this screen.
     */
    public void onEventMainThread(PurchaseEvent event) {
        if (PurchaseConstants.BEAUTY_SPACE_TYPE == 31) {
            PurchaseManager.getInstance().show(this, 1);
        }
    }

    private void refreshViews() {
        if (girlDetail != null && girlDetail.getmGirlBean() != null) {
            nickname = girlDetail.getmGirlBean().getNickname();
            titleBar.setTitle(nickname);
            ImageLoaderManager.getInstance().display(girlDetail.getmGirlBean().getBg_img(), bannerImage, 10);
            headerView.setBeautyId(girlId);
            headerView.setHeaderUrl(girlDetail.getmGirlBean().getBeauty_header());
            // A beauty border takes precedence over a user border, and -1 means none. With beauty
            // 5 and user 3, setBorder(1, 5) runs; with beauty -1 and user 3, setBorder(0, 3); with
            // both -1, no border is set.
            if (girlDetail.getmGirlBean().getU_ext() != null && girlDetail.getmGirlBean().getU_ext().getBiankuang() != null) {
                if (girlDetail.getmGirlBean().getU_ext().getBiankuang().getBeauty_star_beauty_biankuang() != -1) {
                    headerView.setBorder(1, girlDetail.getmGirlBean().getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
                } else if (girlDetail.getmGirlBean().getU_ext().getBiankuang().getUser_star_beauty_biankuang() != -1) {
                    headerView.setBorder(0, girlDetail.getmGirlBean().getU_ext().getBiankuang().getUser_star_beauty_biankuang());
                }
            }
            headerView.setIsVip(false);
            headerView.setStrokeWidth(DensityUtils.dp2px(1f));
            headerView.setWearGift(girlDetail.getmGirlBean().getWear_gift_info(), true);
            // A null or empty introduction shows the no-introduction text and hides the expand
            // link; otherwise the link appears and the text is capped at two lines only when it
            // runs past two lines.
            if (girlDetail.getmGirlBean().getText_introduction() != null && !girlDetail.getmGirlBean().getText_introduction().equals("")) {
                signatureText.setText("" + girlDetail.getmGirlBean().getText_introduction());
                if (signatureText.getLineCount() > 2) {
                    signatureExpandText.setVisibility(View.VISIBLE);
                    signatureText.setMaxLines(2);
                }
            } else {
                signatureExpandText.setVisibility(View.GONE);
                signatureText.setText(getString(R.string.no_self_introduction));
            }
            updateAttendButton(girlDetail.getmGirlBean().getAttention() == 0);
            inMyBlacklist = girlDetail.getmGirlBean().getIs_others_in_myblacklist() == 1;
            attentionNum = girlDetail.getmGirlBean().getAttention_num();
            // The pick-rate label joins the label text, the colon string, a space and
            // call_probability.
            String pickRate = ColorUtils.getString(R.string.str_call_pass_precent) + ColorUtils.getString(R.string.str_falg_maohao) + " " + girlDetail.getmGirlBean().getCall_probability();
            pickRateText.setText(pickRate);
            voicePriceText.setText(girlDetail.getmGirlBean().getPrice_info().getVoice_gold());
            videoPriceText.setText(girlDetail.getmGirlBean().getPrice_info().getVideo_gold());

            // Accounts that are not girl accounts see the call button and prices, plus the in-room
            // link when in_room is above 0; girl accounts see none of these.
            if (!AccountManager.getInstance().isGirlAccount()) {
                if (girlDetail.getmGirlBean().getIn_room() > 0)
                    inRoomText.setVisibility(View.VISIBLE);
                else
                    inRoomText.setVisibility(View.GONE);
                voipLayout.setVisibility(View.VISIBLE);
                pickRateText.setVisibility(View.VISIBLE);
                voicePriceText.setVisibility(View.VISIBLE);
                videoPriceText.setVisibility(View.VISIBLE);
            } else {
                inRoomText.setVisibility(View.GONE);
                voipLayout.setVisibility(View.GONE);
                pickRateText.setVisibility(View.GONE);
                voicePriceText.setVisibility(View.GONE);
                videoPriceText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called from the album callback after page has already been raised. With last_page 3, pages
     * 1, 2 and 3 are fetched in turn; once page reaches 4 the chain stops and the whole list goes
     * to the adapter.
     */
    private void loadNextAlbumPage(int lastPage) {
        if (page <= lastPage) {
            new AlbumPageRequest(girlId, PAGE_SIZE, page, 0, albumCallback).execute();
            page++;
        } else {
            girlDetail = UserCenterRequest.getInstance().getGirlDetail();
            if (girlDetailHolder != null && girlDetailHolder.getGirlDetail() != null && girlDetailHolder.getGirlDetail().getmHeadVideoUrlBeans() != null) {
                albumAdapter.setVideoList(girlDetailHolder.getGirlDetail().getmHeadVideoUrlBeans());
                // The expand link appears only with more than 8 items, the same 8 given to the
                // adapter.
                if (girlDetailHolder.getGirlDetail().getmHeadVideoUrlBeans().size() > 8) {
                    albumExpandText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void handleError(ApiError err) {
        // Code 200 shows a dialog that cannot be cancelled and whose only button closes the
        // screen; code 201 shows a toast and closes at once; any other code shows the no-network
        // layout with its refresh button.
        if (err.getCode() == 200) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setMessage(getString(R.string.str_fenhao_tip));
            confirmDialog.hideTitle();
            confirmDialog.hideCancelButton();
            confirmDialog.hideCloseButton();
            confirmDialog.setConfirmText(getString(R.string.str_ikown));
            confirmDialog.setCancelable(false);
            confirmDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            confirmDialog.show();
        } else if (err.getCode() == 201) {
            ToastUtils.show(R.string.str_girldetail_invalidaccount);
            GirlDetailActivity.this.finish();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollChanged(LockableScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    /**
     * Three fixed tabs: self info, tags and intimacy rank. The fragment fields are assigned when
     * getItem creates each page, or when the pager takes back a page restored with the screen.
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconProvider {

        private SelfFragment selfFragment;
        private TagFragment tagFragment;
        private QinmiFragment qinmiFragment;

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 2 map to the self, tag and intimacy fragments; getCount keeps position
         * within that range.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    selfFragment = new SelfFragment();
                    fragment = selfFragment;
                    break;
                case 1:
                    tagFragment = new TagFragment();
                    fragment = tagFragment;
                    break;
                case 2:
                    qinmiFragment = new QinmiFragment();
                    fragment = qinmiFragment;
                    break;
            }
            return fragment;
        }

        /**
         * A page restored with the screen is not made by getItem: its field is pointed at it here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof SelfFragment) {
                selfFragment = (SelfFragment) fragment;
            } else if (fragment instanceof TagFragment) {
                tagFragment = (TagFragment) fragment;
            } else if (fragment instanceof QinmiFragment) {
                qinmiFragment = (QinmiFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getPageIconResId(int position) {
            return -1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String res = "";
            switch (position) {
                case 0:
                    res = getString(R.string.str_self_detail);
                    break;
                case 1:
                    res = getString(R.string.str_talk_tag);
                    break;
                case 2:
                    res = getString(R.string.str_qinmi_rank);
                    break;
            }
            return res;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Fills all three tabs from the profile; nothing happens when the detail or its girl bean
         * is null.
         */
        public void bindGirlDetail(GirlDetailBean detail) {
            if (detail != null && detail.getmGirlBean() != null) {
                selfFragment.setInfo(detail.getmGirlBean().getBeauty_uid(), "" + detail.getmGirlBean().getAge(),
                        "" + detail.getmGirlBean().getHeight(), detail.getmGirlBean().getJob(), detail.getmGirlBean().getZodiac_sign());
                tagFragment.setTags(detail.getmGirlBean().getTalk_label(), detail.getmGirlBean().getSpecial_label());
                qinmiFragment.setGirl(detail.getmGirlBean());
            }
        }


        /**
         * The first three rank users give the three top images in order; with fewer users the
         * missing ones stay null, so two users pass a null third header.
         */
        public void bindHoneyTop(HoneyTopBean honeyTop) {
            String secondHeader = null, firstHeader = null, thirdHeader = null;
            if (honeyTop != null && honeyTop.getmHoneyUserBean() != null) {
                for (int i = 0; i < honeyTop.getmHoneyUserBean().size(); i++) {
                    HoneyUserBean user = honeyTop.getmHoneyUserBean().get(i);
                    switch (i) {
                        case 0:
                            firstHeader = user.getHeader();
                            break;
                        case 1:
                            secondHeader = user.getHeader();
                            break;
                        case 2:
                            thirdHeader = user.getHeader();
                            break;
                    }
                }
            }
            qinmiFragment.setTopImages(firstHeader, secondHeader, thirdHeader);
        }
    }

}

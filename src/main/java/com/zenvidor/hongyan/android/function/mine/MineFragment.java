/*
 * Shows the signed-in user's profile page: follow, fan and experience counts, avatar, nickname,
 * ID, VIP and coin status, signature, a composed detail line, achievement and authentication
 * states, talk tags, a four-slot photo grid, received gifts and medals. initViews looks up the
 * views once per created view. loadUserInfo then gets a UserBean from the user-center endpoint, or
 * parses the cached JSON when offline, and bindUserInfo writes it into those views and calls the
 * fill helpers. The user field is shared state: the click handlers, the posted photo runnable and
 * the event handler all read it. The fans badge follows the "new_fans_num" preference and
 * MineMessageEvent posts on the application's event bus.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.analytics.event.EventTracker;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.AppLogger;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.common.ClickListener;
import com.zenvidor.hongyan.android.common.LoadingFrame;
import com.zenvidor.hongyan.android.common.bean.Medal;
import com.zenvidor.hongyan.android.function.Invite.InviteDetailActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.common.GiftListV2;
import com.zenvidor.hongyan.android.function.common.ImageDetailActivity;
import com.zenvidor.hongyan.android.function.gift.GiftBean;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.mine.adapter.PhotoWallAdapter;
import com.zenvidor.hongyan.android.function.mine.attent.AttentListActivity;
import com.zenvidor.hongyan.android.function.mine.cache.UserCenterCache;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditSignatureActivity;
import com.zenvidor.hongyan.android.function.mine.editinfo.EditinfoActivity;
import com.zenvidor.hongyan.android.function.mine.message.MineMessageEvent;
import com.zenvidor.hongyan.android.function.mine.setting.SettingActivity;
import com.zenvidor.hongyan.android.function.mine.view.GiftSendItemView;
import com.zenvidor.hongyan.android.function.mine.view.pictureview.ImagePagerActivity;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.NetworkUtils;
import com.zenvidor.hongyan.android.utils.StringUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiError;
import com.zenvidor.hongyan.android.view.BadgeView;
import com.zenvidor.hongyan.android.view.MedalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment {

    private final String tag = this.getClass().getSimpleName();

    private LinearLayout settingLayout;
    private RelativeLayout inviteLayout;
    private LinearLayout fansLayout;
    private BadgeView fansBadge;
    private RelativeLayout fansBadgeLayout;
    private RelativeLayout editTalkTagLayout;
    private RelativeLayout editTalkTag2Layout;
    private LinearLayout oppsexTagContainer;
    private LinearLayout topicTagContainer;
    private TextView talkTagTitle;
    private TextView talkTagTitle2;
    private TextView giftCountText;
    private ScrollView scrollView;
    private LoadingFrame loadingFrame;
    private LinearLayout giftLayout;
    private TextView signatureText;
    private TextView detailText;
    private RelativeLayout signatureLayout;
    private RelativeLayout detailLayout;
    private RelativeLayout achLayout;
    private RelativeLayout carAuthLayout;
    private RelativeLayout idAuthLayout;
    private RelativeLayout medalLayout;
    private TextView achText;
    private TextView carAuthText;
    private TextView identityText;
    private LinearLayout medalContainer;
    private TextView hongyanbiStatusText;
    private ImageView headerImage;
    private TextView nicknameText;
    private LinearLayout attentionLayout;
    private TextView vipStatusText;
    private TextView heroismText;
    private LinearLayout heroismLayout;
    private TextView fansText;
    private ImageView editNameIcon;
    private LinearLayout vipLayout;
    private LinearLayout coinLayout;
    private LinearLayout photoLayout;
    private RecyclerView photoRecyclerView;
    private TextView uidText;
    private TextView attentionText;

    /**
     * Null until a load binds a user. bindUserInfo sets it, and the offline branch of loadUserInfo
     * assigns the parsed cache here directly. Later taps, the photo runnable and the fans event
     * handler read whatever value is current at that moment.
     */
    public UserBean user = null;
    private PhotoWallAdapter photoAdapter;
    /**
     * Holds the visible photos, those not filtered out by fillPhotos, in server order. The photo
     * click listener builds the pager's URL list from this list at tap time, so pager indexes line
     * up with adapter positions for the photos shown.
     */
    private List<UserBean.Photo> photos = new ArrayList<>();
    /**
     * Set in onStop and cleared by onResume or onRefresh. onRefresh reloads only when this is
     * true, so it reloads at most once for each stop.
     */
    private boolean needRefresh = false;


    /**
     * One listener serves every clickable row and switches on the view id. The branches that read
     * user, such as signature, achievement, attention, fans and tags, rely on bindUserInfo having
     * already stored a user.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // The pencil icon and the detail row share this branch. The photo grid's add
                // button calls the same start method with its third argument set to true.
                case R.id.iv_edit_name:
                case R.id.rl_mine_detail:
                    EditinfoActivity.start(getActivity(), user, false,false);
                    break;
                case R.id.rl_mine_signature:
                    intent = new Intent(getActivity(), EditSignatureActivity.class);
                    intent.putExtra("signature", user.getSignature());
                    startActivity(intent);
                    break;
                case R.id.rl_mine_ach:
                    EventTracker.trackEvent(context, "my_chengjiu");
                    intent = new Intent(getActivity(), AchEditActivity.class);
                    intent.putExtra("chengjiu", user.getChengjiu());
                    startActivity(intent);
                    break;
                case R.id.rl_mine_car:
                    EventTracker.trackEvent(context, "my_cardAuth");
                    intent = new Intent(getActivity(), CarAuthActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_mine_id:
                    EventTracker.trackEvent(context, "my_shenfenAuth");
                    intent = new Intent(getActivity(), IdAuthActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_mine_heroism:
                    EventTracker.trackEvent(context, "my_haoqizhi");
                    intent = new Intent(getActivity(), HeroismActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_mine_attention:
                    EventTracker.trackEvent(context, "my_guanzhu");
                    intent = new Intent(getActivity(), AttentListActivity.class);
                    intent.putExtra("attent_num", user.getAttent_num());
                    intent.putExtra("uid", user.getUid());

                    startActivity(intent);
                    break;
                // Clears the fans badge. The stored counter is set to 0 and committed before a
                // type-2 MineMessageEvent is posted, so handlers that run afterwards, this
                // fragment's onEventMainThread included, see the counter already reset.
                case R.id.ll_mine_fans:
                    EventTracker.trackEvent(context, "my_fensi");
                    if (fansBadge != null) {
                        fansBadge.hide();
                        sfApplication.getInstance().preferences.putInt("new_fans_num", 0);
                        sfApplication.getInstance().preferences.commit();
                        MineMessageEvent event = new MineMessageEvent();
                        event.type = 2;
                        sfApplication.postEvent(event);
                    }
                    intent = new Intent(getActivity(), FansActivity.class);
                    intent.putExtra("uid", user.getUid());
                    // FansActivity gets the user's uid together with type 2.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
                case R.id.ll_vip:
                    EventTracker.trackEvent(context, "my_goldvip");
                    // The VIP row and the coin row both open PurchaseActivity, with the argument
                    // pairs (0, 33) and (1, 0).
                    PurchaseActivity.start(getActivity(), 0, 33);
                    break;
                case R.id.ll_coin:
                    PurchaseActivity.start(getActivity(), 1, 0);
                    break;
                case R.id.rl_mine_invite:
                    InviteDetailActivity.start(getActivity());
                    break;
                case R.id.ll_setting:
                    EventTracker.trackEvent(context, "my_setting");
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_edit_talk_tag:
                case R.id.ll_edit_talk_tag2:
                    // Both tag rows open the same selector and pass it the current like-label and
                    // talk-label arrays, so it starts from what is shown.
                    TalkTagSelectActivity.start(getActivity(), user.getLike_label(), user.getTalk_label());
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps user, photos and needRefresh across configuration changes,
        // while the views are rebuilt through onCreateView and onViewCreated. Registering on the
        // bus here pairs with the unregister in onDestroy, so the registration spans the
        // fragment's whole life.
        this.setRetainInstance(true);
        sfApplication.registerEventBus(this);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_mine);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container supplies layout params only and the fragment
        // manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every view creation, which also happens again after a retained rotation.
        // The fresh views then stay in the loading state until the next loadUserInfo binds data.
        initViews(view);
    }

    /**
     * Uses the cache only when the network is down and the account manager holds a user. In every
     * other case, including offline with no account user, it issues the network request. Offline
     * example: a toast is shown, the cached string is parsed, and a null result leaves the frame
     * in its error state, where retry calls this method again.
     */
    public void loadUserInfo() {

        if (!NetworkUtils.isNetworkAvailable(getActivity()) && AccountManager.getInstance().getUser() != null) {
            ToastUtils.show(R.string.network_unknow_error);
            // Assigns user straight from the parse. A null result is caught just below, before
            // bindUserInfo, which would ignore null anyway.
            user = new Gson().fromJson(StringUtils.nonNull(UserCenterCache.getInstance().getData()), new TypeToken<UserBean>() {
            }.getType());
            if (user == null) {
                loadingFrame.showError();
            } else {
                bindUserInfo(user);
                // Both success paths make the scroll view visible and switch the frame to content,
                // so the page appears only once data is bound.
                scrollView.setVisibility(View.VISIBLE);
                loadingFrame.showContent();
            }
        } else {
            // Results are bound only if the fragment is not detached when the response arrives. On
            // error a toast is shown, and a loading frame still up offers a retry.
            new UserCenterRequest(ApiUrls.getUrl("usercenterbaseV3"), null, new ApiCallbacks.ResultCallback<UserBean>() {
                @Override
                public void onSuccess(UserBean bean) {
                    if (!isDetached()) {
                        bindUserInfo(bean);
                        loadingFrame.showContent();
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(final ApiError error) {
                    if (!isDetached()) {
                        ToastUtils.show(error.getMessage());
                        if (loadingFrame.getVisibility() == View.VISIBLE) {
                            loadingFrame.showError();
                        }
                    }

                }
            }).execute();
        }

    }

    /**
     * Finds each view, wires the shared click listener, starts the loading state, sets the fans
     * badge from preferences, hides VIP-specific rows and posts a runnable that sizes the header
     * and photo grid once widths are known.
     */
    public void initViews(View view) {
        photoLayout = (LinearLayout) view.findViewById(R.id.ll_photo);

        vipLayout = (LinearLayout) view.findViewById(R.id.ll_vip);
        vipLayout.setOnClickListener(clickListener);

        coinLayout = (LinearLayout) view.findViewById(R.id.ll_coin);
        coinLayout.setOnClickListener(clickListener);

        medalLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_medal);

        attentionLayout = (LinearLayout) view.findViewById(R.id.ll_mine_attention);
        attentionText = (TextView) view.findViewById(R.id.tv_mine_attention);
        headerImage = (ImageView) view.findViewById(R.id.iv_icon);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        medalContainer = (LinearLayout) view.findViewById(R.id.ll_mine_medal);
        giftLayout = (LinearLayout) view.findViewById(R.id.ll_mine_gift);

        attentionLayout.setOnClickListener(clickListener);

        giftCountText = (TextView) view.findViewById(R.id.tv_gift_count);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView_mine);
        loadingFrame = (LoadingFrame) view.findViewById(R.id.loading_frame);
        // The frame shows loading at once, and its retry hook calls loadUserInfo again, so the
        // error state can recover without a resume.
        loadingFrame.showLoading();
        loadingFrame.setOnRetryListener(new LoadingFrame.OnRetryListener() {
            @Override
            public void onRetry() {
                loadUserInfo();
            }
        });

        uidText = (TextView) view.findViewById(R.id.tv_mine_uid);

        signatureLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_signature);
        signatureLayout.setOnClickListener(clickListener);

        vipStatusText = (TextView) view.findViewById(R.id.tv_vip_status);

        heroismText = (TextView) view.findViewById(R.id.tv_mine_heroism);
        fansText = (TextView) view.findViewById(R.id.tv_mine_fans);

        heroismLayout = (LinearLayout) view.findViewById(R.id.ll_mine_heroism);
        heroismLayout.setOnClickListener(clickListener);
        fansLayout = (LinearLayout) view.findViewById(R.id.ll_mine_fans);
        fansLayout.setOnClickListener(clickListener);

        signatureText = (TextView) view.findViewById(R.id.tv_signature);
        detailText = (TextView) view.findViewById(R.id.tv_detail);
        detailLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_detail);
        detailLayout.setOnClickListener(clickListener);

        achLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_ach);
        achLayout.setOnClickListener(clickListener);
        carAuthLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_car);
        carAuthLayout.setOnClickListener(clickListener);
        idAuthLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_id);
        idAuthLayout.setOnClickListener(clickListener);



        achText = (TextView) view.findViewById(R.id.tv_ach);
        carAuthText = (TextView) view.findViewById(R.id.tv_car_auth);
        identityText = (TextView) view.findViewById(R.id.tv_identity);
        hongyanbiStatusText = (TextView) view.findViewById(R.id.tv_hongyanbi_status);

        fansBadgeLayout = (RelativeLayout) view.findViewById(R.id.rl_fans);
        // The badge is attached to the fans row container. Its text size is 10, its content is
        // centred and it uses the unread-count background.
        fansBadge = new BadgeView(getActivity(), fansBadgeLayout);
        fansBadge.setTextSize(10);
        fansBadge.setGravity(Gravity.CENTER);
        fansBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
        fansBadge.setBadgePosition(2);

        editNameIcon = (ImageView) view.findViewById(R.id.iv_edit_name);
        editNameIcon.setOnClickListener(clickListener);

        // The badge shows the count capped at "99+". For example 150 shows "99+", 7 shows "7", and
        // 0 or less hides the badge. onEventMainThread repeats the same rule when a new event
        // arrives.
        int fansnum = sfApplication.getInstance().preferences.getInt("new_fans_num", 0);
        AppLogger.debug("fansnum:" + fansnum);
        if (fansBadge != null) {
            if (fansnum > 0) {
                if (fansnum > 99) {
                    fansBadge.setText("99+");
                } else {
                    fansBadge.setText(fansnum + "");
                }
                fansBadge.show();
            } else {
                fansBadge.hide();
            }
        }
        oppsexTagContainer = (LinearLayout) view.findViewById(R.id.ll_container_oppsex_tag);
        topicTagContainer = (LinearLayout) view.findViewById(R.id.ll_container_topic_tag);
        talkTagTitle = (TextView) view.findViewById(R.id.tv_title_talk_tag);
        talkTagTitle2 = (TextView) view.findViewById(R.id.tv_title_talk_tag2);
        editTalkTag2Layout = (RelativeLayout) view.findViewById(R.id.ll_edit_talk_tag2);
        editTalkTagLayout = (RelativeLayout) view.findViewById(R.id.ll_edit_talk_tag);
        editTalkTagLayout.setOnClickListener(clickListener);
        editTalkTag2Layout.setOnClickListener(clickListener);

        inviteLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_invite);
        inviteLayout.setOnClickListener(clickListener);

        // Non-VIP users see the heroism row. VIP users have the invite, heroism and medal rows
        // hidden, though bindUserInfo still fills the medal container.
        if (!AccountManager.getInstance().isVip()) {
            heroismLayout.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rl_mine_invite).setVisibility(View.GONE);
            heroismLayout.setVisibility(View.GONE);
            medalLayout.setVisibility(View.GONE);
        }

        settingLayout = (LinearLayout) view.findViewById(R.id.ll_setting);
        settingLayout.setOnClickListener(clickListener);
        photoRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_photo);

        // Posting defers the work until after layout, when getWidth returns real sizes. Each
        // height is then set to its width, which makes the avatar and the photo grid square. A
        // grid 600 px wide, for example, becomes 600 px tall and holds the 2×2 cells.
        photoLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
                headerLp.height = headerImage.getWidth();
                headerImage.setLayoutParams(headerLp);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) photoRecyclerView.getLayoutParams();
                lp.height = photoRecyclerView.getWidth();
                photoRecyclerView.setLayoutParams(lp);

                // Asks the parent to lay out again so that the new heights take effect.
                photoLayout.requestLayout();

                // photoAdapter stays null until this runnable runs, which then fills it if a user
                // was bound before. The grid width is passed for both adapter dimensions.
                photoAdapter = new PhotoWallAdapter(getContext(), photoRecyclerView.getWidth(),
                        photoRecyclerView.getWidth(), new PhotoWallAdapter.OnPhotoClickListener() {
                    @Override
                    public void onPhotoClick(UserBean.Photo photo, View view, boolean isAddBtn, int position) {
                        // URLs come from the full photos list at tap time, which can include
                        // photos beyond the four cells. The tapped position is passed as
                        // image_index, so the pager opens at the matching photo.
                        ArrayList<String> urls = new ArrayList<String>();
                        for (int i = 0; i < photos.size(); i++) {
                            urls.add(photos.get(i).getSrc());
                        }
                        if (isAddBtn) {
                            EditinfoActivity.start(getActivity(), user, true,false);
                        } else {
                            Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                            intent.putStringArrayListExtra("image_urls", urls);
                            intent.putExtra("image_index", position);
                            getActivity().startActivity(intent);
                        }
                    }
                });
                // Two columns with the four items fillPhotos always supplies gives a 2×2 grid.
                photoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                photoRecyclerView.setAdapter(photoAdapter);
                if (user != null) {
                    fillPhotos();
                }
                // Position 0 gets right and bottom gaps, 1 a bottom gap, 2 a right gap, and 3
                // none. Only the inner seams of the 2×2 grid are spaced, and the outer edges stay
                // flush with the square grid.
                photoRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // 按子项位置设置照片之间的间距
                        switch (parent.getChildAdapterPosition(view)) {
                            case 0:
                                outRect.right = getResources().getDimensionPixelOffset(R.dimen.mine_photo_divider);
                                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.mine_photo_divider);
                                break;
                            case 1:
                                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.mine_photo_divider);
                                break;
                            case 2:
                                outRect.right = getResources().getDimensionPixelOffset(R.dimen.mine_photo_divider);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives MineMessageEvent from the bus registered in onCreate. Type 2 is the event posted by
     * the fans tap and hides the badge. Any other type rereads the counter; with 40 fans and a
     * counter of 3, for example, the fans text becomes 43 and the badge shows 3. If no user is
     * bound yet, the fans text is left alone. A later bindUserInfo writes back the server fans
     * count alone.
     */
    public void onEventMainThread(MineMessageEvent event) {


        if (event.type == 2) {
            fansBadge.hide();
        } else {
            int fansnum = sfApplication.getInstance().preferences.getInt("new_fans_num", 0);
            if (fansBadge != null) {
                if (fansnum > 0) {
                    if (user != null) {
                        fansText.setText((user.getFans_num() + fansnum) + "");
                    }
                    if (fansnum > 99) {
                        fansBadge.setText("99+");
                    } else {
                        fansBadge.setText(fansnum + "");
                    }

                    fansBadge.show();
                } else {
                    fansBadge.hide();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the badge reference and ends the bus registration that onCreate made for the
        // retained instance.
        fansBadge = null;
        sfApplication.unregisterEventBus(this);
    }

    /**
     * Returns early on a null bean or when the fragment has no activity, since the body needs
     * getActivity for strings. It stores the bean as user before filling, and the helpers called
     * at the end read user rather than the parameter.
     */
    public void bindUserInfo(UserBean userBean) {
        if (userBean == null || getActivity() == null) {
            return;
        }
        user = userBean;
        attentionText.setText(userBean.getAttent_num() + "");
        heroismText.setText(userBean.getExp() + "");
        fansText.setText(userBean.getFans_num() + "");
        ImageLoaderManager.getInstance().display(userBean.getHeader(), headerImage);
        // The listener reads user at click time, so after a rebind it opens the latest header URL.
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent(context, "my_header");
                Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
                intent.putExtra("url", user.getHeader());
                startActivity(intent);
            }
        });
        nicknameText.setText(userBean.getNickname());
        uidText.setText("ID:" + user.getUid());

        // A non-empty expiry text is shown as is, and otherwise the default VIP tag string is
        // used.
        if (!TextUtils.isEmpty(userBean.getExpire_time())) {
            vipStatusText.setText(userBean.getExpire_time());
        } else {
            vipStatusText.setText(getActivity().getString(R.string.str_vip_tag));
        }


        // Null or empty signatures fall back to the default signature string.
        if (userBean.getSignature() == null || userBean.getSignature().equals("")) {
            signatureText.setText(getActivity().getString(R.string.str_signature_default));
        } else {
            signatureText.setText(userBean.getSignature() + "");
        }

        // Builds the detail line piece by piece. Age and height count as unset when they are "0",
        // and job, star, city and income count as unset when empty. Job, height, city and income
        // each use one format when text already precedes them and another when they come first.
        // Star has only one format. For example, age "0", job "Engineer" and height "170" give
        // "Engineer" followed by the str_user_detail_height text. All six getters must return
        // non-null values, because equals is called on each.
        String detail = "";

        if (!userBean.getAge().equals("0")) {
            detail = getString(R.string.str_user_detail_age, userBean.getAge());
        }

        if (!userBean.getJob().equals("") && !detail.equals("")) {
            detail = detail + getString(R.string.str_user_detail_job, userBean.getJob());
        } else if (!userBean.getJob().equals("")) {
            detail = detail + userBean.getJob();
        }

        if (!userBean.getHeight().equals("0") && !detail.equals("")) {
            detail = detail + getString(R.string.str_user_detail_height, userBean.getHeight());
        } else if (!userBean.getHeight().equals("0")) {
            detail = detail + getString(R.string.str_height, userBean.getHeight());
        }

        if (!userBean.getStar().equals("")) {
            detail = detail + getString(R.string.str_user_detail_star, userBean.getStar());
        }

        if (!userBean.getCity().equals("") && !detail.equals("")) {
            detail = detail + getString(R.string.str_user_detail_city, userBean.getCity());
        } else if (!userBean.getCity().equals("")) {
            detail = detail + getString(R.string.str_user_city, userBean.getCity());
        }

        if (!userBean.getIncome().equals("") && !detail.equals("")) {
            detail = detail + getString(R.string.str_user_detail_income, userBean.getIncome());
        } else if (!userBean.getIncome().equals("")) {
            detail = detail + getString(R.string.str_user_income, userBean.getIncome());
        }

        // detail is still the original literal only when no branch above assigned to it, so this
        // reference comparison selects the fallback in exactly that case.
        if (detail == "") {
            detail = getString(R.string.str_nosetting);
        }


        detailText.setText(detail);

        // An empty or null achievement leaves the text as it was, the layout default or the
        // previous bind's value.
        if (user.getChengjiu() != null && !user.getChengjiu().equals("")) {
            achText.setText(user.getChengjiu());
        }


        // Car status 1 shows str_shenhezhong, status 3 shows the server's message, and any other
        // status shows the default car-auth tag. car_id must be non-null. The identity block below
        // follows the same rule using id_card.
        if (user.getCar_id().getStatus() == 1 || user.getCar_id().getStatus() == 3) {
            if (user.getCar_id().getStatus() == 1) {
                carAuthText.setText(R.string.str_shenhezhong);
            } else {
                carAuthText.setText(user.getCar_id().getMsg());
            }
        } else {
            carAuthText.setText(getActivity().getText(R.string.str_carauth_tag));
        }

        if (user.getId_card().getStatus() == 1 || user.getId_card().getStatus() == 3) {
            if (user.getId_card().getStatus() == 1) {
                identityText.setText(R.string.str_shenhezhong);
            } else {
                identityText.setText(user.getId_card().getMsg());
            }

        } else {
            identityText.setText(getActivity().getText(R.string.str_idauth_tag));
        }

        // A positive gold count is formatted into str_gold_name, and zero or less shows the charge
        // prompt.
        if (user.getGold() > 0) {
            hongyanbiStatusText.setText(getString(R.string.str_gold_name, user.getGold()));
        } else {
            hongyanbiStatusText.setText(getString(R.string.str_hongyanbi_charge));
        }
        // The tag, photo and medal helpers update the views at once. fillGiftList fills its row
        // later, when the gift catalog callback runs.
        fillTalkTags();
        fillPhotos();
        fillGiftList();
        fillMedals();
    }


    /**
     * Both containers are cleared first, so repeated binds replace the tags instead of adding to
     * them. One params object, with a 9 dp left margin, is shared by every styled tag. An empty
     * label array shows a grey 14 sp hint in place of tags. Both arrays must be non-null, since
     * length is read.
     */
    private void fillTalkTags() {
        talkTagTitle.setText(R.string.title_style_like);
        talkTagTitle2.setText(R.string.title_talk_topic);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(9);

        oppsexTagContainer.removeAllViews();
        topicTagContainer.removeAllViews();
        //异性喜欢
        if (user.getLike_label().length > 0) {
            for (String str : user.getLike_label()) {
                TextView tag = new TextView(new ContextThemeWrapper(context,
                        R.style.talk_tag_text_style), null, R.style.talk_tag_text_style);
                tag.setText(str);
                tag.setLayoutParams(params);
                oppsexTagContainer.addView(tag);
            }
        } else {
            TextView tag = new TextView(context);
            tag.setTextSize(14);
            tag.setTextColor(getResources().getColor(R.color.mine_font_grey));
            tag.setText(R.string.title_what_oppsex_like);
            oppsexTagContainer.addView(tag);
        }
        if (user.getTalk_label().length > 0) {
            for (String str : user.getTalk_label()) {
                TextView tag = new TextView(new ContextThemeWrapper(context,
                        R.style.talk_tag_text_style), null, R.style.talk_tag_text_style);
                tag.setText(str);
                tag.setLayoutParams(params);
                topicTagContainer.addView(tag);
            }
        } else {
            TextView tag = new TextView(context);
            tag.setTextSize(14);
            tag.setTextColor(getResources().getColor(R.color.mine_font_grey));
            tag.setText(R.string.tips_add_topic_good_at);
            topicTagContainer.addView(tag);
        }
    }

    /**
     * The gift catalog loads through a callback. Inside it, user, and so the total, is read at
     * callback time. Entries whose id is not in the catalog are skipped, yet they still count
     * toward the server's total.
     */
    private void fillGiftList() {
        GiftManager.getInstance().loadGifts(new GiftManager.GiftListCallback() {
            @Override
            public void onGiftList(List<GiftBean> gifts) {
                // Each gift cell is 64 dp square with a 10 dp right margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(64),
                        DensityUtils.dp2px(64));
                params.rightMargin = DensityUtils.dp2px(10);

                // The row is cleared inside the callback, so when several loads run, the last
                // callback to arrive decides what stays on screen.
                giftLayout.removeAllViews();

                if (user.getGift_list_v2() != null && user.getGift_list_v2().getGift_list() != null
                        && user.getGift_list_v2().getGift_list().size() > 0) {
                    List<GiftListV2.GiftNum> giftList = user.getGift_list_v2().getGift_list();
                    for (int i = 0; i < giftList.size(); i++) {
                        GiftBean gift = GiftManager.getInstance().getGift(giftList.get(i).getGift_id());
                        if (gift != null) {
                            GiftSendItemView giftItem = new GiftSendItemView(getActivity());
                            giftItem.setData(gift.getImg().getImg2(), giftList.get(i).getNum());
                            giftLayout.addView(giftItem, params);
                        }
                    }
                    giftCountText.setText(getString(R.string.str_sendgift_num_title,
                            String.valueOf(user.getGift_list_v2().getGift_num_sum())));
                } else {
                    // With no gift list or an empty one, a single centred hint spans the screen
                    // width and the count reads "0".
                    TextView tag = new TextView(context);
                    tag.setText(R.string.tips_no_gift_record);
                    tag.setWidth(DensityUtils.screenWidth);
                    tag.setTextSize(14);
                    tag.setTextColor(context.getResources().getColor(R.color.fuzhulei_wenzi_yanse));
                    tag.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    tag.setGravity(Gravity.CENTER);
                    giftLayout.addView(tag);
                    giftCountText.setText(getString(R.string.str_sendgift_num_title, "0"));
                }
            }
        });
    }

    /**
     * Clears the container, then calls user.sortMedals before walking the medals. Each one shown
     * is a 64 dp image with a 23 dp right margin, drawn from its light image when have is 1 and
     * from its dark image otherwise. An empty medal list leaves the container empty. getMedal must
     * be non-null.
     */
    private void fillMedals() {

        medalContainer.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(64),
                DensityUtils.dp2px(64));
        params.rightMargin = DensityUtils.dp2px(23);

        if (user.getMedal().size() > 0) {
            user.sortMedals();
            for (int i = 0; i < user.getMedal().size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                //id 为 2、3 的勋章不在此处显示
                if (user.getMedal().get(i).getId() == 3 || user.getMedal().get(i).getId() == 2) {
                    continue;
                }
                if (user.getMedal().get(i).getHave() == 1) {
                    ImageLoaderManager.getInstance().display(user.getMedal().get(i).getLight(), imageView);
                } else {
                    ImageLoaderManager.getInstance().display(user.getMedal().get(i).getDark(), imageView);
                }
                // The Medal travels on the view's tag, so the click handler reads it from the
                // tapped view and no loop variable is captured.
                imageView.setTag(user.getMedal().get(i));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Medal bean = (Medal) v.getTag();
                        MedalDialog dialog = new MedalDialog(getActivity());
                        dialog.setMedal(bean);
                        dialog.show();
                    }
                });
                medalContainer.addView(imageView, params);
            }
        }


    }

    /**
     * Drops photos with verify_status 2, then gives the adapter exactly four items. Six visible
     * photos give the first four; one gives that photo plus three empty Photo objects. photos
     * keeps every visible photo for the image pager. Before the posted runnable has created
     * photoAdapter, the runnable fills it.
     */
    public void fillPhotos() {
        // Clearing first keeps repeated binds from stacking photos. The pager list and the grid
        // are rebuilt together from the current user.
        photos.clear();
        for (int i = 0; i < user.getPhotos().size(); i++) {
            if (user.getPhotos().get(i).getVerify_status() != 2) {
                photos.add(user.getPhotos().get(i));
            }
        }
        List<UserBean.Photo> photoList = new ArrayList<UserBean.Photo>();
        for (int i = 0; i < photos.size() && i < 4; i++) {
            photoList.add(photos.get(i));
        }
        // With more than four visible photos, 4 minus the size is negative and no placeholders are
        // added.
        for (int i = 0; i < 4 - photos.size(); i++) {
            photoList.add(new UserBean.Photo());
        }
        // Until the posted runnable creates the adapter, only photos is updated, and the runnable
        // calls this method again once the adapter exists.
        if (photoAdapter != null) {
            photoAdapter.setData(photoList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume while the root view is visible. needRefresh is cleared first so
        // that a following onRefresh does not request the same data a second time.
        if (getView().getVisibility() == View.VISIBLE) {
            needRefresh = false;
            loadUserInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the data as possibly stale, so the next onRefresh reloads unless a visible
        // onResume has reloaded first.
        needRefresh = true;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The flag is cleared before loading, so repeated onRefresh calls between stops start only
        // one request.
        if (needRefresh) {
            needRefresh = false;
            loadUserInfo();
        }
    }
}

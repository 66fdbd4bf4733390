/*
 * Robolectric tests of the user-center tab of MainActivity, run against a stub server whose seed
 * data the tests read and edit. start() signs in seed user 0, builds the activity, picks the tab
 * and keeps the MineFragment it finds. waitLoaded() then drives the main looper until the page is
 * loaded. Each test reads views by id through small helpers. It checks image requests by reading
 * the image loader's private map through reflection, and it checks navigation by taking the next
 * started intent from the shadow application. Seed edits made after start() are expected to show
 * up only on later loads.
 */
package com.zenvidor.hongyan.android.function.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.bean.UserBean;
import com.zenvidor.hongyan.android.function.mine.message.MineMessageEvent;
import com.zenvidor.hongyan.android.utils.image.ImageLoaderManager;
import com.zenvidor.hongyan.android.view.MedalDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stub.StubServer;

public class MineFragmentTest extends RobolectricBase {

    /**
     * Kept so that tests can drive the lifecycle after setup, for example pause/resume or stop.
     */
    private ActivityController<MainActivity> controller;
    private MineFragment fragment;
    /**
     * The tab index returned by chooseTab, so a test can select the same tab again.
     */
    private int tab;

    /** Starts MainActivity signed in and chooses the mine tab. */
    private void start() {
        // Signing in comes before the activity is built, so the tab first loads as that user.
        signIn(seedUser(0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab = chooseTab(controller.get(), R.string.title_mine);
        // Scans every fragment and keeps the last MineFragment seen; if none exists, fragment
        // stays null and every view lookup fails.
        for (Fragment added : controller.get().getSupportFragmentManager().getFragments()) {
            if (added instanceof MineFragment) {
                fragment = (MineFragment) added;
            }
        }
    }

    /**
     * Each poll idles the main looper for 20 ms so that posted work and short delays run; four
     * cells is the seeded grid, two photos and two add cells.
     */
    private void waitLoaded() throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return view(R.id.scrollView_mine).getVisibility() == View.VISIBLE && cells().getChildCount() == 4;
        });
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String firstChildText(int id) {
        return ((TextView) ((ViewGroup) view(id)).getChildAt(0)).getText().toString();
    }

    private ViewGroup cells() {
        return (ViewGroup) view(R.id.recycler_photo);
    }

    /** The photo grid's cells: p a photo, + an add cell. */
    private String cellKinds() {
        // A cell counts as an add cell when its second child is visible, so two kept photos
        // followed by two add cells read "pp++".
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < cells().getChildCount(); i++) {
            kinds.append(((ViewGroup) cells().getChildAt(i)).getChildAt(1).getVisibility() == View.VISIBLE ? '+' : 'p');
        }
        return kinds.toString();
    }

    /**
     * Returns the live seed object rather than a copy, so edits change what the stub answers on
     * later requests.
     */
    private JsonObject serverUser() {
        return server.seed().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info is how offline is modelled; online is a connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /** The address the image loader was last asked to show in view. */
    @SuppressWarnings("unchecked")
    private static String shown(ImageView view) throws Exception {
        // Reading the address the loader was asked for means no image ever has to be fetched or
        // decoded; the result is null if that view was never requested.
        Field wanted = ImageLoaderManager.class.getDeclaredField("wanted");
        wanted.setAccessible(true);
        return ((Map<ImageView, String>) wanted.get(ImageLoaderManager.getInstance())).get(view);
    }

    private Intent open(View view) {
        // Each call consumes one intent from the shadow's queue, and the result is null if the
        // click started nothing.
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent open(int id) {
        return open(view(id));
    }

    private static String target(Intent intent) {
        // The short name is relative to the app package, which is why expected names start with a
        // dot.
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void tabLoadsEveryRowOfTheUserCenter() throws Exception {
        // Adding one followed uid makes the attention count "1".
        serverUser().getAsJsonArray("follows").add("20001");
        start();
        waitLoaded();
        assertEquals("1", text(R.id.tv_mine_attention));
        assertEquals("1", text(R.id.tv_mine_fans));
        assertEquals("1200", text(R.id.tv_mine_heroism));
        assertTrue(shown((ImageView) view(R.id.iv_icon)).endsWith("img/u10001.png"));
        assertEquals("晴天", text(R.id.tv_nickname));
        assertEquals("ID:10001", text(R.id.tv_mine_uid));
        assertEquals("开通VIP会员", text(R.id.tv_vip_status));
        assertEquals("爱笑的人运气不会太差", text(R.id.tv_signature));
        assertEquals("26岁，设计师，175cm，杭州", text(R.id.tv_detail));
        assertEquals("年度优秀设计师", text(R.id.tv_ach));
        assertEquals("审核中", text(R.id.tv_car_auth));
        assertEquals("证件照不清晰，请重新上传", text(R.id.tv_identity));
        assertEquals("520红颜币", text(R.id.tv_hongyanbi_status));
        assertEquals("温柔", firstChildText(R.id.ll_container_oppsex_tag));
        assertEquals("添加你擅长的话题", firstChildText(R.id.ll_container_topic_tag));
        // Photo 2 was turned down: photos 1 and 3, then two add cells.
        assertTrue(shown((ImageView) ((ViewGroup) cells().getChildAt(1)).getChildAt(0)).endsWith("img/p3.png"));
        assertEquals("pp++", cellKinds());
        assertEquals("送出的礼物（4）", text(R.id.tv_gift_count));
        assertEquals(2, ((ViewGroup) view(R.id.ll_mine_gift)).getChildCount());
        // Medal 2 is left out; the lit one comes first.
        ViewGroup medals = (ViewGroup) view(R.id.ll_mine_medal);
        assertEquals(2, medals.getChildCount());
        assertTrue(shown((ImageView) medals.getChildAt(0)).endsWith("img/m4l.png"));
        assertTrue(shown((ImageView) medals.getChildAt(1)).endsWith("img/m1d.png"));
    }

    @Test
    public void offlineShowsTheCachedUserOrAnErrorThatRetries() throws Exception {
        // The first load runs with no network, so the error frame with its retry text must show
        // instead of the page.
        setOnline(false);
        start();
        assertEquals(View.VISIBLE, view(R.id.loading_frame).getVisibility());
        assertEquals("加载失败，点击重试", firstChildText(R.id.loading_frame));

        setOnline(true);
        ((ViewGroup) view(R.id.loading_frame)).getChildAt(0).performClick();
        waitLoaded();
        assertEquals(View.GONE, view(R.id.loading_frame).getVisibility());

        // The server now holds a new name, but a resume while offline must keep the cached "晴天".
        serverUser().addProperty("nickname", "改过的名字");
        setOnline(false);
        controller.pause().resume();
        assertEquals("晴天", text(R.id.tv_nickname));
    }

    @Test
    public void aFailedLoadShowsTheErrorThatRetries() throws Exception {
        // Every user-center request now fails with 500, and the server's message must reach a
        // toast.
        server.route("usercenterbaseV3", params -> {
            throw new StubServer.Failure(500, "服务器繁忙");
        });
        start();
        waitFor(() -> "加载失败，点击重试".equals(firstChildText(R.id.loading_frame)));
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        // Restoring normal routes before the retry is what lets the retry load the page.
        server.reset();
        ((ViewGroup) view(R.id.loading_frame)).getChildAt(0).performClick();
        waitLoaded();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        start();
        waitLoaded();
        Intent intent = open(R.id.iv_edit_name);
        assertEquals(".function.mine.editinfo.EditinfoActivity", target(intent));
        // The edit screen gets the whole user bean, not just the uid.
        assertEquals("10001", ((UserBean) intent.getSerializableExtra("user")).getUid());
        assertEquals(".function.mine.editinfo.EditinfoActivity", target(open(R.id.rl_mine_detail)));
        assertEquals("爱笑的人运气不会太差", open(R.id.rl_mine_signature).getStringExtra("signature"));
        assertEquals("年度优秀设计师", open(R.id.rl_mine_ach).getStringExtra("chengjiu"));
        assertEquals(".function.mine.CarAuthActivity", target(open(R.id.rl_mine_car)));
        assertEquals(".function.mine.IdAuthActivity", target(open(R.id.rl_mine_id)));
        assertEquals(".function.mine.HeroismActivity", target(open(R.id.ll_mine_heroism)));
        intent = open(R.id.ll_mine_attention);
        assertEquals(".function.mine.attent.AttentListActivity", target(intent));
        assertEquals("10001", intent.getStringExtra("uid"));
        intent = open(R.id.ll_mine_fans);
        assertEquals(".function.mine.FansActivity", target(intent));
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals(33, open(R.id.ll_vip).getIntExtra("source", 0));
        assertEquals(1, open(R.id.ll_coin).getIntExtra("tab", 0));
        assertEquals(".function.Invite.InviteDetailActivity", target(open(R.id.rl_mine_invite)));
        assertEquals(".function.mine.setting.SettingActivity", target(open(R.id.ll_setting)));
        assertArrayEquals(new String[] {"温柔"}, open(R.id.ll_edit_talk_tag2).getStringArrayExtra("like_label"));
        // Cell 1 is the second kept photo, so the pager opens at index 1 over the two kept photos
        // only.
        intent = open(cells().getChildAt(1));
        assertEquals(".function.mine.view.pictureview.ImagePagerActivity", target(intent));
        assertEquals(1, intent.getIntExtra("image_index", 0));
        assertEquals(2, intent.getStringArrayListExtra("image_urls").size());
        // Cell 3 is an add cell, so it opens the picker flag instead of the pager.
        assertTrue(open(cells().getChildAt(3)).getBooleanExtra("add_photo", false));
        // The avatar viewer receives the relative image path as stored in the seed.
        assertEquals("img/u10001.png", open(R.id.iv_icon).getStringExtra("url"));
        ((ViewGroup) view(R.id.ll_mine_medal)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MedalDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fansBadgeShowsTheNewFansUntilTheListIsOpened() throws Exception {
        sfApplication.Preferences preferences = sfApplication.getInstance().preferences;
        // 150 new fans is above the cap, so the badge shows "99+".
        preferences.putInt("new_fans_num", 150);
        preferences.commit();
        start();
        waitLoaded();
        TextView badge = (TextView) ((ViewGroup) view(R.id.rl_fans)).getChildAt(1);
        assertEquals("99+", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Opening the fans list both hides the badge and resets the stored count to 0.
        open(R.id.ll_mine_fans);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, preferences.getInt("new_fans_num", -1));

        preferences.putInt("new_fans_num", 5);
        preferences.commit();
        // A MineMessageEvent with its default type re-reads the stored count: the badge shows 5
        // and the fans total becomes 1 seeded + 5 = 6.
        sfApplication.postEvent(new MineMessageEvent());
        assertEquals("5", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("6", text(R.id.tv_mine_fans));
        MineMessageEvent opened = new MineMessageEvent();
        // Type 2 only hides the badge.
        opened.type = 2;
        sfApplication.postEvent(opened);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void reloadsOnResumeAndOnRefreshOnlyAfterStop() throws Exception {
        start();
        waitLoaded();
        serverUser().addProperty("nickname", "二号");
        // Selecting the tab again while the activity never stopped must not reload.
        controller.get().selectTab(tab);
        // The real sleep gives any request time to answer before idling, so the unchanged name
        // shows that no reload happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("晴天", text(R.id.tv_nickname));

        // After pause and stop, selecting the tab does reload.
        controller.pause().stop();
        controller.get().selectTab(tab);
        waitFor(() -> text(R.id.tv_nickname).equals("二号"));

        serverUser().addProperty("nickname", "三号");
        // Restarting and resuming the activity reloads as well.
        controller.restart().resume();
        waitFor(() -> text(R.id.tv_nickname).equals("三号"));
    }

    @Test
    public void summaryAndStatusFollowTheirRules() throws Exception {
        start();
        waitLoaded();
        JsonObject user = seedUser(0);
        user.addProperty("age", "0");
        user.addProperty("job", "");
        user.addProperty("height", "170");
        user.addProperty("city", "西湖");
        user.addProperty("gold", 0);
        user.addProperty("signature", "");
        user.addProperty("expire_time", "2030-01-01到期");
        user.getAsJsonObject("car_id").addProperty("status", 3);
        user.getAsJsonObject("car_id").addProperty("msg", "行驶证模糊");
        user.getAsJsonObject("id_card").addProperty("status", 1);
        fragment.bindUserInfo(new Gson().fromJson(user, UserBean.class));
        assertEquals("170cm，西湖", text(R.id.tv_detail));
        assertEquals("充值红颜币", text(R.id.tv_hongyanbi_status));
        assertEquals("写一句签名，让大家认识你", text(R.id.tv_signature));
        assertEquals("2030-01-01到期", text(R.id.tv_vip_status));
        assertEquals("行驶证模糊", text(R.id.tv_car_auth));
        assertEquals("审核中", text(R.id.tv_identity));
        assertEquals("送出的礼物（0）", text(R.id.tv_gift_count));

        user.addProperty("age", "20");
        user.addProperty("job", "医生");
        user.addProperty("height", "0");
        user.addProperty("city", "");
        user.addProperty("income", "1万");
        // Car status 0 means not yet submitted, shown as "车辆认证：去认证".
        user.getAsJsonObject("car_id").addProperty("status", 0);
        fragment.bindUserInfo(new Gson().fromJson(user, UserBean.class));
        assertEquals("20岁，医生，月收入1万", text(R.id.tv_detail));
        assertEquals("车辆认证：去认证", text(R.id.tv_car_auth));

        user.addProperty("age", "0");
        user.addProperty("job", "");
        user.addProperty("income", "");
        fragment.bindUserInfo(new Gson().fromJson(user, UserBean.class));
        assertEquals("未设置资料", text(R.id.tv_detail));
    }
}

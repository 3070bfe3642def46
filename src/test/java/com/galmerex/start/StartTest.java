package com.galmerex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galmerex.AppTest;
import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.cart.CartFragment;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.launch.FirstActivity;
import com.galmerex.activity.launch.LaunchActivity;
import com.galmerex.activity.mine.MineFragment;
import com.galmerex.activity.mine.order.WaitForDeliverActivity;
import com.galmerex.activity.o2o.O2OFragment;
import com.galmerex.activity.oshop.OshopFragment;
import com.galmerex.database.manager.DeviceDataManager;
import com.galmerex.database.manager.LocDataManager;
import com.galmerex.stub.StartApi;
import com.galmerex.stub.StubServer;
import com.galmerex.xgpush.WebScriptActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app's start: splash, guide, main screen with its tabs, version check, auto-login, push clicks. */
public class StartTest extends AppTest {

    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The activity the given one started last, or null. */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void passTime(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void splashUploadsDeviceFillsRegionsAndOpensGuide() throws Exception {
        int before = StartApi.DEVICES.size();
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        DeviceDataManager devices = new DeviceDataManager(app());
        waitFor(devices::isUploaded);
        assertTrue(StartApi.DEVICES.size() > before);
        assertEquals(Build.MODEL, StartApi.DEVICES.get(StartApi.DEVICES.size() - 1).get("model"));
        LocDataManager regions = LocDataManager.getInstance(null);
        waitFor(() -> regions.getRegions(LocDataManager.PROVINCE, null).size() == 4);
        assertEquals("广州市", regions.getRegions(LocDataManager.CITY, "440000").get(0).getRegion_name());
        assertEquals("天河区", regions.getRegions(LocDataManager.ZONE, "440100").get(2).getRegion_name());

        assertNull(started(splash));
        passTime(2);
        assertEquals(LaunchActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideLeadsToMainAndIsSkippedNextTime() throws Exception {
        LaunchActivity guide = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, dot(guide));
        pager.setCurrentItem(1);
        assertEquals(1, dot(guide));
        pager.setCurrentItem(2);
        assertEquals(2, dot(guide));
        pager.getChildAt(0).performClick(); // the last page was added at index 0
        assertFalse(prefs("config").getBoolean("is_first_time", true));
        assertEquals(MainFragmentActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());

        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        passTime(2);
        assertEquals(MainFragmentActivity.class.getName(), started(splash));
    }

    /** The dot drawn in the app colour, read from the pixels at the three dots' centres. */
    private static int dot(Activity guide) {
        View dots = guide.findViewById(R.id.dot_list_launch);
        Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        for (int i = 0; i < 3; i++) {
            if (bitmap.getPixel(dots.getWidth() * (i + 1) / 4, dots.getHeight() / 2) == guide.getResources().getColor(R.color.app_color)) return i;
        }
        return -1;
    }

    @Test
    public void tabsShowTheirFragmentsAndBackTwiceLeaves() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        int[] tabs = {R.id.o2o_page_layout, R.id.home_page_layout, R.id.carts_page_layout, R.id.mine_page_layout};
        int[] labels = {R.id.o2o_page, R.id.home_page, R.id.carts_page, R.id.mine_page};
        Class<?>[] frags = {O2OFragment.class, OshopFragment.class, CartFragment.class, MineFragment.class};
        for (int i : new int[]{1, 2, 3, 0}) {
            main.findViewById(tabs[i]).performClick();
            settle();
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!f.isHidden()) {
                    assertNull(shown);
                    shown = f;
                }
            }
            assertEquals(frags[i], shown.getClass());
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j ? main.getResources().getColor(R.color.app_color) : main.getResources().getColor(R.color.text_dim_gray),
                        ((TextView) main.findViewById(labels[j])).getCurrentTextColor());
            }
        }

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        passTime(3);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newVersionOffersDownload() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(StubServer.data().getAsJsonObject("version").get("info").getAsString(), ((TextView) dialog.findViewById(R.id.tvUpgradeVersionInfo)).getText().toString());
        assertFalse(prefs("config").getBoolean("is_last_version", true));
        dialog.findViewById(R.id.btnUpgradeConfirm).performClick();
        assertFalse(dialog.isShowing());
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        String apk = new String(java.nio.file.Files.readAllBytes(new java.io.File(install[0].getData().getPath()).toPath()), "UTF-8");
        assertTrue(apk, apk.contains("1.1"));
    }

    @Test
    public void expiredLoginIsRenewedOnlyWithAutoLogin() throws Exception {
        loginBuyer();
        String old = prefs("login").getString("token", null);
        prefs("login").edit().putLong("expire_time", 1).putBoolean("auto_login", true).putString("password", BUYER_PASSWORD).commit();
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        waitFor(() -> !old.equals(prefs("login").getString("token", null)));
        assertTrue(prefs("login").getBoolean("login_status", false));

        prefs("login").edit().putLong("expire_time", 1).putBoolean("auto_login", false).commit();
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        assertNull(prefs("login").getString("token", null));
        assertFalse(prefs("login").getBoolean("login_status", true));
    }

    @Test
    public void pushClickOpensProductOrPage() throws Exception {
        XGPushManager.clickedResult = click("{\"type\":\"0\",\"pid\":\"2\"}");
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra(GoodDetailActivity.GOOD_DETAIL_PID));

        XGPushManager.clickedResult = click("{\"type\":\"1\",\"url\":\"http://m.shop.example/activity/1\"}");
        c.pause().resume();
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(WebScriptActivity.class.getName(), web.getComponent().getClassName());
        WebScriptActivity page = Robolectric.buildActivity(WebScriptActivity.class, web).setup().get();
        assertEquals("活动详情", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        assertEquals("http://m.shop.example/activity/1", shadowOf((android.webkit.WebView) page.findViewById(R.id.best_match_webView)).getLastLoadedUrl());
    }

    private static XGPushClickedResult click(String content) {
        Bundle extras = new Bundle();
        extras.putString("custom_content", content);
        return new XGPushClickedResult(extras);
    }

    @Test
    public void paidOrderReturnOpensWaitForDelivery() throws Exception {
        loginBuyer();
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        assertNull(started(c.get()));
        c.newIntent(new Intent(app(), MainFragmentActivity.class).putExtra("is_from_cashier", true));
        assertEquals(WaitForDeliverActivity.class.getName(), started(c.get()));
    }
}

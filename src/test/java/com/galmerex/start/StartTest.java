/*
 * Robolectric tests of the app's start-up path, each building real activities and driving their
 * lifecycle: the splash screen, the guide pager, the main screen's tabs and back handling, the
 * version check and upgrade download, renewal of an expired login, push-notification clicks and
 * the return from the cashier. Delays on the main looper are run by advancing its clock with
 * passTime, so timed navigation is seen without real waiting, while the server round trips are
 * awaited with waitFor. State is shared through SharedPreferences files and through static fields
 * of LocDataManager, StartApi and XGPushManager, so several tests reset or seed these before
 * building an activity.
 */
package com.galmerex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmerex.AppStart;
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
import com.galmerex.network.manager.NetworkManager;
import com.galmerex.stub.StartApi;
import com.galmerex.stub.StubServer;
import com.galmerex.xgpush.MyXGPushReceiver;
import com.galmerex.xgpush.WebScriptActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The app's start: splash, guide, main screen with its tabs, version check, auto-login, push clicks. */
public class StartTest extends AppTest {

    /**
     * Returns the app context's preferences file with that name; any code in the app asking for
     * the same name gets the same file, which lets tests seed state before a screen starts and
     * read what it stored afterwards.
     */
    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The activity the given one started last, or null. */
    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent from Robolectric's queue of started
        // activities, so a second call on the same activity returns the following start, or null
        // once the queue is empty.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent must name an explicit component, since getComponent() is dereferenced
        // without a check; only the class name is compared by callers.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void passTime(int seconds) {
        // Advances the main looper's clock by that many seconds and runs what falls due in that
        // span; for example, passTime(2) runs a runnable posted with a delay of up to 2000 ms but
        // not one of 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A first start in a new process: the region manager, kept in statics, is not built yet. */
    private static void newProcess() throws Exception {
        // Both fields are static, so set(null, null) clears the class-level value; setAccessible
        // lets the test write them whatever their visibility.
        for (String name : new String[]{"mLocDataManager", "mStorageManager"}) {
            Field f = LocDataManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The province list is emptied in place rather than replaced, so the same list object
        // stays in the field and anything already holding it sees it empty.
        Field provinces = LocDataManager.class.getDeclaredField("mProvince");
        provinces.setAccessible(true);
        ((List<?>) provinces.get(null)).clear();
    }

    /** The device info uploads the server got from a device. */
    private static List<Map<String, String>> uploads(String devId) {
        // The filter runs while holding the list's monitor, so any writer that also locks
        // StartApi.DEVICES cannot change the list in the middle of the stream.
        synchronized (StartApi.DEVICES) {
            // Keeps every upload whose devId field equals the argument, duplicates included, and
            // copies them into a new list; this is how the offline test can count exactly one
            // upload.
            return StartApi.DEVICES.stream().filter(d -> devId.equals(d.get("devId"))).collect(Collectors.toList());
        }
    }

    @Test
    public void splashUploadsDeviceFillsRegionsAndOpensGuide() throws Exception {
        // Clears the region statics first so the splash has to build the region tree itself, as on
        // a first launch.
        newProcess();
        // A fixed ANDROID_ID makes the upload findable: the lookup key below is this id with
        // "_null" appended.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "first-phone");
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        DeviceDataManager devices = new DeviceDataManager(app());
        // The device manager must report the upload before the stub server's record is read, or
        // the lookup could come back empty.
        waitFor(devices::isUploaded);
        assertEquals(Build.MODEL, uploads("first-phone_null").get(0).get("model"));
        assertNotNull(prefs("xg_push").getString("token", null));
        LocDataManager regions = LocDataManager.getInstance(null);
        // the asset's last row (宁波市's last district) is in once the whole tree is
        waitFor(() -> regions.getRegions(LocDataManager.ZONE, "330200").size() == 1);
        // Spot checks against the region asset: the province count, the first city under one
        // province code and, by list position, the third district under one city code.
        assertEquals(4, regions.getRegions(LocDataManager.PROVINCE, null).size());
        assertEquals("广州市", regions.getRegions(LocDataManager.CITY, "440000").get(0).getRegion_name());
        assertEquals("天河区", regions.getRegions(LocDataManager.ZONE, "440100").get(2).getRegion_name());

        // Nothing has been started yet, so the splash's navigation waits for time to pass rather
        // than running during setup.
        assertNull(started(splash));
        // Two seconds release the splash's delayed jump; with no guide flag stored, it opens
        // LaunchActivity and the splash finishes itself.
        passTime(2);
        assertEquals(LaunchActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftEarlyOpensGuideOnlyOnReturn() {
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        // One second in, the splash is stopped, and the next three seconds take it past the two
        // seconds that the first test needed.
        passTime(1);
        c.pause().stop();
        passTime(3);
        // Even so nothing starts while the splash is stopped, so the delayed jump is held back,
        // not lost.
        assertNull(started(c.get()));
        // After restart and resume, two more seconds are enough for the guide to open, so the
        // delay is counted again from the return.
        c.restart().start().resume();
        passTime(2);
        assertEquals(LaunchActivity.class.getName(), started(c.get()));
    }

    @Test
    public void guideLeadsToMainAndIsSkippedNextTime() throws Exception {
        LaunchActivity guide = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // The guide has three pages, and dot(guide) must follow the current page, index for index.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, dot(guide));
        pager.setCurrentItem(1);
        assertEquals(1, dot(guide));
        pager.setCurrentItem(2);
        assertEquals(2, dot(guide));
        // Tapping the last page leaves the guide; the default of true in getBoolean makes the next
        // assertion fail if is_first_time was never written.
        AppStart.tapPageInView(pager);
        assertFalse(prefs("config").getBoolean("is_first_time", true));
        assertEquals(MainFragmentActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());

        // A second splash now finds the stored flag and goes straight to the main screen, skipping
        // the guide.
        FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
        passTime(2);
        assertEquals(MainFragmentActivity.class.getName(), started(splash));
    }

    @Test
    public void backOnGuideAlsoOpensMain() {
        LaunchActivity guide = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Back on the guide stores the same flag and opens the same main screen as finishing the
        // pages does.
        guide.onBackPressed();
        assertFalse(prefs("config").getBoolean("is_first_time", true));
        assertEquals(MainFragmentActivity.class.getName(), started(guide));
    }

    @Test
    public void deviceStoredOfflineIsUploadedOnceOnline() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "offline-phone");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored to bring the device back
        // online later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        new NetworkManager(app()); // the app's network receiver, to hear the network go down before the splash
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION, then idling the main
        // looper, delivers the change to the registered receiver before the splash is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        DeviceDataManager devices = new DeviceDataManager(app());
        Robolectric.buildActivity(FirstActivity.class).setup();
        // Offline, the device record is stored locally but is not uploaded.
        waitFor(devices::isExist);
        assertFalse(devices.isUploaded());

        // Back online and broadcast the same way, the next splash uploads the record stored while
        // offline.
        shadowOf(cm).setActiveNetworkInfo(online);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(FirstActivity.class).setup();
        waitFor(devices::isUploaded);
        // A third splash after the upload must not send it again: exactly one upload with this
        // devId reaches the stub server.
        Robolectric.buildActivity(FirstActivity.class).setup();
        settle();
        assertTrue(devices.isExist());
        assertEquals(1, uploads("offline-phone_null").size());
    }

    /** The dot the dot list paints in the app colour. */
    private static int dot(Activity guide) {
        // Draws the dot list onto a Canvas whose drawCircle only records each paint colour in
        // drawing order, then returns the index of the first circle painted in app_color; for
        // example, colours gray, app_color, gray give 1.
        List<Integer> colors = new ArrayList<>();
        guide.findViewById(R.id.dot_list_launch).draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                colors.add(paint.getColor());
            }
        });
        // indexOf returns the first match only, and -1 when no dot has the app colour.
        return colors.indexOf(guide.getResources().getColor(R.color.app_color));
    }

    @Test
    public void tabsShowTheirFragmentsAndBackTwiceLeaves() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The three arrays are parallel: index i pairs a tab's clickable layout, its label and the
        // fragment class that tab must show.
        int[] tabs = {R.id.o2o_page_layout, R.id.home_page_layout, R.id.carts_page_layout, R.id.mine_page_layout};
        int[] labels = {R.id.o2o_page, R.id.home_page, R.id.carts_page, R.id.mine_page};
        Class<?>[] frags = {O2OFragment.class, OshopFragment.class, CartFragment.class, MineFragment.class};
        // The order visits each tab once and ends on index 0, so every click switches away from
        // the tab shown before it.
        for (int i : new int[]{1, 2, 3, 0}) {
            main.findViewById(tabs[i]).performClick();
            settle();
            Fragment shown = null;
            // Exactly one fragment may be visible: a second unhidden fragment fails
            // assertNull(shown).
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!f.isHidden()) {
                    assertNull(shown);
                    shown = f;
                }
            }
            assertEquals(frags[i], shown.getClass());
            // Only the selected tab's label is in app_color; the other three must be
            // text_dim_gray.
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j ? main.getResources().getColor(R.color.app_color) : main.getResources().getColor(R.color.text_dim_gray),
                        ((TextView) main.findViewById(labels[j])).getCurrentTextColor());
            }
        }

        // The first back press only shows the press-again-to-exit toast and keeps the activity;
        // the second one finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newVersionOffersDownload() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The version check answers asynchronously, so the test waits for the upgrade dialog
        // before reading it.
        waitFor(() -> AppStart.upgradeDialog() != null);
        Dialog dialog = AppStart.upgradeDialog();
        // The dialog shows the stub server's version info text, and the default of true in
        // getBoolean proves is_last_version was written as false.
        assertEquals(StubServer.data().getAsJsonObject("version").get("info").getAsString(), ((TextView) dialog.findViewById(R.id.tvUpgradeVersionInfo)).getText().toString());
        assertFalse(prefs("config").getBoolean("is_last_version", true));
        // Confirming dismisses the dialog and starts the download, which ends in an install
        // intent.
        dialog.findViewById(R.id.btnUpgradeConfirm).performClick();
        assertFalse(dialog.isShowing());
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] install = new Intent[1];
        // Each check takes the next started intent off the queue, so starts other than ACTION_VIEW
        // are dropped until the install intent appears.
        waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file the install intent points at is read back; it must contain the stub's latest
        // version string.
        String apk = new String(Files.readAllBytes(Paths.get(install[0].getData().getPath())), StandardCharsets.UTF_8);
        assertTrue(apk, apk.contains(StubServer.data().getAsJsonObject("version").get("latest").getAsString()));
    }

    @Test
    public void upToDateVersionIsStoredWithoutOffer() throws Exception {
        // Setting the installed versionName to the server's latest version means the check finds
        // nothing newer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName =
                StubServer.data().getAsJsonObject("version").get("latest").getAsString();
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // The default of false means the wait ends only once the app has stored true, after which
        // no upgrade dialog may exist.
        waitFor(() -> prefs("config").getBoolean("is_last_version", false));
        assertNull(AppStart.upgradeDialog());
    }

    @Test
    public void expiredLoginIsRenewedOnlyWithAutoLogin() throws Exception {
        loginBuyer();
        String old = prefs("login").getString("token", null);
        // With expire_time set to 1, auto_login on and the password stored, starting the main
        // screen must obtain a token different from the old one.
        prefs("login").edit().putLong("expire_time", 1).putBoolean("auto_login", true).putString("password", BUYER_PASSWORD).commit();
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        waitFor(() -> !old.equals(prefs("login").getString("token", null)));
        assertTrue(prefs("login").getBoolean("login_status", false));

        // With auto_login off, the same expiry clears the token and the login status; the
        // assertions run right after setup, so this happens during the start itself.
        prefs("login").edit().putLong("expire_time", 1).putBoolean("auto_login", false).commit();
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        assertNull(prefs("login").getString("token", null));
        assertFalse(prefs("login").getBoolean("login_status", true));
    }

    @Test
    public void pushClickOpensProductOrPage() throws Exception {
        // Checks that the manifest registers MyXGPushReceiver for the push SDK's feedback action,
        // queried within this package.
        Intent feedback = new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(app().getPackageName());
        assertEquals(MyXGPushReceiver.class.getName(), app().getPackageManager().queryBroadcastReceivers(feedback, 0).get(0).activityInfo.name);
        // The click result is placed in XGPushManager's static field before setup; type 0 with a
        // pid opens that product's detail with the pid as an extra.
        XGPushManager.clickedResult = click("{\"type\":\"0\",\"pid\":\"2\"}");
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra(GoodDetailActivity.GOOD_DETAIL_PID));

        // A type 1 click with a url is seen on the next resume and opens WebScriptActivity, whose
        // WebView loads that url under the header title shown.
        XGPushManager.clickedResult = click("{\"type\":\"1\",\"url\":\"http://m.shop.example/activity/1\"}");
        c.pause().resume();
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(WebScriptActivity.class.getName(), web.getComponent().getClassName());
        WebScriptActivity page = Robolectric.buildActivity(WebScriptActivity.class, web).setup().get();
        assertEquals("活动详情", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        assertEquals("http://m.shop.example/activity/1", shadowOf((WebView) page.findViewById(R.id.best_match_webView)).getLastLoadedUrl());
    }

    /**
     * Wraps the JSON text as the custom_content extra of a click result, the extra the push tests
     * feed to the main screen.
     */
    private static XGPushClickedResult click(String content) {
        Bundle extras = new Bundle();
        extras.putString("custom_content", content);
        return new XGPushClickedResult(extras);
    }

    @Test
    public void paidOrderReturnOpensWaitForDelivery() throws Exception {
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // A plain start of the main screen opens nothing; only the new intent carrying
        // is_from_cashier as true opens WaitForDeliverActivity.
        assertNull(started(c.get()));
        c.newIntent(new Intent(app(), MainFragmentActivity.class).putExtra("is_from_cashier", true));
        assertEquals(WaitForDeliverActivity.class.getName(), started(c.get()));
    }
}

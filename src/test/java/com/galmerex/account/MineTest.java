/*
 * Tests the Mine tab of MainFragmentActivity and the screens it opens, against the server AppTest
 * starts. Covered here are the logged-in and logged-out dashboard, the grid entries with their
 * extras, the avatar pick-crop-upload path, the profile edit round trip through the region picker,
 * and the paged browsing history. Screens are mostly opened from the intents the tab starts, and
 * results are handed back with receiveResult. Each outcome is checked both on screen and, through
 * Users.find, on the server.
 */
package com.galmerex.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.gooddetail.LocSelectActivity;
import com.galmerex.activity.home.AttentionFragmentActivity;
import com.galmerex.activity.mine.CropImageActivity;
import com.galmerex.activity.mine.HistoryActivity;
import com.galmerex.activity.mine.UserInfoActivity;
import com.galmerex.activity.mine.UserInfoEditActivity;
import com.galmerex.activity.mine.VipPrivilegeActivity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.activity.order.AddressListActivity;
import com.galmerex.activity.order.AllOrderActivity;
import com.galmerex.common.ImgUrlUtils;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.WorkContext;
import com.galmerex.database.manager.LocDataManager;
import com.galmerex.network.model.gooddetail.CatHistRequest;
import com.galmerex.stub.Users;
import com.galmerex.v1.activity.MyIntegralActivity;
import com.galmerex.v1.activity.MyPopularizeActivity;
import com.galmerex.v1.activity.MyWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/** The Mine tab: dashboard and grid, avatar, profile and its edit, browsing history. */
public class MineTest extends AccountBase {

    private static ActivityController<MainFragmentActivity> mineTab() throws Exception {
        // The controller is returned rather than the activity, so tests can pause and resume it.
        // Tab 3 is selected and settled so the tab's requests have answered before the caller
        // looks at it.
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        main.get().setCurTab(3);
        settle();
        return main;
    }

    private static GridView grid(Activity main) {
        return main.findViewById(R.id.grid_mine_fragment);
    }

    @Test
    public void dashboardShowsTheProfileAndEachEntryItsScreen() throws Exception {
        String phone = newUser();
        login(phone);
        MainFragmentActivity main = mineTab().get();
        waitFor(() -> phone.equals(text(main, R.id.tv_mine_username)));
        // The grid's parent holds the whole dashboard, so every clickable control on it must have
        // a size and show a word or picture.
        assertControlsShow((View) grid(main).getParent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_mine_logined).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_mine_login).getVisibility());
        // Grid positions 0 to 8 must open these screens in this order. Positions 5 and 6 both open
        // AttentionFragmentActivity and are told apart by is_good, false only at 6. Only position
        // 8 sets fromMine. Trace for i = 6: getBooleanExtra("is_good", true) must return false,
        // while at i = 5 it must be true, even if the extra is absent.
        Class<?>[] screens = {AllOrderActivity.class, MyWalletActivity.class, MyPopularizeActivity.class, VipPrivilegeActivity.class,
                MyIntegralActivity.class, AttentionFragmentActivity.class, AttentionFragmentActivity.class, HistoryActivity.class,
                AddressListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // No row view is passed; the id given is the position itself.
            grid(main).performItemClick(null, i, i);
            Intent in = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), in.getComponent().getClassName());
            assertEquals(i != 6, in.getBooleanExtra("is_good", true));
            assertEquals(i == 8, in.getBooleanExtra("fromMine", false));
        }
        // Position 3 is opened for real to check that the WebView's last URL serves a page
        // containing the VIP-privileges heading.
        grid(main).performItemClick(null, 3, 3);
        VipPrivilegeActivity vip = openNext(main, VipPrivilegeActivity.class);
        assertTrue(page(shadowOf((android.webkit.WebView) vip.findViewById(R.id.best_match_webView)).getLastLoadedUrl()).contains("会员特权"));
    }

    /** The page the stand-in server serves at this address. */
    static String page(String url) throws Exception {
        // The page is read straight from the server, whole, as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void loggedOutEntriesAskForLoginThenOpenWithTheirExtras() throws Exception {
        String phone = newUser();
        MainFragmentActivity main = mineTab().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_mine_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_mine_logined).getVisibility());
        // A logged-out tab must show the login button, hide the profile area and show "0" pending
        // payments.
        assertEquals("0", text(main, R.id.tv_wait_for_pay));
        assertControlsShow((View) grid(main).getParent());
        // Each order-status cell must hold exactly one view with its own caption: to pay, to ship,
        // to receive, completed and after-sale.
        int[] cells = {R.id.wait_for_pay, R.id.wait_for_delivery, R.id.wait_for_receive, R.id.order_completed, R.id.order_after_sale};
        String[] captions = {"待付款", "待发货", "待收货", "已完成", "售后"};
        for (int i = 0; i < cells.length; i++) {
            ArrayList<View> caption = new ArrayList<>();
            main.findViewById(cells[i]).findViewsWithText(caption, captions[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(captions[i], 1, caption.size());
        }

        // A logged-out tap on position 6 starts the login screen. Once its result is fed back, the
        // tab must go on to open the favourites screen with is_good false.
        grid(main).performItemClick(null, 6, 6);
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        LoginActivity login = open(LoginActivity.class, toLogin);
        type(login, R.id.et_login_username, phone);
        type(login, R.id.et_login_password, PWD);
        click(login, R.id.btn_login_login);
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        Intent favourites = shadowOf(main).getNextStartedActivity();
        assertEquals(AttentionFragmentActivity.class.getName(), favourites.getComponent().getClassName());
        assertFalse(favourites.getBooleanExtra("is_good", true));

        // For the second path the test logs out, taps position 8, logs in through the helper
        // instead of the screen, and reports RESULT_OK by hand; the deferred launch must still
        // carry fromMine.
        new LoginStatus(app()).logout();
        grid(main).performItemClick(null, 8, 8);
        toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        login(phone);
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("fromMine", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        String phone = newUser();
        login(phone);
        MainFragmentActivity main = mineTab().get();
        click(main, R.id.iv_mine_camera);
        // The avatar tap opens a chooser dialog; picking the local-picture entry must close it and
        // start an ACTION_PICK intent.
        Dialog choose = ShadowDialog.getLatestDialog();
        assertControlsShow(choose.getWindow().getDecorView());
        choose.findViewById(R.id.tv_dialog_head_portrait_local).performClick();
        assertFalse(choose.isShowing());
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 600x400 PNG written to the cache dir plays the picked photo and is returned to the tab
        // as a file Uri.
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toCrop = shadowOf(main).getNextStartedActivity();
        CropImageActivity crop = open(CropImageActivity.class, toCrop);
        assertControlsShow(crop);
        click(crop, R.id.btn_crop_confirm);
        // The crop result goes back to the tab, and its "PATH" extra names the cropped file that
        // must reach the server.
        shadowOf(main).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("PATH");

        // The upload is asynchronous. The test waits first for the server to record an image name,
        // then for the app's "img" preference to match it. The downloaded file must then equal the
        // cropped file byte for byte.
        waitFor(() -> Users.find(phone).img != null);
        String name = Users.find(phone).img;
        waitFor(() -> name.equals(app().getSharedPreferences("login", Context.MODE_PRIVATE).getString("img", null)));
        try (InputStream in = new URL(ImgUrlUtils.getImgUrlByName(name)).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void editedProfileIsShown() throws Exception {
        String phone = newUser();
        login(phone);
        MainFragmentActivity main = mineTab().get();
        click(main, R.id.layout_mine_user_data);
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The account is shown masked: "139****" followed by phone.substring(7). For an 11-digit
        // number that keeps its last four digits.
        waitFor(() -> "139****".concat(phone.substring(7)).equals(text(info.get(), R.id.tv_user_info_account)));
        assertEquals("保密", text(info.get(), R.id.gender));
        assertControlsShow(info.get());

        click(info.get(), R.id.layout_user_info_content);
        UserInfoEditActivity edit = openNext(info.get(), UserInfoEditActivity.class);
        // The edit form counts as loaded once the female button is checked.
        waitFor(() -> ((RadioButton) edit.findViewById(R.id.rb_user_info_edit_female)).isChecked());
        assertControlsShow(edit);
        type(edit, R.id.et_user_info_edit_nickname, "阿明");
        type(edit, R.id.et_user_info_edit_name, "王明");
        type(edit, R.id.et_user_info_edit_id, "44010619900512123X");
        type(edit, R.id.et_user_info_edit_addr, "体育东路1号");
        ((RadioButton) edit.findViewById(R.id.rb_user_info_edit_male)).setChecked(true);
        click(edit, R.id.tv_user_info_edit_bir);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so updateDate(1990, 4, 12) is 12 May and must be
        // shown as "1990-05-12".
        date.updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickRegion(edit, "广东省", "广州市", "天河区");
        // The edit screen joins region names with " > ", while the saved address shown later joins
        // the regions and street with no separator.
        assertEquals("广东省 > 广州市 > 天河区", text(edit, R.id.tv_user_info_edit_region));
        click(edit, R.id.btn_user_info_edit_saved);
        toast("信息保存成功");
        assertTrue(edit.isFinishing());

        // Pause and resume must make the info screen load the profile again and show the saved
        // values.
        info.pause().resume();
        waitFor(() -> "阿明".equals(text(info.get(), R.id.nick_name)));
        assertEquals("王明", text(info.get(), R.id.name));
        assertEquals("男", text(info.get(), R.id.gender));
        assertEquals("1990-05-12", text(info.get(), R.id.bir));
        assertEquals("44010619900512123X", text(info.get(), R.id.id_number));
        assertEquals("广东省广州市天河区体育东路1号", text(info.get(), R.id.address));
    }

    @Test
    public void profileEditClosesWhenTheProfileDoesNotLoad() throws Exception {
        String phone = newUser();
        login(phone);
        // A second server login issues a new token, so the one the app holds is stale. The edit
        // screen's profile request must fail with the network-error message and close the screen.
        Users.login(Users.find(phone)); // a login elsewhere replaces this device's token
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, new Intent(app(), UserInfoEditActivity.class));
        toast("网络请求失败，请稍后再试");
        assertTrue(edit.isFinishing());
    }

    /** Picks a region in LocSelectActivity, as opened from the edit screen, and hands its result back. */
    private static void pickRegion(Activity from, String... names) throws Exception {
        // The region data needs a WorkContext holding the application context. prepareData fills
        // it asynchronously, so the test waits until the city list under "440000" is non-empty
        // before opening the picker.
        WorkContext wc = new WorkContext();
        wc.mContext = app();
        LocDataManager regions = LocDataManager.getInstance(wc);
        regions.prepareData(); // as the splash screen does on the first start
        waitFor(() -> !regions.getRegions(LocDataManager.CITY, "440000").isEmpty());
        click(from, R.id.tv_user_info_edit_region);
        Intent toPick = shadowOf(from).getNextStartedActivity();
        LocSelectActivity pick = open(LocSelectActivity.class, toPick);
        for (String name : names) {
            // The list is read again for each name because a pick moves the picker to the next
            // level; each name is found by an exact region_name match.
            ListView list = pick.findViewById(R.id.loc_picker);
            int i = 0;
            while (!name.equals(((com.galmerex.network.gooddetail.LocationResponse.Region) list.getAdapter().getItem(i)).getRegion_name())) i++;
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        // Picking the last level must finish the picker; its result code goes back to the edit
        // screen with no data intent.
        assertTrue(pick.isFinishing());
        shadowOf(from).receiveResult(toPick, shadowOf(pick).getResultCode(), null);
    }

    @Test
    public void historyListsViewedGoodsNewestFirstByPage() throws Exception {
        String token = login(newUser());
        // Goods 1 to 12 are recorded as viewed, in this order, with the same request the goods
        // detail screen sends.
        for (int id = 1; id <= 12; id++) {
            send(new CatHistRequest(token, String.valueOf(id))); // what the goods detail screen sends
        }
        MainFragmentActivity main = mineTab().get();
        grid(main).performItemClick(null, 7, 7);
        HistoryActivity history = openNext(main, HistoryActivity.class);
        ListView list = history.findViewById(R.id.lv_his);
        // The first page holds the ten newest goods: position 0 is good 12 and position 9 is good
        // 3.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertControlsShow(history);
        assertEquals("12", id(list, 0));
        assertEquals("3", id(list, 9));
        list.setSelection(9);
        settle();
        // With the last row selected, scroll state 0 (idle) is fired by hand to ask for the next
        // page. layoutWhileRepliesArrive then lays the list out while that reply lands, and the
        // list must grow to 12 rows ending with good 1.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        layoutWhileRepliesArrive(list);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("1", id(list, 11));

        // Row 1 is good 11, so the detail screen must be started with pid "11".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra(GoodDetailActivity.GOOD_DETAIL_PID));
    }

    private static String id(ListView list, int position) {
        // The row's good id is read from the adapter item, not from the row's views.
        return ((com.galmerex.network.model.mine.HistoryResponse.HisGoodInfo.HisGood) list.getAdapter().getItem(position)).getId();
    }
}

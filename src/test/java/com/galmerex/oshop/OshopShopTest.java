/*
 * Exercises the shop owner's own screens end to end: the shop tab's figures and ad pager, the
 * login gate on its tiles, the web preview with WeChat sharing, the nearby-store chooser and the
 * store pages reached from it, and the shop settings for name, notice, avatar, decoration and QR
 * code. Tests start either from loginBuyer(), whose shop shows as SHOP with id 57, or from
 * newOwner(), whose shop shows 未设置店铺名称. Screens are opened from the intents the previous screen
 * started, and results are fed back with receiveResult so each hand-off runs as it would between
 * real screens. Server state is checked through home() and direct HTTP requests as well as through
 * views.
 */
package com.galmerex.oshop;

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
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.mine.CropImageActivity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.activity.o2o.javascript.WebScriptActivity;
import com.galmerex.activity.oshop.GoodsManagerActivity;
import com.galmerex.activity.oshop.MyPartnerActivity;
import com.galmerex.activity.oshop.OshopAddShopActivity;
import com.galmerex.activity.oshop.OshopFirstDialogActivity;
import com.galmerex.activity.oshop.WebActivity;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.request.CJWRequest;
import com.galmerex.view.oshop.OshopAdsPager;
import com.galmerex.view.oshop.dropdownmenu.DropDownMenu;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The shop tab, its preview, the store chooser and the shop settings. */
public class OshopShopTest extends OshopTestBase {

    @Test
    public void dashboardShowsTheShopAndItsAds() throws Exception {
        loginBuyer();
        MainFragmentActivity main = shopTab();
        // Figures are compared as the tab formats them: two decimals for the bonus and income,
        // none for the client and visitor counts.
        waitFor(() -> SHOP.equals(text(main, R.id.tvOShopNick)));
        assertEquals("坚果茶叶，每日新鲜到货", text(main, R.id.tvOShopDescription));
        assertEquals("140.87", text(main, R.id.tvOShopBonus));
        assertEquals("3", text(main, R.id.tvOShopClient));
        assertEquals("23", text(main, R.id.tvTodayVisitor));
        assertEquals("177.00", text(main, R.id.tvTodayIncome));

        OshopAdsPager ads = (OshopAdsPager) main.findViewById(R.id.OshopViewPager);
        assertEquals(View.VISIBLE, ads.getVisibility());
        ViewPager pager = (ViewPager) ads.findViewById(R.id.viewPager);
        frame();
        // Clicking each page and collecting the started URLs into a set makes the check
        // independent of page order and of repeated pages; exactly the two distinct ad links must
        // result.
        java.util.Set<String> urls = new java.util.HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent web = started(main, WebActivity.class);
            urls.add(web.getStringExtra("url"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("http://m.shop.example/o_shop/home/index/61-0-0-1.html",
                "http://m.shop.example/o_shop/home/index/58-0-0-1.html")), urls);
    }

    @Test
    public void loggedOutTileAsksForLoginThenOpens() throws Exception {
        // No login happens first, so the client tile below must route to login.
        MainFragmentActivity main = shopTab();
        assertControlsShow(main);
        main.findViewById(R.id.layout_oshop_client).performClick();
        Intent login = started(main, LoginActivity.class);

        loginBuyer();
        // After logging in, the login result is handed back to the tab, which then starts the
        // partner screen itself; the wait catches that start, and by then the tab shows the shop
        // name.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        started(main, MyPartnerActivity.class);
        assertEquals(SHOP, text(main, R.id.tvOShopNick));
    }

    @Test
    public void previewShowsTheShopPageAndSharesItsLink() throws Exception {
        // The token returned here is the one the preview page must carry.
        String token = loginBuyer();
        MainFragmentActivity main = shopTab();
        waitFor(() -> SHOP.equals(text(main, R.id.tvOShopNick)));
        main.findViewById(R.id.ivOShopPreview).performClick();
        WebActivity web = open(WebActivity.class, started(main, WebActivity.class));

        String url = "http://m.shop.example/o_shop/home/index/57-0-0-1.html";
        // The web view loads the shop page with ?token= appended, while the title shows the shop
        // name.
        assertEquals(url + "?token=" + token, shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_oshop_web)).getLastLoadedUrl());
        assertEquals(SHOP, text(web, R.id.tvOshopPreviewTitle));
        // Fetching the same address directly checks that the server's page itself names the shop
        // and one of its goods.
        String page = com.galmerex.network.manager.RequestManager.sendRequest(CJWRequest.RequestType.GET, url + "?token=" + token, null, "UTF-8");
        assertTrue(page, page.contains(SHOP) && page.contains("每日坚果混合装"));

        web.findViewById(R.id.btnOshopPreviewShare).performClick();
        // The share panel is a PopupWindow, found as the application's latest one.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.layout_share_wechat_friends).performClick();
        // The request last passed to the WeChat API must use the chat scene, link to the page
        // without the token and have a description starting with the shop name; the panel closes
        // after sharing.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.description.startsWith(SHOP + "的O店"));
        assertFalse(share.isShowing());
    }

    @Test
    public void nearbyStoresOpenTheStorePageForTheShop() throws Exception {
        loginBuyer();
        MainFragmentActivity main = shopTab();
        waitFor(() -> SHOP.equals(text(main, R.id.tvOShopNick)));
        Dialog stores = nearbyStores(main);
        ListView list = (ListView) stores.findViewById(R.id.lv_shop_list);
        // The nearest store sits at 0.0KM under the 推荐店铺 heading, and the second row starts the
        // 更多店铺 group.
        assertEquals("城西生活馆", text(row(list, 0), R.id.tv_choose_shop_list_item_name));
        assertEquals("0.0KM", text(row(list, 0), R.id.tv_choose_shop_list_item_distance));
        assertEquals("推荐店铺", text(row(list, 0), R.id.tv_choose_shop_list_item_head));
        assertEquals("更多店铺", text(row(list, 1), R.id.tv_choose_shop_list_item_head));
        // 城东旗舰店 is found by name rather than by a fixed index; 9.3KM is its distance from the
        // phone's set location.
        int east = 0;
        while (!"城东旗舰店".equals(text(row(list, east), R.id.tv_choose_shop_list_item_name))) east++;
        assertEquals("9.3KM", text(row(list, east), R.id.tv_choose_shop_list_item_distance));

        // Choosing a store opens its page for this shop, with shop_id 1, oshop_id 57 and the oshop
        // flag set, and dismisses the chooser.
        clickRow(list, east);
        Intent page = started(main, WebScriptActivity.class);
        assertEquals("1", page.getStringExtra("shop_id"));
        assertEquals("57", page.getStringExtra("oshop_id"));
        assertTrue(page.getBooleanExtra("oshop", false));
        assertFalse(stores.isShowing());
    }

    /** A new owner adds goods through a nearby store's page, following the goods' add link; 商品管理 then lists them. */
    @Test
    public void goodsAddedFromAStorePageShowInGoodsManagement() throws Exception {
        // A fresh owner starts with an unnamed shop, so the goods screen below lists only what the
        // store page adds.
        newOwner();
        MainFragmentActivity main = shopTab();
        waitFor(() -> "未设置店铺名称".equals(text(main, R.id.tvOShopNick)));
        ListView list = (ListView) nearbyStores(main).findViewById(R.id.lv_shop_list);
        clickRow(list, 0); // 城西生活馆
        WebScriptActivity store = open(WebScriptActivity.class, started(main, WebScriptActivity.class));
        // The store page's address is read from its web view and fetched over HTTP; the pattern
        // captures the href of the add link beside 不粘炒锅 at ¥199.00.
        String url = shadowOf((android.webkit.WebView) store.findViewById(R.id.best_match_webView)).getLastLoadedUrl();
        java.util.regex.Matcher add = java.util.regex.Pattern.compile("不粘炒锅 ¥199.00 <a href=\"([^\"]+)\">加入店铺</a>")
                .matcher(RequestManager.sendRequest(CJWRequest.RequestType.GET, url, null, "UTF-8"));
        assertTrue(add.find());
        // Following that link must confirm the addition before the goods screen is checked.
        assertTrue(RequestManager.sendRequest(CJWRequest.RequestType.GET, add.group(1), null, "UTF-8").contains("不粘炒锅 ¥199.00 已加入店铺"));

        ((android.widget.GridView) main.findViewById(R.id.oShopGridView)).performItemClick(null, 1, 1);
        // The goods screen is opened from the intent that grid tile 1 started, and it lists
        // exactly the one good just added.
        GoodsManagerActivity goods = open(GoodsManagerActivity.class, started(main, GoodsManagerActivity.class));
        ListView rows = content((DropDownMenu) goods.findViewById(R.id.oShopManageDropMenu));
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("不粘炒锅", text(row(rows, 0), R.id.tv_goods_list_item_name));
    }

    /** On a phone whose language writes decimals with a comma, the stores that 添加商品 lists still show their distances. */
    @Test
    public void storeChooserShowsDistancesInACommaLocale() throws Exception {
        newOwner();
        MainFragmentActivity main = shopTab();
        waitFor(() -> "未设置店铺名称".equals(text(main, R.id.tvOShopNick)));
        ((android.widget.GridView) main.findViewById(R.id.oShopGridView)).performItemClick(null, 1, 1);
        Intent manage = started(main, GoodsManagerActivity.class);
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY); // only while the screen and its store chooser are made
        GoodsManagerActivity goods;
        try {
            goods = open(GoodsManagerActivity.class, manage);
        } finally {
            // Restoring the locale in finally keeps the changed default from leaking into later
            // tests, even if opening fails.
            java.util.Locale.setDefault(locale);
        }
        goods.findViewById(R.id.layout_add_goods).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_shop_list);
        waitFor(() -> list.getAdapter().getCount() >= 3);
        String distance = text(row(list, 0), R.id.tv_choose_shop_list_item_distance);
        // Each distance must read as digits, a point, one digit and KM, as in 9.3KM; a comma form
        // such as 9,3KM fails.
        assertTrue(distance, distance.matches("\\d+\\.\\dKM"));
    }

    /** The nearby stores that 加货品 lists, with the phone at (23.13, 113.24). */
    private static Dialog nearbyStores(MainFragmentActivity main) throws Exception {
        // GPS is enabled and given a last known fix before the click, so the chooser opened by
        // that click has a location to measure from.
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.24);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main.findViewById(R.id.tvOShopAddProduct).performClick();
        Dialog stores = ShadowDialog.getLatestDialog();
        ListView list = (ListView) stores.findViewById(R.id.lv_shop_list);
        // The dialog is handed back only once at least three rows are listed.
        waitFor(() -> list.getAdapter().getCount() >= 3);
        return stores;
    }

    /** A new owner names the shop and writes its notice in the shop settings; the tab then shows them. */
    @Test
    public void settingsNameTheShop() throws Exception {
        newOwner();
        MainFragmentActivity main = shopTab();
        waitFor(() -> "未设置店铺名称".equals(text(main, R.id.tvOShopNick)));
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.oShopGridView);
        // getView builds a fresh item from the adapter, so the tip icon reflects the adapter's
        // current state; for an unnamed shop it shows on tile 0.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivOShopItemTips).getVisibility());
        grid.performItemClick(null, 0, 0);
        Intent manage = started(main, OshopAddShopActivity.class);
        // Opened from that tile for an unnamed shop, the settings screen is in add-shop mode.
        assertTrue(manage.getBooleanExtra("IS_ADD_SHOP", false));
        OshopAddShopActivity settings = open(OshopAddShopActivity.class, manage);

        // Each edit goes through its dialog and then waits until the settings row shows the saved
        // text.
        edit(settings, R.id.layoutOShopAddShopName, R.id.etOShopSettingsName, R.id.btnOShopSettingsNameCommit, "阿林小铺");
        waitFor(() -> "阿林小铺".equals(text(settings, R.id.tvOShopAddShopName)));
        edit(settings, R.id.layoutOShopAddShopPlacard, R.id.etOShopSettingsNotice, R.id.btnOShopSettingsNoticeCommit, "自家果园直发");
        waitFor(() -> "自家果园直发".equals(text(settings, R.id.tvOShopAddShopPlacard)));

        settings.findViewById(R.id.btnOShopAddShopBack).performClick();
        // Passing the settings screen's result back to the tab hides the tip on tile 0.
        shadowOf(main).receiveResult(manage, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivOShopItemTips).getVisibility());
        // Tapping the home layout makes the tab show the new name and notice.
        main.findViewById(R.id.home_page_layout).performClick();
        waitFor(() -> "阿林小铺".equals(text(main, R.id.tvOShopNick)));
        assertEquals("自家果园直发", text(main, R.id.tvOShopDescription));
    }

    /** An owner renames the shop and then goes back to its first name; the server keeps the first name. */
    @Test
    public void renamingBackRestoresTheFirstName() throws Exception {
        newOwner();
        // The server name is set to 阿林小铺 directly, and the screen is opened with the same name in
        // its OshopInfoTrans, so both sides start equal.
        send(new com.galmerex.network.model.oshop.OshopUpdateOshopRequest(com.galmerex.common.LoginStatus.getToken(), "阿林小铺", null));
        com.galmerex.model.oshop.OshopInfoTrans shop = new com.galmerex.model.oshop.OshopInfoTrans();
        shop.setName("阿林小铺");
        OshopAddShopActivity settings = open(OshopAddShopActivity.class, new Intent(app(), OshopAddShopActivity.class)
                .putExtra("oshop_INFO", shop));
        edit(settings, R.id.layoutOShopAddShopName, R.id.etOShopSettingsName, R.id.btnOShopSettingsNameCommit, "阿林杂货铺");
        // Each wait requires both the server's name and the screen's label, so renaming back to
        // the opening name must still reach the server.
        waitFor(() -> "阿林杂货铺".equals(home().get("name")) && "阿林杂货铺".equals(text(settings, R.id.tvOShopAddShopName)));
        edit(settings, R.id.layoutOShopAddShopName, R.id.etOShopSettingsName, R.id.btnOShopSettingsNameCommit, "阿林小铺");
        waitFor(() -> "阿林小铺".equals(home().get("name")) && "阿林小铺".equals(text(settings, R.id.tvOShopAddShopName)));
    }

    /** Without a storage card, taking a photo for the avatar says so and starts no camera. */
    @Test
    public void avatarPhotoWithoutStorageCard() throws Exception {
        newOwner();
        OshopAddShopActivity settings = open(OshopAddShopActivity.class, new Intent(app(), OshopAddShopActivity.class)
                .putExtra("oshop_INFO", new com.galmerex.model.oshop.OshopInfoTrans()));
        // Storage is reported unmounted after the screen opens and before the photo button is
        // pressed.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        settings.findViewById(R.id.layoutOShopAddShopProtrait).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btnOShopSettingsPhoto).performClick();
        assertEquals("没有 sd 卡", ShadowToast.getTextOfLatestToast());
        // The chooser closes, and no camera or other activity is started.
        assertFalse(choose.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void tooLongNameShowsTheServersError() throws Exception {
        newOwner();
        OshopAddShopActivity settings = open(OshopAddShopActivity.class, new Intent(app(), OshopAddShopActivity.class)
                .putExtra("oshop_INFO", new com.galmerex.model.oshop.OshopInfoTrans()));
        // The name has 21 characters, one over the limit of 20 that the server's message states.
        edit(settings, R.id.layoutOShopAddShopName, R.id.etOShopSettingsName, R.id.btnOShopSettingsNameCommit, "一二三四五六七八九十一二三四五六七八九十一");
        waitFor(() -> "店铺名称须为1到20个字".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected name leaves the label at its unnamed default.
        assertEquals("未设置店铺名称", text(settings, R.id.tvOShopAddShopName));
    }

    /** Gallery -> crop -> upload: the shop's avatar on the server is the cropped picture. */
    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        newOwner();
        OshopAddShopActivity settings = open(OshopAddShopActivity.class, new Intent(app(), OshopAddShopActivity.class)
                .putExtra("oshop_INFO", new com.galmerex.model.oshop.OshopInfoTrans()));
        settings.findViewById(R.id.layoutOShopAddShopProtrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOShopSettingsPicker).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        // The gallery is reached through an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 400x300 PNG written to the cache directory is returned as the picked image's file URI.
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked image goes to CropImageActivity, whose result intent carries the cropped
        // file's PATH and is fed back to the settings screen to start the upload.
        Intent crop = started(settings, CropImageActivity.class);
        CropImageActivity cropper = open(CropImageActivity.class, crop);
        cropper.findViewById(R.id.btn_crop_confirm).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, cropped);

        // The shop's pic on the server stays empty until the upload completes.
        waitFor(() -> !((String) home().get("pic")).isEmpty());
        String pic = (String) home().get("pic");
        assertTrue(pic, pic.startsWith("http://upload.shopapp.example/oshop/"));
        byte[] served = com.galmerex.common.Utils.inputStreamToBytes(new java.net.URL(pic).openStream());
        // The uploaded file is fetched back and must have exactly the cropped file's byte length.
        assertEquals(new File(cropped.getStringExtra("PATH")).length(), served.length);
    }

    /** The decoration tab's dialogs open and close; the QR tab draws the shop's address, saves it and shares it. */
    @Test
    public void decorationAndQrTabs() throws Exception {
        loginBuyer();
        MainFragmentActivity main = shopTab();
        waitFor(() -> SHOP.equals(text(main, R.id.tvOShopNick)));
        main.findViewById(R.id.btnOShopAddShop).performClick();
        OshopAddShopActivity shop = open(OshopAddShopActivity.class, started(main, OshopAddShopActivity.class));

        shop.findViewById(R.id.layoutOShopAddShopDecoration).performClick();
        // settle() runs after each tab switch, before that tab's views are used.
        settle();
        shop.findViewById(R.id.layoutOShopAddShopBackground).performClick();
        Dialog bg = ShadowDialog.getLatestDialog();
        assertTrue(bg.isShowing());
        // Choosing a background image closes the background dialog.
        bg.findViewById(R.id.iv_oshop_decoration_bg).performClick();
        assertFalse(bg.isShowing());

        shop.findViewById(R.id.layoutOShopAddShopQR).performClick();
        settle();
        ImageView qr = (ImageView) shop.findViewById(R.id.iv_invite_qr);
        // The QR image appears later, so the wait is on its drawable; it must encode the shop's
        // page address.
        waitFor(() -> qr.getDrawable() != null);
        assertEquals("http://m.shop.example/o_shop/home/index/57-0-0-1.html", qrText(qr));
        assertEquals(SHOP + "的微店", text(shop, R.id.tvOShopAddShopQrName));
        frame();
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A pictures directory that does not exist yet counts as zero files; saving must add
        // exactly one.
        int before = gallery.exists() ? gallery.list().length : 0;
        shop.findViewById(R.id.layout_save_phone).performClick();
        assertEquals(before + 1, gallery.list().length);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        shop.findViewById(R.id.layout_share_wechat).performClick();
        // Sharing the QR code goes to the timeline scene as an image, not as a link.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }

    /** The open-a-shop prompt opens the settings without a shop; its tabs work, the shop is opened by naming it. */
    @Test
    public void openShopPromptLeadsToWorkingSettings() throws Exception {
        newOwner();
        OshopFirstDialogActivity prompt = open(OshopFirstDialogActivity.class, new Intent(app(), OshopFirstDialogActivity.class));
        prompt.findViewById(R.id.btnOShopFirstDialogAdd).performClick();
        // The prompt finishes itself as it starts the settings screen.
        assertTrue(prompt.isFinishing());
        OshopAddShopActivity settings = open(OshopAddShopActivity.class, started(prompt, OshopAddShopActivity.class));
        // Without a shop, the settings screen is titled 我要开店.
        assertEquals("我要开店", text(settings, R.id.tvOShopAddShopTitle));

        // Switching through the QR, decoration and settings tabs with no shop yet must still leave
        // the name row usable.
        settings.findViewById(R.id.layoutOShopAddShopQR).performClick();
        settings.findViewById(R.id.layoutOShopAddShopDecoration).performClick();
        settings.findViewById(R.id.layoutOShopAddShopSettings).performClick();
        settle();
        // Naming the shop here creates it, and the server's home data then carries the name.
        edit(settings, R.id.layoutOShopAddShopName, R.id.etOShopSettingsName, R.id.btnOShopSettingsNameCommit, "新开的店");
        waitFor(() -> "新开的店".equals(text(settings, R.id.tvOShopAddShopName)));
        assertEquals("新开的店", home().get("name"));
    }

    /** The old home page's shop entry: an owner's open shop is the shop tab, a new user is offered to open one. */
    @Test
    public void oldHomeShopEntryShowsTheOpenShopOrTheOpenShopPrompt() throws Exception {
        loginBuyer();
        MainFragmentActivity main = oldHomePage();
        main.findViewById(R.id.linear_oshop).performClick();
        // The null check matters because the shop tab's views exist only after the entry has
        // switched to that tab.
        waitFor(() -> main.findViewById(R.id.tvOShopNick) != null && SHOP.equals(text(main, R.id.tvOShopNick)));

        // For a fresh owner, the same entry starts the open-shop prompt instead.
        newOwner();
        MainFragmentActivity other = oldHomePage();
        other.findViewById(R.id.linear_oshop).performClick();
        waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        started(other, OshopFirstDialogActivity.class);
    }

    /** The main screen with the old home page in place of the O2O home tab, as it stood before the tab bar replaced it. */
    private static MainFragmentActivity oldHomePage() {
        MainFragmentActivity main = open(MainFragmentActivity.class, new Intent());
        android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
        // commitNow swaps fragment 0 for HomeFragment synchronously, so its views exist when the
        // screen is returned.
        fm.beginTransaction().remove(fm.getFragments().get(0)).add(R.id.fragment_container, new com.galmerex.activity.home.HomeFragment()).commitNow();
        return main;
    }

    /** The superseded product list and store grid show when created. */
    @Test
    public void oldFragmentsShowWhenCreated() throws Exception {
        android.support.v4.app.FragmentActivity host = open(android.support.v4.app.FragmentActivity.class, new Intent());
        com.galmerex.activity.oshop.OshopProductFragment products = new com.galmerex.activity.oshop.OshopProductFragment();
        // A plain FragmentActivity hosts the product fragment in its content view; commitNow makes
        // getView non-null straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, products).commitNow();
        assertNotNull(products.getView().findViewById(R.id.oShopManageDropMenu));

        MainFragmentActivity main = open(MainFragmentActivity.class, new Intent());
        com.galmerex.activity.o2o.O2OFragment1 stores = new com.galmerex.activity.o2o.O2OFragment1();
        // O2OFragment1 is added into the main screen's container, and settle() runs before its
        // visibility is checked.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, stores).commitNow();
        settle();
        assertTrue(stores.isVisible());
        assertNotNull(stores.getView().findViewById(R.id.swipe_layout_o2o_fragment));
    }

    /** Opens a settings dialog with the row, types the text and commits it. */
    private static void edit(Activity a, int row, int field, int commit, String text) {
        a.findViewById(row).performClick();
        // The latest dialog is used, so the row click must be what shows it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(field)).setText(text);
        // Commit is pressed only after the field holds the text.
        d.findViewById(commit).performClick();
    }
}

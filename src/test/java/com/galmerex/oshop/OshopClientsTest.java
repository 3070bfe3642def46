/*
 * Tests the shop screens that a logged-in buyer reaches from the main screen's shop tab. These are
 * bonus orders, partners, invitation sharing, sales charts and choosing a recommender. buyerTab
 * logs in and waits for the shop name, and tile clicks a grid entry by position. Each test then
 * opens the screen that the click started and checks its rows, totals, toasts and dialogs against
 * the served data. Shares are checked through the last request recorded by WXAPIFactory.
 */
package com.galmerex.oshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.oshop.ClientManagerActivity;
import com.galmerex.activity.oshop.InvitePartnersActivity;
import com.galmerex.activity.oshop.MyPartnerActivity;
import com.galmerex.activity.oshop.QrInviteActivity;
import com.galmerex.activity.oshop.SalesStatActivity;
import com.galmerex.activity.oshop.SalesStatFragments.MonthFragment;
import com.galmerex.activity.oshop.SetRecommenderActivity;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.request.CJWRequest;
import com.galmerex.stub.StubServer;
import com.galmerex.view.oshop.dropdownmenu.DropDownMenu;
import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Bonus orders, partners, invitations, sales statistics and the recommender. */
public class OshopClientsTest extends OshopTestBase {

    /** The buyer's shop tab once loaded. */
    private static MainFragmentActivity buyerTab() throws Exception {
        // Waiting for the shop name means the tab's data has loaded before any tile or layout is
        // clicked.
        loginBuyer();
        MainFragmentActivity main = shopTab();
        waitFor(() -> SHOP.equals(text(main, R.id.tvOShopNick)));
        return main;
    }

    private static void tile(MainFragmentActivity main, int position) {
        ((GridView) main.findViewById(R.id.oShopGridView)).performItemClick(null, position, position);
    }

    @Test
    public void bonusOrdersByTypeAndStatus() throws Exception {
        MainFragmentActivity main = buyerTab();
        main.findViewById(R.id.layout_oshop_bonus).performClick();
        ClientManagerActivity orders = open(ClientManagerActivity.class, started(main, ClientManagerActivity.class));
        ListView list = (ListView) orders.findViewById(R.id.lv_client_manager);
        // Twelve bonus orders in all with a first page of ten; the totals come from the server
        // reply, not from the rows shown.
        waitFor(() -> "总奖金：¥140.87".equals(text(orders, R.id.tv_client_manager_list_total_bonus)));
        assertEquals("总订单：12单", text(orders, R.id.tv_client_manager_list_total_order));
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("张伟", text(row(list, 0), R.id.tv_client_manager_list_item_name));
        assertEquals("118.00", text(row(list, 0), R.id.tv_client_manager_list_item_money));
        assertEquals("11.80", text(row(list, 0), R.id.tv_client_manager_list_item_bonus));
        // The served time uses today's date, so the expected text is built from LocalDate.now().
        assertEquals(LocalDate.now() + " 10:21:00", text(row(list, 0), R.id.tv_client_manager_list_item_time));
        // Selecting the last row and firing the idle state asks for the next page, which adds the
        // remaining two orders for twelve.
        list.setSelection(9);
        settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        layoutWhileRepliesArrive(list);
        waitFor(() -> list.getAdapter().getCount() == 12);

        DropDownMenu menu = (DropDownMenu) orders.findViewById(R.id.oShopManageDropMenu);
        // pick takes a column and an entry; each choice reloads the list, and the checks wait on
        // the new totals.
        pick(menu, 1, 1); // O店分红
        waitFor(() -> "总订单：8单".equals(text(orders, R.id.tv_client_manager_list_total_order)));
        assertEquals("总奖金：¥80.67", text(orders, R.id.tv_client_manager_list_total_bonus));
        pick(menu, 0, 1); // 未分配
        waitFor(() -> "总订单：1单".equals(text(orders, R.id.tv_client_manager_list_total_order)));
        pick(menu, 1, 2); // 合伙分红
        waitFor(() -> "总奖金：¥5.90".equals(text(orders, R.id.tv_client_manager_list_total_bonus)));
        assertEquals("李娜", text(row(list, 0), R.id.tv_client_manager_list_item_name));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void partnersAreCountedAndListed() throws Exception {
        MainFragmentActivity main = buyerTab();
        tile(main, 4); // 我的合伙人
        MyPartnerActivity partners = open(MyPartnerActivity.class, started(main, MyPartnerActivity.class));
        ListView list = (ListView) partners.findViewById(R.id.lvOshopMyPartner);
        waitFor(() -> "共计合伙人：3人".equals(text(partners, R.id.tv_my_partner_list_total_partner)));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("刘晓梅", text(row(list, 0), R.id.tvOshopMyPartnerNick));
        assertEquals("13900000003", text(row(list, 0), R.id.tvOshopMyPartnerTel));
        assertEquals("2026-05-20 09:12:00", text(row(list, 0), R.id.tvOshopMyPartnerTime));
        assertEquals(View.GONE, partners.findViewById(R.id.tv_toast).getVisibility());
    }

    @Test
    public void invitationLinkAndQrCode() throws Exception {
        MainFragmentActivity main = buyerTab();
        tile(main, 2); // 邀请合伙人
        InvitePartnersActivity invite = open(InvitePartnersActivity.class, started(main, InvitePartnersActivity.class));
        invite.findViewById(R.id.layout_invite_link).performClick();
        // The share popup is the latest popup window; its share button sends a webpage request to
        // the timeline scene.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_share_wechat).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertEquals("http://m.mall.example/o_shop/partner/index/57-0-0-1.html", link);
        // Fetches the shared link to check that the page it serves invites partners to this shop.
        String page = RequestManager.sendRequest(CJWRequest.RequestType.GET, link, null, "UTF-8");
        assertTrue(page, page.contains("成为小林的合伙人"));

        invite.findViewById(R.id.layout_invite_qr).performClick();
        QrInviteActivity qr = open(QrInviteActivity.class, started(invite, QrInviteActivity.class));
        ImageView image = (ImageView) qr.findViewById(R.id.iv_invite_qr);
        waitFor(() -> image.getDrawable() != null);
        // The QR image is decoded with qrText and compared with the expected link text.
        assertEquals("http://m.shopapp.example/o_shop/partner/index/57-0-0-1.html", qrText(image));
        assertEquals(SHOP, text(qr, R.id.tvOShopAddShopQrName));
        frame();
        qr.findViewById(R.id.layout_share_wechat_friends).performClick();
        req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // Sharing from the QR screen to friends sends the picture as an image object.
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }

    /** Today's visitors open this week's charts on the visitors page; a fling up moves on to this month. */
    @Test
    public void salesChartsAndFlingBetweenPeriods() throws Exception {
        MainFragmentActivity main = buyerTab();
        main.findViewById(R.id.layoutOShopTodayVisitor).performClick();
        Intent intent = started(main, SalesStatActivity.class);
        // Extra 0 is what the visitors entry puts in the intent; with it the pager opens on page 3
        // with this week's charts.
        assertEquals(0, intent.getIntExtra("to_sales_stat", -1));
        SalesStatActivity stat = open(SalesStatActivity.class, intent);
        waitFor(() -> "本周".equals(text(stat, R.id.tv_sales_times)));
        frame();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) stat.findViewById(R.id.vp_chart);
        assertEquals(3, pager.getCurrentItem());
        // ISO weekday runs from Monday as 1, so visits with days_ago below it fall in this week;
        // on a Wednesday, 3, days 0, 1 and 2 are summed.
        int weekday = LocalDate.now().getDayOfWeek().getValue(), uv = 0;
        for (JsonElement v : StubServer.data().getAsJsonObject("oshop").getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonArray("visits")) {
            if (v.getAsJsonObject().get("days_ago").getAsInt() < weekday) uv += v.getAsJsonObject().get("uv").getAsInt();
        }
        assertTrue(pageTitles(pager).contains("访客数(共" + uv + ")"));

        long t = SystemClock.uptimeMillis();
        // Five touches at x 160, 10 ms apart, with y falling by 70 from 400 to 120: a down, three
        // moves and an up, a fast upward fling.
        int[] ys = {400, 330, 260, 190, 120};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            stat.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 160, ys[i], 0));
        }
        settle();
        // Finds the month fragment among the attached fragments; get() throws if the fling did not
        // create it.
        Fragment month = stat.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MonthFragment).findFirst().get();
        waitFor(() -> "本月".equals(text(month.getView(), R.id.tv_sales_times)));
        assertTrue(month.isVisible());
    }

    /** Statistics that the server refuses, here after a login on another phone, close the loading dialog and say so. */
    @Test
    public void failedStatisticsCloseTheLoadingDialog() throws Exception {
        com.galmerex.stub.Users.User owner = newOwner();
        // Logging the owner in again through a separate request replaces the device's token, so
        // the statistics request is refused.
        send(new com.galmerex.network.model.mine.LoginRequest(owner.username, "secret1"));
        open(SalesStatActivity.class, new Intent(app(), SalesStatActivity.class).putExtra("to_sales_stat", 0));
        waitFor(() -> "网络请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A new owner finds a shop by name and makes it the recommender; a name that matches nothing says so. */
    @Test
    public void setRecommenderBySearch() throws Exception {
        newOwner();
        MainFragmentActivity main = shopTab();
        waitFor(() -> "未设置店铺名称".equals(text(main, R.id.tvOShopNick)));
        // The new owner's invite tile starts a screen whose extras hold the shop, and these are
        // reused to open the recommender screen directly.
        tile(main, 2);
        Bundle shop = started(main, InvitePartnersActivity.class).getExtras();
        SetRecommenderActivity set = open(SetRecommenderActivity.class, new Intent(app(), SetRecommenderActivity.class).putExtras(shop));
        ListView list = (ListView) set.findViewById(R.id.lvOshopRecommender);
        waitFor(() -> list.getAdapter().getCount() >= 6);
        assertEquals(View.VISIBLE, set.findViewById(R.id.layoutOshopRecommendHeader).getVisibility());

        // A name that matches no shop gives the no-data toast; part of a name then narrows the
        // list to one shop.
        search(set, "没有这家店");
        waitFor(() -> "暂无相关数据".equals(ShadowToast.getTextOfLatestToast()));
        search(set, "山茶");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("山茶小铺", text(row(list, 0), R.id.tv_set_recommender_list_item_name));
        row(list, 0).findViewById(R.id.layoutOshopRecommendSettings).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOshopSetRecommenderDialogConfirm).performClick();
        // Success needs the toast, a single row and that row's setting text all at once, since the
        // list reloads after the confirm.
        waitFor(() -> "设置推荐人成功".equals(ShadowToast.getTextOfLatestToast())
                && list.getAdapter().getCount() == 1 && "已设为推荐人".equals(text(row(list, 0), R.id.tv_set_recommender_list_item_setting)));
        assertEquals("山茶小铺", text(row(list, 0), R.id.tv_set_recommender_list_item_name));
        assertEquals(View.GONE, set.findViewById(R.id.layoutOshopRecommendHeader).getVisibility());
        // The header hides once a recommender is set, and the shop's home data then holds the
        // chosen shop's recommend_id.
        assertEquals("61", home().get("recommend_id"));
    }

    private static void search(Activity a, String name) {
        ((EditText) a.findViewById(R.id.et_set_recommender_search)).setText(name);
        a.findViewById(R.id.ivOshopRecommenderSearch).performClick();
    }

    /** The chart titles of the pages the pager has made. */
    private static java.util.List<String> pageTitles(android.support.v4.view.ViewPager pager) {
        // Only pages the pager has already made are children, so titles of pages not yet built are
        // absent.
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) titles.add(text(pager.getChildAt(i), R.id.tv_chart_title));
        return titles;
    }
}

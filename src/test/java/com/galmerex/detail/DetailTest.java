/*
 * Exercises each job of GoodDetailActivity, opened from a product row's intent. The jobs are the
 * product data and its web pages, following, spec and quantity choice, the delivery area, cart and
 * buy-now, sharing to WeChat, the image viewer, the own-shop bar, and the cart icon. Tests that
 * need an account call newUser first, so the detail loads with that login, and then read the
 * account's stored lists through u.extra and rows(). Screens the detail starts are opened with
 * next(). Where their result matters, the intent is peeked beforehand and passed back through
 * receiveResult.
 */
package com.galmerex.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galmerex.R;
import com.galmerex.activity.cart.CartFragment;
import com.galmerex.activity.cart.CartsActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.gooddetail.GoodDetailImagesActivity;
import com.galmerex.activity.gooddetail.LocSelectActivity;
import com.galmerex.activity.gooddetail.SpeciSelectActivity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.activity.order.ConfirmOrderActivity;
import com.galmerex.network.gooddetail.GoodDetailManager;
import com.galmerex.network.model.oshop.OshopHomeRequest;
import com.galmerex.network.model.order.AddToCartRequest;
import com.galmerex.common.LoginStatus;
import com.galmerex.stub.Users;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/** The goods detail's jobs, one test each, from GoodDetailActivity opened as a product row opens it. */
public class DetailTest extends DetailBase {

    @Test
    public void detailShowsTheProductAndRecordsTheVisit() throws Exception {
        Users.User u = newUser();
        // Product 3 in the cart makes the badge on this other product's page read 1.
        send(new AddToCartRequest("3", "0", "0", 1, LoginStatus.getToken(), null));
        GoodDetailActivity d = open("10");
        assertEquals("原木抽纸", text(d, R.id.good_name));
        assertEquals("￥29.90", text(d, R.id.good_price));
        assertEquals("满100减10", text(d, R.id.tv_full_sub));
        assertEquals("1 件", text(d, R.id.speci_name));
        assertEquals("由洁净家发货", text(d, R.id.delivery_info));
        // The first of three pictures.
        assertEquals("1/3", text(d, R.id.indicator));
        assertDetailShows(d);
        assertEquals(R.mipmap.unfavorite_icon, shadowOf(d.findViewById(R.id.follow).getBackground()).getCreatedFromResId());
        waitFor(() -> d.findViewById(R.id.tv_detail_good_num).getVisibility() == View.VISIBLE);
        assertEquals("1", text(d, R.id.tv_detail_good_num));
        // The visit is recorded asynchronously and lands first in history.
        waitFor(() -> u.extra.get("history") != null);
        assertEquals("10", ((java.util.List<?>) u.extra.get("history")).get(0));

        WebView web = (WebView) d.findViewById(R.id.web_view);
        // The description page loads by product id on open; tapping the tabs switches the same web
        // view to the attributes page and the after-sale page.
        assertEquals("http://api3.shop.example/modules/modules/sys_detail_content_html?id=10", shadowOf(web).getLastLoadedUrl());
        d.findViewById(R.id.parameters).performClick();
        String attr = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://api3.shop.example/modules/modules/sys_get_product_attr?id=10", attr);
        // Reads the attributes page itself to check that it names the same seller as the delivery
        // line.
        assertTrue(new Scanner(new URL(attr).openStream(), "UTF-8").useDelimiter("\\A").next().contains("洁净家"));
        d.findViewById(R.id.after_sale_service).performClick();
        assertEquals("http://api3.shop.example/service/service/help_after_sale_service", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void heartFollowsAndUnfollowsAfterLogin() throws Exception {
        GoodDetailActivity d = open("3");
        d.findViewById(R.id.follow).performClick();
        // While logged out, the heart opens login instead of following.
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // Logging in afterwards lets the same open screen follow without being reopened.
        Users.User u = newUser();
        d.findViewById(R.id.follow).performClick();
        waitFor(() -> ShadowToast.showedToast("关注成功"));
        assertEquals("3", ((java.util.List<?>) u.extra.get("followGoods")).get(0));
        assertEquals(R.mipmap.favorite_icon, shadowOf(d.findViewById(R.id.follow).getBackground()).getCreatedFromResId());
        d.findViewById(R.id.follow).performClick();
        // The second tap unfollows; the icon is checked only after settle().
        waitFor(() -> ((java.util.List<?>) u.extra.get("followGoods")).isEmpty());
        settle();
        assertEquals(R.mipmap.unfavorite_icon, shadowOf(d.findViewById(R.id.follow).getBackground()).getCreatedFromResId());
    }

    @Test
    public void specAndQuantityChosenThenAddedAndBought() throws Exception {
        Users.User u = newUser();
        GoodDetailActivity d = open("4");
        d.findViewById(R.id.speci).performClick();
        Intent specIntent = shadowOf(d).peekNextStartedActivity();
        SpeciSelectActivity s = next(d, SpeciSelectActivity.class).get();
        View hint = s.findViewById(R.id.stock_hint);
        // The spec screen shows the product name.
        assertEquals("普洱熟茶饼", text(s, R.id.good_id));
        s.findViewById(412).performClick(); // 200克: 2 left
        // One item out of the two left, so no hint.
        assertEquals(View.GONE, hint.getVisibility());
        s.findViewById(R.id.rl_plus_count).performClick();
        s.findViewById(R.id.rl_plus_count).performClick();
        assertEquals("3", text(s, R.id.good_count));
        // Three is more than the two left, so the hint shows; one minus brings it back to two and
        // hides the hint.
        assertEquals(View.VISIBLE, hint.getVisibility());
        s.findViewById(R.id.rl_sub_count).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        s.findViewById(402).performClick(); // 2020年 200克: none left, its own photo
        // Switching to a spec with none left resets the count to 1 and shows the hint; that spec's
        // own picture replaces the product's.
        assertEquals("1", text(s, R.id.good_count));
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("goods4_402.png", GoodDetailManager.mSpecProtol.mUrl);
        s.findViewById(401).performClick();
        s.findViewById(R.id.rl_plus_count).performClick();
        s.findViewById(R.id.rl_sub_count).performClick();
        // The count does not drop below 1 under repeated minus taps.
        s.findViewById(R.id.rl_sub_count).performClick();
        assertEquals("1", text(s, R.id.good_count));
        s.findViewById(R.id.rl_plus_count).performClick();

        s.findViewById(R.id.add_too_cart).performClick();
        waitFor(() -> ShadowToast.showedToast("加入购物车成功"));
        Map<String, Object> row = rows(u, "cart").get(0);
        // The cart row keys the spec by the two chosen ids joined with an underscore, and names
        // them joined with a space.
        assertEquals("401_412", row.get("attr"));
        assertEquals("2018年 200克", row.get("attrname"));
        assertEquals(2, row.get("num"));
        // Buy now closes the spec screen, opens the confirm order, and puts the same spec into the
        // buy list.
        s.findViewById(R.id.buy_it_now).performClick();
        waitFor(s::isFinishing);
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("401_412", rows(u, "buy").get(0).get("attr"));

        shadowOf(d).receiveResult(specIntent, Activity.RESULT_CANCELED, null);
        // A cancelled spec screen still passes the spec and quantity back to the detail line.
        assertEquals("2018年、200克、2 件", text(d, R.id.speci_name));
    }

    @Test
    public void districtPickedShowsItsFreightAndIsKept() throws Exception {
        regions();
        GoodDetailActivity d = open("1");
        assertEquals("请选择配送地址", text(d, R.id.delivery_location));
        d.findViewById(R.id.delivery_title).performClick();
        Intent locIntent = shadowOf(d).peekNextStartedActivity();
        ActivityController<LocSelectActivity> loc = next(d, LocSelectActivity.class);
        pick(loc.get(), "广东省");
        pick(loc.get(), "广州市");
        pick(loc.get(), "天河区");
        // Picking the third level ends the choice, so the location screen finishes itself.
        assertTrue(loc.get().isFinishing());
        loc.pause().stop();
        shadowOf(d).receiveResult(locIntent, Activity.RESULT_OK, null);
        assertEquals("广东省 > 广州市 > 天河区", text(d, R.id.delivery_location));
        waitFor(() -> text(d, R.id.delivery_fee).equals("快递:10.00元"));
        // The district's id is kept in the delivery preferences for details opened later.
        assertEquals("440106", app().getSharedPreferences("delivery", 0).getString("del_zone_id", null));
    }

    @Test
    public void addToCartCountsUpTheBadge() throws Exception {
        Users.User u = newUser();
        // The o2o id is stored on the cart row as shopid.
        GoodDetailActivity d = open("2", GoodDetailActivity.GOOD_DETAIL_O2O_ID, "3");
        d.findViewById(R.id.add_too_cart).performClick();
        waitFor(() -> ShadowToast.showedToast("加入购物车成功") && "1".equals(text(d, R.id.tv_detail_good_num)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_detail_good_num).getVisibility());
        d.findViewById(R.id.add_too_cart).performClick();
        waitFor(() -> "2".equals(text(d, R.id.tv_detail_good_num)));
        Map<String, Object> row = rows(u, "cart").get(0);
        // Adding the same item twice raises num on a single row instead of adding a second row.
        assertEquals(1, rows(u, "cart").size());
        assertEquals("201_0", row.get("attr"));
        assertEquals("3", row.get("shopid"));
        assertEquals(2, row.get("num"));
    }

    @Test
    public void buyNowOpensTheOrderWithThatItem() throws Exception {
        Users.User u = newUser();
        GoodDetailActivity d = open("1");
        d.findViewById(R.id.buy_it_now).performClick();
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> row = rows(u, "buy").get(0);
        assertEquals("1", row.get("pid"));
        // A product without specs goes in as 0_0.
        assertEquals("0_0", row.get("attr"));
        assertEquals(1, row.get("num"));
    }

    @Test
    public void shareHandsTheLinkToWeChat() throws Exception {
        WXAPIFactory.lastReq = null;
        GoodDetailActivity d = open("1");
        d.findViewById(R.id.share_icon).performClick();
        // settle() lets the share popup show before its WeChat row is tapped.
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_share_wechat).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // The share goes to the timeline with the product page link, a text built from the product
        // name and its price of 59.00, and a thumbnail.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://m.shop.example/goods/1.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("宝贝详情", req.message.title);
        assertEquals("每日坚果混合装 仅售¥59.00，快来看看吧！", req.message.description);
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void imagesZoomSwipeAndCloseOnTap() throws Exception {
        GoodDetailActivity d = open("1");
        ViewPager pager = (ViewPager) d.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        // The tapped page opens the viewer on the same picture, 2/3.
        pager.findViewWithTag(1).performClick();
        GoodDetailImagesActivity images = next(d, GoodDetailImagesActivity.class).get();
        assertEquals("2/3", text(images, R.id.indicator));
        ViewPager big = (ViewPager) images.findViewById(R.id.viewPager);
        big.setCurrentItem(2);
        assertEquals("3/3", text(images, R.id.indicator));
        // Idling lays out the pager so that its children have positions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View shown = null;
        for (int i = 0; i < big.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset is the page on screen.
            if (big.getChildAt(i).getLeft() == big.getScrollX()) shown = big.getChildAt(i);
        }
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which closes the viewer.
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertTrue(images.isFinishing());
    }

    @Test
    public void ownShopOwnerFollowsTheBrandAndShelvesTheProduct() throws Exception {
        Users.User u = newUser();
        JsonObject shop = new Gson().fromJson(send(new OshopHomeRequest(LoginStatus.getToken())), JsonObject.class);
        // The user's own shop id, passed as GOOD_DETAIL_OID, switches the detail to the own-shop
        // bar.
        String oid = shop.getAsJsonObject("msg").getAsJsonObject("shopInfo").get("oId").getAsString();
        GoodDetailActivity d = open("6", GoodDetailActivity.GOOD_DETAIL_O2O_ID, "1", GoodDetailActivity.GOOD_DETAIL_O2O_ST_P_ID, "6",
                GoodDetailActivity.GOOD_DETAIL_OID, oid);
        assertEquals(View.GONE, d.findViewById(R.id.buy_bar).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.buy_bar_oshop).getVisibility());
        assertEquals("直接上架", text(d, R.id.tv_good_detail_on_shelf_oshop));
        assertEquals("分红：8.80", text(d, R.id.good_bonus));
        assertDetailShows(d);

        ImageView collect = (ImageView) d.findViewById(R.id.iv_good_detail_collect_oshop);
        d.findViewById(R.id.layout_good_detail_collect_oshop).performClick();
        waitFor(() -> ShadowToast.showedToast("关注成功"));
        assertEquals(R.mipmap.collect_clicked, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // Following from this bar records brand 2 in followBrands.
        assertTrue(((java.util.List<?>) u.extra.get("followBrands")).contains("2"));
        d.findViewById(R.id.layout_good_detail_collect_oshop).performClick();
        waitFor(() -> ShadowToast.showedToast("已取消关注"));
        assertEquals(R.mipmap.collect_default, shadowOf(collect.getDrawable()).getCreatedFromResId());

        d.findViewById(R.id.layout_good_detail_on_shelf_oshop).performClick();
        waitFor(() -> ShadowToast.showedToast("产品上架成功"));
        // Shelving adds the product to the shop with status 1 and changes the label.
        assertEquals("已上架", text(d, R.id.tv_good_detail_on_shelf_oshop));
        Map<String, Object> shelved = rows(u, "oshopGoods").get(0);
        assertEquals("6", shelved.get("pid"));
        assertEquals("1", shelved.get("status"));
        d.findViewById(R.id.layout_good_detail_on_shelf_oshop).performClick();
        // The second tap's toast is read at once, with no wait.
        assertEquals("产品已上架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownShopFollowTappedBeforeTheDetailShowsWaitsForIt() throws Exception {
        newUser();
        JsonObject shop = new Gson().fromJson(send(new OshopHomeRequest(LoginStatus.getToken())), JsonObject.class);
        String oid = shop.getAsJsonObject("msg").getAsJsonObject("shopInfo").get("oId").getAsString();
        ActivityController<GoodDetailActivity> c = Robolectric.buildActivity(GoodDetailActivity.class, new Intent(app(), GoodDetailActivity.class)
                .putExtra(GoodDetailActivity.GOOD_DETAIL_PID, "6").putExtra(GoodDetailActivity.GOOD_DETAIL_OID, oid)).create();
        GoodDetailActivity d = c.get();
        d.findViewById(R.id.layout_good_detail_collect_oshop).performClick();
        // The rest of the lifecycle then runs as setup() would run it.
        c.start().postCreate(null).resume().visible();
        waitFor(() -> text(d, R.id.good_name).length() > 0);
        d.findViewById(R.id.layout_good_detail_collect_oshop).performClick();
        // The tap made after the detail shows still follows.
        waitFor(() -> ShadowToast.showedToast("关注成功"));
    }

    @Test
    public void cartIconOpensTheCart() throws Exception {
        newUser();
        GoodDetailActivity d = open("1");
        d.findViewById(R.id.num_in_carts).performClick();
        // Peeked before next() consumes it, so that its result can be returned.
        Intent cartIntent = shadowOf(d).peekNextStartedActivity();
        CartsActivity carts = next(d, CartsActivity.class).get();
        assertTrue(carts.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CartFragment);
        shadowOf(d).receiveResult(cartIntent, Activity.RESULT_OK, null);
        // An OK result from the cart finishes the detail.
        assertTrue(d.isFinishing());
    }
}

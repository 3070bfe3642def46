/*
 * Checks rules in GoodDetailActivity that the per-feature tests lean on. These cover how the spec
 * text and the free-mail label follow each product's reply, and how freight follows the kept
 * delivery area and the chosen quantity. They also cover the refusal of a quantity above stock and
 * what the screen does once the stored login token is no longer valid. Each test opens the detail
 * through DetailBase, follows started screens with next(), and returns their results with
 * receiveResult.
 */
package com.galmerex.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.gooddetail.LocSelectActivity;
import com.galmerex.activity.gooddetail.SpeciSelectActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.gooddetail.LocProtol;
import com.galmerex.network.model.mine.LoginRequest;
import com.galmerex.network.model.order.AddToCartRequest;
import com.galmerex.stub.Users;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rules the detail's jobs rest on: the reply's spec and free-mail branches, freight, stock, a lost login. */
public class DetailRulesTest extends DetailBase {

    @Test
    public void replyBranchesForSpecsFreeMailAndFullCut() throws Exception {
        // Product 1 has no spec, so only the quantity shows, there is no full-cut row, and the fee
        // is empty.
        GoodDetailActivity none = open("1");
        assertEquals("1 件", text(none, R.id.speci_name));
        assertEquals(View.GONE, none.findViewById(R.id.ll_full_sub).getVisibility());
        assertEquals("", text(none, R.id.delivery_fee));
        assertEquals("250克、1 件", text(open("2"), R.id.speci_name));
        // Two spec levels are joined with 、 ahead of the quantity, and the fee reads free mail.
        GoodDetailActivity two = open("4");
        assertEquals("2018年、357克、1 件", text(two, R.id.speci_name));
        assertEquals(" 免邮", text(two, R.id.delivery_fee));
        GoodDetailActivity over = open("9");
        assertEquals("2千克、1 件", text(over, R.id.speci_name));
        // Free mail above a threshold shows that threshold before the label.
        assertEquals("满99 免邮", text(over, R.id.delivery_fee));
        assertEquals(View.VISIBLE, over.findViewById(R.id.ll_full_sub).getVisibility());
    }

    @Test
    public void freightFollowsTheKeptAreaAndTheQuantity() throws Exception {
        regions();
        GoodDetailActivity d = open("1");
        // A city with no district leaves a trailing separator and stores del_zone_id "0".
        area(d, "广东省", "东莞市");
        assertEquals("广东省 > 东莞市 > ", text(d, R.id.delivery_location));
        waitFor(() -> text(d, R.id.delivery_fee).equals("快递:10.00元"));
        assertEquals("0", app().getSharedPreferences("delivery", 0).getString("del_zone_id", null));
        area(d, "浙江省", "杭州市", "西湖区");
        // Moving to a district elsewhere changes the fee from 10.00 to 15.00.
        waitFor(() -> text(d, R.id.delivery_fee).equals("快递:15.00元"));

        // Forgetting the area read in this process makes the next detail load the area kept in
        // preferences.
        LocProtol.mPid.id = null;
        GoodDetailActivity later = open("5");
        assertEquals("浙江省 > 杭州市 > 西湖区", text(later, R.id.delivery_location));
        waitFor(() -> text(later, R.id.delivery_fee).equals("快递:15.00元"));
        later.findViewById(R.id.speci).performClick();
        // Peeked before next() takes the intent off the started queue, so it can be answered
        // later.
        Intent spec = shadowOf(later).peekNextStartedActivity();
        SpeciSelectActivity s = next(later, SpeciSelectActivity.class).get();
        s.findViewById(R.id.rl_plus_count).performClick();
        s.findViewById(R.id.rl_plus_count).performClick();
        shadowOf(later).receiveResult(spec, Activity.RESULT_CANCELED, null);
        // Three items raise the fee from 15.00 to 19.00; a cancelled spec screen still passes the
        // quantity back.
        waitFor(() -> text(later, R.id.delivery_fee).equals("快递:19.00元"));
    }

    @Test
    public void quantityPastTheStockIsRefused() throws Exception {
        Users.User u = newUser();
        GoodDetailActivity d = open("4");
        d.findViewById(R.id.speci).performClick();
        SpeciSelectActivity s = next(d, SpeciSelectActivity.class).get();
        s.findViewById(412).performClick(); // 2 left
        for (int i = 0; i < 2; i++) s.findViewById(R.id.rl_plus_count).performClick();
        // Two plus taps from one make three, which is more than the two left, so the stock hint
        // shows.
        assertEquals(View.VISIBLE, s.findViewById(R.id.stock_hint).getVisibility());
        View add = s.findViewById(R.id.add_too_cart);
        add.performClick();
        // The add button becomes clickable again when its request ends, and the cart must still be
        // empty.
        waitFor(add::isClickable);
        assertTrue(rows(u, "cart").isEmpty());
        s.findViewById(R.id.buy_it_now).performClick();
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no screen.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void aLostLoginHidesTheBadgeAndFailsTheFollow() throws Exception {
        newUser();
        // An item in the cart makes the badge show first, so that its hiding can be seen.
        send(new AddToCartRequest("1", "0", "0", 1, LoginStatus.getToken(), null));
        ActivityController<GoodDetailActivity> c = detail("1");
        GoodDetailActivity d = c.get();
        View badge = d.findViewById(R.id.tv_detail_good_num);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        String user = Users.byToken(LoginStatus.getToken()).username;
        send(new LoginRequest(user, "123456")); // signed in elsewhere: the stored token is no longer valid
        // Pausing and resuming makes the detail ask again using the token that is now stale.
        c.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(d.getWindow().getDecorView().isLayoutRequested()); // the screen is laid out again
        d.findViewById(R.id.follow).performClick();
        waitFor(() -> ShadowToast.showedToast("关注失败"));
        // The failed follow leaves the heart unfilled.
        assertEquals(R.mipmap.unfavorite_icon, shadowOf(d.findViewById(R.id.follow).getBackground()).getCreatedFromResId());
    }

    /** Picks the regions in LocSelectActivity opened from the detail, and brings its result back. */
    private static void area(GoodDetailActivity d, String... names) {
        d.findViewById(R.id.delivery_title).performClick();
        // Peeked first because next() removes the intent from the started queue.
        Intent intent = shadowOf(d).peekNextStartedActivity();
        ActivityController<LocSelectActivity> loc = next(d, LocSelectActivity.class);
        for (String name : names) pick(loc.get(), name);
        // The location screen is paused and stopped before its result reaches the detail.
        loc.pause().stop();
        shadowOf(d).receiveResult(intent, Activity.RESULT_OK, null);
    }
}

/*
 * Tests drive the cart tab of the main screen against the stub server, using the helpers of
 * CartTestBase. Each test first creates its own logged-in user and fills that user's cart through
 * the server, then opens the tab, waits for the store rows and taps controls. Results are checked
 * on two sides: in the shown views, and in the user's stored cart and followGoods on the server.
 */
package com.galmerex.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.stub.Users;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The cart tab: the list by store, counts, edit mode delete and move to follows. */
public class CartTest extends CartTestBase {

    @Test
    public void cartListsGoodsByStoreTotalsTheSelectionAndRefreshes() throws Exception {
        Users.User u = newUser();
        put("7", "701", "0", 1);
        put("12", "0", "0", 2);
        put("1", "0", "0", 1);
        MainFragmentActivity main = cartTab();
        ListView lv = stores(main, 2);
        // Goods go into one store row per store, so products 7 and 12 share row 0 and product 1 is
        // alone in row 1.
        View west = lv.getChildAt(0), east = lv.getChildAt(1);
        assertEquals("城西生活馆", text(west, R.id.tv_carts_goods_item_brand));
        assertEquals("满100减10", text(west, R.id.tv_carts_full_cut));
        // The subtotal is 199.00 for the pan plus 2 × 15.90 for product 12, which gives 230.80.
        assertEquals("小计：¥230.80", text(west, R.id.tv_carts_good_item_sum));
        assertControlsShow(main);
        // Only the store with a full-cut offer shows the offer strip.
        assertEquals(View.GONE, east.findViewById(R.id.layout_carts_full_cut).getVisibility());
        View pan = goods(lv, 0, 0);
        assertEquals("不粘炒锅", text(pan, R.id.cb_good_name));
        assertEquals("199.00", text(pan, R.id.tv_goods_item_price));
        assertEquals("2", text(goods(lv, 0, 1), R.id.tv_goods_item_num));
        // The picture loads asynchronously, so the test polls for it instead of checking it at
        // once.
        waitFor(() -> ((ImageView) pan.findViewById(R.id.iv_goods_item_pic)).getDrawable() != null);

        // Tapping the bottom checkbox selects every goods row, and the footer then counts and
        // totals all of them.
        main.findViewById(R.id.cb_carts_bottom_pay).performClick();
        assertEquals("( 4 )", text(main, R.id.product_count));
        // The 4 in the count is 1 + 2 + 1. The total is 230.80 plus the 59.00 of product 1 in the
        // second store, which gives 289.80.
        assertEquals("289.80", text(main, R.id.tv_total_price));

        put("2", "201", "0", 1);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swap_layout);
        // The refresh listener is only reachable through SwipeRefreshLayout's private field, so
        // reflection calls onRefresh as a pull-to-refresh gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The reload shows the goods added after the tab opened, as a third store row.
        assertEquals("江南便利店", text(stores(main, 3).getChildAt(2), R.id.tv_carts_goods_item_brand));
    }

    @Test
    public void changingACountUpdatesTheServerTheSubtotalAndTheTotal() throws Exception {
        Users.User u = newUser();
        put("12", "0", "0", 2);
        MainFragmentActivity main = cartTab();
        ListView lv = stores(main, 1);
        // Selecting everything first lets the footer total follow the new count.
        main.findViewById(R.id.cb_carts_bottom_pay).performClick();
        layout(lv);
        finishRequests();
        goods(lv, 0, 0).findViewById(R.id.btn_goods_item_add).performClick();
        // The server stores the new count before the screen totals are read, so the test waits on
        // the stored cart.
        waitFor(() -> Integer.valueOf(3).equals(cart(u).get(0).get("num")));
        finishRequests();
        // The new total is 3 × 15.90 = 47.70.
        assertEquals("47.70", text(main, R.id.tv_total_price));
        layout(lv);
        assertEquals("3", text(goods(lv, 0, 0), R.id.tv_goods_item_num));
        assertEquals("小计：¥47.70", text(lv.getChildAt(0), R.id.tv_carts_good_item_sum));
    }

    @Test
    public void editModeDeletesTheSelectedRowsAndReloads() throws Exception {
        Users.User u = newUser();
        put("7", "701", "0", 1);
        put("1", "0", "0", 1);
        MainFragmentActivity main = cartTab();
        ListView lv = stores(main, 2);
        main.findViewById(R.id.tv_edit1).performClick();
        // In edit mode, the store checkbox selects every goods row of that store.
        lv.getChildAt(0).findViewById(R.id.cb_carts_goods_item_brand).performClick();
        main.findViewById(R.id.tv_delete).performClick();
        // The delete only happens after the confirm dialog's positive button is tapped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("城东旗舰店", text(stores(main, 1).getChildAt(0), R.id.tv_carts_goods_item_brand));
        // Only the untouched store's product 1 is left on the server.
        assertEquals(1, cart(u).size());
        assertEquals("1", cart(u).get(0).get("pid"));
    }

    @Test
    public void editModeMovesTheSelectedGoodsToFollows() throws Exception {
        Users.User u = newUser();
        put("9", "901", "0", 1);
        put("12", "0", "0", 1);
        put("1", "0", "0", 1);
        MainFragmentActivity main = cartTab();
        ListView lv = stores(main, 2);
        main.findViewById(R.id.tv_edit1).performClick();
        lv.getChildAt(0).findViewById(R.id.cb_carts_goods_item_brand).performClick();
        main.findViewById(R.id.ivHeartShape).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        stores(main, 1);
        // The goods moved to follows leave the cart.
        assertEquals(new HashSet<>(Arrays.asList("9", "12")), new HashSet<>((List<?>) u.extra.get("followGoods")));
        assertEquals("1", cart(u).get(0).get("pid"));

        assertControlsShow(main);
        // After the reload, row 0 is the remaining store, and the heart-shaped control is replaced
        // here by the add-to-follows control.
        lv.getChildAt(0).findViewById(R.id.cb_carts_goods_item_brand).performClick();
        main.findViewById(R.id.tvAddAttention).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The move runs asynchronously, so the test waits until the server cart is empty.
        waitFor(() -> cart(u).isEmpty());
        assertTrue(((List<?>) u.extra.get("followGoods")).contains("1"));
    }

    @Test
    public void withNothingSelectedEditAndCheckOutAskForAChoiceAndTheCountStaysAtLeastOne() throws Exception {
        Users.User u = newUser();
        put("7", "701", "0", 1);
        MainFragmentActivity main = cartTab();
        ListView lv = stores(main, 1);
        // Checking out with no goods selected is refused with a toast.
        main.findViewById(R.id.to_pay_layout).performClick();
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        // Minus at a count of 1 leaves the count at 1, both on screen and on the server.
        goods(lv, 0, 0).findViewById(R.id.btn_goods_item_minus).performClick();
        settle();
        assertEquals("1", text(goods(lv, 0, 0), R.id.tv_goods_item_num));
        assertEquals(1, cart(u).get(0).get("num"));

        main.findViewById(R.id.tv_edit1).performClick();
        // The toast is cleared so that the next assertion only passes if delete shows its own
        // toast.
        ShadowToast.reset();
        main.findViewById(R.id.tv_delete).performClick();
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        // Leaving edit mode brings back the pay footer, with the total of the single 199.00 goods.
        main.findViewById(R.id.tv_complete1).performClick();
        assertEquals("199.00", text(main, R.id.tv_total_price));
        assertTrue(main.findViewById(R.id.carts_footer_pay).isShown());
    }

    @Test
    public void aCountBeyondTheStockIsRefusedAndTheShownCountStays() throws Exception {
        Users.User u = newUser();
        put("1", "0", "0", 57);
        MainFragmentActivity main = cartTab();
        ListView lv = stores(main, 1);
        // Adding one to a count of 57 is refused by a toast, and the shown count is not changed.
        goods(lv, 0, 0).findViewById(R.id.btn_goods_item_add).performClick();
        waitFor(() -> "数量超出范围".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("57", text(goods(lv, 0, 0), R.id.tv_goods_item_num));
    }

    @Test
    public void loggedOutTheCartTabShowsEmptyAndOpensLoginThenLoadsAfterLogin() throws Exception {
        // The user logged in by an earlier test is cleared, so the tab opens logged out.
        new LoginStatus(app()).logout();
        MainFragmentActivity main = cartTab();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.findViewById(R.id.no_good).isShown());
        // A user logs in and fills the cart while the login screen is open.
        Users.User u = newUser();
        put("4", "401", "411", 1);
        // A RESULT_OK from the login screen makes the cart tab load the new user's cart.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertFalse(text(stores(main, 1).getChildAt(0), R.id.tv_carts_goods_item_brand).isEmpty());
    }
}

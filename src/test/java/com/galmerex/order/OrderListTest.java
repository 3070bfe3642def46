/*
 * Tests the buyer's order screens against orders created per test through the OrderTestBase
 * helpers. The helpers make a user, place orders with a status code, move orders to refund with an
 * OrderOperaRequest, and open screens and read rows. The shows assertions tie codes to lists: code
 * 0 is on the pay list, 1 on the deliver list, 2 on the receive list and 11 on the completed list.
 * A refunded code 1 order appears on both the deliver and after-sale lists. Paging is driven by
 * firing the list's idle scroll state, and layoutWhileRepliesArrive runs layouts while a page
 * reply lands.
 */
package com.galmerex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.mine.order.AfterSaleOrderActivity;
import com.galmerex.activity.mine.order.OrderCompleteActivity;
import com.galmerex.activity.mine.order.OrderDetailActivity;
import com.galmerex.activity.mine.order.WaitForDeliverActivity;
import com.galmerex.activity.mine.order.WaitForPayOrdersActivity;
import com.galmerex.activity.mine.order.WaitForReceiveActivity;
import com.galmerex.activity.order.AllOrderActivity;
import com.galmerex.activity.order.CashierDeskActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.model.mine.OrderOperaRequest;
import com.galmerex.network.model.mine.OrderOperaRequest.OrderOperaType;
import com.galmerex.stub.Users;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: all orders, the lists by state, the detail, and the Mine tab's counts. */
public class OrderListTest extends OrderTestBase {

    @Test
    public void allOrdersPageOnScrollPayOpenTheDetailAndReloadAfterACancel() throws Exception {
        // Ten code 1 orders and one later unpaid order make eleven, one more than a page, and the
        // newest order, the unpaid one, is listed first.
        Users.User u = newUser();
        for (int i = 0; i < 10; i++) order(u, "1");
        String unpaid = order(u, "0");
        AllOrderActivity a = open(AllOrderActivity.class);
        ListView lv = rows(a, 10);
        assertScreenShows(a, R.id.lv_all_order);
        View first = row(lv, 0), second = row(lv, 1);
        assertEquals(unpaid, text(first, R.id.tv_all_order_item_order_id));
        assertEquals("等待付款", text(first, R.id.tv_all_order_item_order_status));
        assertEquals("山野果", text(first, R.id.tv_all_order_item_barnd));
        assertEquals("143.80", text(first, R.id.tv_all_order_item_payment));
        // The unpaid order's row lays out two children in its horizontal strip.
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.layout_horizontal)).getChildCount());
        assertEquals("等待发货", text(second, R.id.tv_all_order_item_order_status));
        assertEquals(View.GONE, second.findViewById(R.id.go_to_pay).getVisibility());

        // An idle scroll state asks for the next page, which brings the eleventh order.
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        rows(a, 11);

        // The pay button passes the order id and the amount shown in the row to the cashier.
        first.findViewById(R.id.go_to_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(CashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra(CashierDeskActivity.INVOICE_ID));
        assertEquals("143.80", pay.getStringExtra(CashierDeskActivity.CASHIER_MONEY));

        second.findViewById(R.id.go_to_order_detail).performClick();
        String id = text(second, R.id.tv_all_order_item_order_id);
        OrderDetailActivity d = opened(a, OrderDetailActivity.class);
        waitFor(() -> ("订单号：" + id).equals(text(d, R.id.invoice_id)));
        assertEquals("等待发货", text(d, R.id.order_status));

        // the unpaid order cancelled in its detail; the user scrolls while the list reloads
        first.findViewById(R.id.go_to_order_detail).performClick();
        // The unpaid order's detail is opened after the second order's detail, so opened must
        // return the newest started detail.
        OrderDetailActivity unpaidDetail = opened(a, OrderDetailActivity.class);
        waitFor(() -> ("订单号：" + unpaid).equals(text(unpaidDetail, R.id.invoice_id)));
        assertControlsShow(a); // the list at the screen's height, its last rows below the bottom
        unpaidDetail.findViewById(R.id.cancel_order).performClick();
        waitFor(unpaidDetail::isFinishing);
        // After the cancel closes the detail, the list reloads and is scrolled while the reply is
        // pending; ten orders remain and the first row now has the deliver status.
        back(a, unpaidDetail);
        lv.scrollListBy(600);
        waitFor(() -> lv.getCount() == 10);
        assertEquals("等待发货", text(row(lv, 0), R.id.tv_all_order_item_order_status));
    }

    @Test
    public void eachStateListShowsOnlyItsOrders() throws Exception {
        newUser();
        ShadowToast.reset();
        // A user with no orders gets an empty pay list and the no-orders toast.
        rows(open(WaitForPayOrdersActivity.class), 0);
        waitFor(() -> "暂无相关订单".equals(ShadowToast.getTextOfLatestToast()));

        Users.User u = newUser();
        String pay = order(u, "0"), send = order(u, "1"), receive = order(u, "2"), done = order(u, "11"), refund = order(u, "1");
        // The last code 1 order is moved to refund, so the deliver list shows it before the
        // earlier order and the after-sale list shows only it.
        send(new OrderOperaRequest.Builder(LoginStatus.getToken(), refund, OrderOperaType.REFUND).setRemark("不想要了").build());
        shows(WaitForPayOrdersActivity.class, "等待付款", pay);
        shows(WaitForDeliverActivity.class, "等待发货", refund, send);
        shows(WaitForReceiveActivity.class, "等待收货", receive);
        shows(OrderCompleteActivity.class, "已完成", done);
        shows(AfterSaleOrderActivity.class, "售后", refund);
    }

    @Test
    public void aListThatFailedToLoadClosesItsDialogAndLoadsOnTheNextScroll() throws Exception {
        Users.User u = newUser();
        for (String status : new String[]{"0", "1", "2", "11"}) order(u, status);
        String refund = order(u, "1");
        send(new OrderOperaRequest.Builder(LoginStatus.getToken(), refund, OrderOperaType.REFUND).setRemark("不想要了").build());
        Class<?>[] screens = {WaitForPayOrdersActivity.class, WaitForDeliverActivity.class, WaitForReceiveActivity.class,
                OrderCompleteActivity.class, AfterSaleOrderActivity.class, AllOrderActivity.class};
        // Expected rows per screen: one each, except two on the deliver list (the plain and the
        // refunded code 1 orders) and five on the all-orders list.
        int[] counts = {1, 2, 1, 1, 1, 5};
        for (int i = 0; i < screens.length; i++) {
            // Logging the user in again through Users gives a new token that this device does not
            // have, so the screen's first load fails.
            Users.login(u); // a login elsewhere replaces this device's token
            Activity a = open(screens[i].asSubclass(Activity.class));
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Logs in again on the device so the next page request, fired by the idle scroll, can
            // succeed.
            login(u);
            ListView lv = (ListView) a.findViewById(R.id.lv_all_order);
            shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            rows(a, counts[i]);
        }
    }

    @Test
    public void aNextPageThatArrivesWhileTheListIsLaidOutIsShownWithItsRows() throws Exception {
        Users.User u = newUser();
        // Eleven orders per code give every state list more than one page; every code 1 order is
        // refunded, so both the deliver and after-sale lists hold eleven.
        for (String status : new String[]{"0", "1", "2", "11"}) {
            for (int i = 0; i < 11; i++) {
                String id = order(u, status);
                if ("1".equals(status)) {
                    send(new OrderOperaRequest.Builder(LoginStatus.getToken(), id, OrderOperaType.REFUND).setRemark("不想要了").build());
                }
            }
        }
        Class<?>[] screens = {WaitForPayOrdersActivity.class, WaitForDeliverActivity.class, WaitForReceiveActivity.class,
                OrderCompleteActivity.class, AfterSaleOrderActivity.class, AllOrderActivity.class};
        for (Class<?> screen : screens) {
            Activity a = open(screen.asSubclass(Activity.class));
            ListView lv = rows(a, 10);
            // Lays the list out first so the scroll listener fires on a list that already shows
            // its first ten rows.
            layout(lv);
            shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            layoutWhileRepliesArrive(lv);
            waitFor(() -> lv.getCount() > 10);
        }
    }

    /**
     * Opens a state list and checks that its rows are exactly the given ids, in that order, each
     * with the given status text.
     */
    private static void shows(Class<? extends Activity> screen, String status, String... ids) throws Exception {
        Activity a = open(screen);
        ListView lv = rows(a, ids.length);
        assertScreenShows(a, R.id.lv_all_order);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], text(row(lv, i), R.id.tv_all_order_item_order_id));
            assertEquals(status, text(row(lv, i), R.id.tv_all_order_item_order_status));
        }
    }

    @Test
    public void detailShowsAddressReceiptItemsAmountsAndOperations() throws Exception {
        // A single code 2 order, opened from the receive list, whose detail must show the served
        // address, receipt, items and amounts.
        String id = order(newUser(), "2");
        WaitForReceiveActivity list = open(WaitForReceiveActivity.class);
        row(rows(list, 1), 0).performClick();
        OrderDetailActivity d = opened(list, OrderDetailActivity.class);
        waitFor(() -> ("订单号：" + id).equals(text(d, R.id.invoice_id)));
        assertEquals("等待收货", text(d, R.id.order_status));
        assertEquals("王小明", text(d, R.id.tv_address_name));
        assertEquals("13900000001", text(d, R.id.tv_address_mobile));
        assertEquals("广东省 广州市 天河区 体育西路2号", text(d, R.id.tv_address_location));
        assertEquals("广州某公司", text(d, R.id.tv_confirm_order_invoice_title));
        assertEquals("办公用品", text(d, R.id.tv_confirm_order_invoice_content));
        assertEquals("￥138.80", text(d, R.id.good_price));
        assertEquals("￥5.00", text(d, R.id.return_cash_back));
        assertEquals("￥10.00", text(d, R.id.del_fee));
        // The total is the goods price less the cash back plus the delivery fee: 138.80 − 5.00 +
        // 10.00 = 143.80.
        assertEquals("￥143.80", text(d, R.id.actual_price));
        // Only the shape of the order time is checked: a date and time in yyyy-MM-dd HH:mm:ss
        // form.
        assertTrue(text(d, R.id.order_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("山野果", text(d, R.id.supplier_name));
        View item = row((ListView) d.findViewById(R.id.listview), 1);
        assertEquals("碧根果", text(item, R.id.name));
        assertEquals("×2", text(item, R.id.count));
        assertEquals("￥39.90", text(item, R.id.price));
        // The second item shows its operate button and hides its cancel button; the bar offers the
        // confirm-receipt action and the cancel button is invisible.
        assertEquals(View.VISIBLE, item.findViewById(R.id.operate).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.operate_cancel).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.operate_bar).getVisibility());
        assertEquals("确认收货", text(d, R.id.go_to_pay));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.cancel_order).getVisibility());
        assertScreenShows(d, R.id.listview);
    }

    @Test
    public void mineTabCountsOrdersByState() throws Exception {
        Users.User u = newUser();
        // The codes 0, 0, 1, 2, 11 and 1, plus a refunded code 1 order, give counts of two to pay,
        // three to deliver (two plain and the refunded one), one to receive, one completed and one
        // after sale.
        for (String status : new String[]{"0", "0", "1", "2", "11", "1"}) order(u, status);
        send(new OrderOperaRequest.Builder(LoginStatus.getToken(), order(u, "1"), OrderOperaType.REFUND).setRemark("发错货").build());
        MainFragmentActivity main = open(MainFragmentActivity.class);
        main.findViewById(R.id.mine_page_layout).performClick();
        waitFor(() -> "2".equals(text(main, R.id.tv_wait_for_pay)));
        assertEquals("3", text(main, R.id.tv_wait_for_delivery));
        assertEquals("1", text(main, R.id.tv_wait_for_receive));
        assertEquals("1", text(main, R.id.tv_order_completed));
        assertEquals("1", text(main, R.id.tv_after_sale));

        // Clears earlier starts so that opened finds the screen started by this click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.wait_for_pay).performClick();
        rows(opened(main, WaitForPayOrdersActivity.class), 2);
    }
}

/*
 * Drives the order screens through each user action and checks both what the screens show and what
 * the stub server recorded. Each test seeds a fresh logged-in user with one order in a chosen
 * state, then opens a list screen, clicks through to the order's detail and follow-up screens, and
 * waits for the asynchronous replies. Results of a finished child screen are passed back by hand
 * with back, which makes the parent reload. The server side is checked by reading the order's
 * applications straight from OrderApi.ORDERS. The last test sends requests directly to check the
 * server refusing actions out of turn.
 */
package com.galmerex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galmerex.R;
import com.galmerex.activity.mine.order.AfterSaleOrderActivity;
import com.galmerex.activity.mine.order.AfterSaleTrackActivity;
import com.galmerex.activity.mine.order.ApplyRefundActivity;
import com.galmerex.activity.mine.order.OrderCompleteActivity;
import com.galmerex.activity.mine.order.OrderDetailActivity;
import com.galmerex.activity.mine.order.ReturnReplaceActivity;
import com.galmerex.activity.mine.order.SendBackActivity;
import com.galmerex.activity.mine.order.WaitForDeliverActivity;
import com.galmerex.activity.mine.order.WaitForPayOrdersActivity;
import com.galmerex.activity.mine.order.WaitForReceiveActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.model.mine.OrderOperaRequest;
import com.galmerex.network.model.mine.OrderOperaRequest.OrderOperaType;
import com.galmerex.network.model.order.SendBackRequest;
import com.galmerex.stub.OrderApi;
import com.galmerex.stub.Users;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The actions on an order: cancel, confirm receipt, refund, return/replace, cancel an application, after-sale track, send back. */
public class OrderActionTest extends OrderTestBase {

    /** The detail of the only order in a list screen, opened from its row. */
    private static OrderDetailActivity detail(Activity list) throws Exception {
        // rows(list, 1) waits until the list holds exactly one row, so this clicks the order
        // seeded by the calling test.
        row(rows(list, 1), 0).performClick();
        OrderDetailActivity d = opened(list, OrderDetailActivity.class);
        // Waits for the detail to show an invoice id longer than four characters before returning,
        // so callers read the loaded order rather than an empty screen.
        waitFor(() -> text(d, R.id.invoice_id).length() > 4);
        return d;
    }

    /** The server's after-sale applications of an order. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> applications(String invoiceid) {
        // Holds the OrderApi class lock while scanning ORDERS.
        synchronized (OrderApi.class) {
            for (Map<String, Object> o : OrderApi.ORDERS) {
                if (o.get("invoiceid").equals(invoiceid)) return (List<Map<String, Object>>) o.get("applications");
            }
        }
        // No order with that invoice id is a test failure whose message is the id.
        throw new AssertionError(invoiceid);
    }

    /**
     * Null if no toast has been shown yet.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cancelAnUnpaidOrderTakesItOffTheWaitForPayList() throws Exception {
        // Status "0" skips markPaid in order(), so the order is created unpaid.
        order(newUser(), "0");
        Activity list = open(WaitForPayOrdersActivity.class);
        OrderDetailActivity d = detail(list);
        d.findViewById(R.id.cancel_order).performClick();
        // The detail closes itself once the cancel succeeds, so its finishing marks the reply as
        // handled.
        waitFor(d::isFinishing);
        assertEquals("取消成功", toast());
        // Passing the detail's result to the list makes the list reload, which is what brings up
        // the empty-list toast.
        back(list, d);
        waitFor(() -> "暂无相关订单".equals(toast()));
        // Waits for the list to hold zero rows and lays it out.
        layout(rows(list, 0));
    }

    @Test
    public void confirmReceiptCompletesTheOrder() throws Exception {
        // Status "2" is paid and shipped, but not yet received.
        String id = order(newUser(), "2");
        WaitForReceiveActivity list = open(WaitForReceiveActivity.class);
        View r = row(rows(list, 1), 0);
        assertEquals("确认收货", text(r, R.id.go_to_pay));
        r.findViewById(R.id.go_to_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the latest dialog confirms the receipt.
        waitFor(() -> ShadowToast.showedToast("确认成功"));
        // The received order leaves the wait-for-receive list.
        layout(rows(list, 0));
        // A new list screen of completed orders must now hold exactly this one order.
        View done = row(rows(open(OrderCompleteActivity.class), 1), 0);
        assertEquals(id, text(done, R.id.tv_all_order_item_order_id));
        assertEquals(View.VISIBLE, done.findViewById(R.id.iv_all_order_item_complete).getVisibility());
    }

    @Test
    public void applyForARefundWithAReason() throws Exception {
        // Status "1" is paid but not shipped, so the detail offers a refund.
        String id = order(newUser(), "1");
        OrderDetailActivity d = detail(open(WaitForDeliverActivity.class));
        assertEquals("退款", text(d, R.id.go_to_pay));
        d.findViewById(R.id.go_to_pay).performClick();
        ApplyRefundActivity refund = opened(d, ApplyRefundActivity.class);
        assertScreenShows(refund, R.id.spinner_return_reason);
        ((Spinner) refund.findViewById(R.id.spinner_return_reason)).setSelection(2);
        // Runs pending main-thread work so the spinner's new selection takes effect before commit
        // reads it.
        settle();
        refund.findViewById(R.id.btn_return_reason_commit).performClick();
        waitFor(refund::isFinishing);
        assertEquals("提交成功，可在售后查看结果", toast());
        back(d, refund);
        assertTrue(d.isFinishing());
        // Selection index 2 of the reason spinner is the remark the server stored on the first
        // application.
        assertEquals("发错货", applications(id).get(0).get("remark"));
        // After the refund the order shows up on the after-sale list.
        OrderDetailActivity again = detail(open(AfterSaleOrderActivity.class));
        assertEquals("售后", text(again, R.id.order_status));
        assertEquals("取消退款", text(again, R.id.go_to_pay));
    }

    @Test
    public void returnOrReplaceAnItem() throws Exception {
        // Status "11" is paid, shipped and received, so each item offers its own operation.
        String id = order(newUser(), "11");
        OrderDetailActivity d = detail(open(OrderCompleteActivity.class));
        // Row 1 is the second seeded item: pid "2" with quantity 2.
        View item = row((ListView) d.findViewById(R.id.listview), 1);
        assertScreenShows(d, R.id.listview);
        item.findViewById(R.id.operate).performClick();
        ReturnReplaceActivity rr = opened(d, ReturnReplaceActivity.class);
        assertScreenShows(rr, R.id.opera_reason);
        ((Spinner) rr.findViewById(R.id.good_receive)).setSelection(1);
        ((Spinner) rr.findViewById(R.id.opera_type)).setSelection(1);
        ((Spinner) rr.findViewById(R.id.opera_reason)).setSelection(1);
        // Lets the three spinner selections take effect before the commit click.
        settle();
        rr.findViewById(R.id.btn_return_commit).performClick();
        waitFor(rr::isFinishing);
        assertEquals("提交成功", toast());
        Map<String, Object> a = applications(id).get(0);
        assertEquals("replace", a.get("type"));
        // The pid and quantity come from row 1's item (pid "2", two pieces), not from a spinner.
        assertEquals("2", a.get("pid"));
        assertEquals(2, a.get("num"));
        assertEquals("1", a.get("receive"));
        assertEquals("商品与描述不符", a.get("remark"));
    }

    @Test
    public void cancelAnApplicationTakesTheOrderOffTheAfterSaleList() throws Exception {
        String id = order(newUser(), "1");
        // Files the refund through the request path directly, so the test starts with an open
        // application.
        send(new OrderOperaRequest.Builder(LoginStatus.getToken(), id, OrderOperaType.REFUND).setRemark("不想要了").build());
        Activity list = open(AfterSaleOrderActivity.class);
        OrderDetailActivity d = detail(list);
        assertEquals("取消退款", text(d, R.id.go_to_pay));
        d.findViewById(R.id.go_to_pay).performClick();
        waitFor(d::isFinishing);
        assertEquals("取消成功", toast());
        // Cancelling keeps the application but marks its status as cancel.
        assertEquals("cancel", applications(id).get(0).get("status"));
        back(list, d);
        waitFor(() -> "暂无相关订单".equals(toast()));
        layout(rows(list, 0));
    }

    /** A completed order whose first item the user asked to send back and the supplier agreed to; its track screen. */
    private static AfterSaleTrackActivity agreedReturnTrack(String[] id) throws Exception {
        // id is an array so the caller also gets the invoice id along with the returned screen.
        id[0] = order(newUser(), "11");
        // A return of one piece of item pid "1" (row 0), marked as goods not received.
        send(new OrderOperaRequest.Builder(LoginStatus.getToken(), id[0], OrderOperaType.BACK)
                .setRemark("发错货").setReceive("0").setNum(1).setPid("1").build());
        // The supplier agrees at the server, moving the application on before any screen opens.
        OrderApi.agree((String) applications(id[0]).get(0).get("id"));
        OrderDetailActivity d = detail(open(OrderCompleteActivity.class));
        // Row 0 is the item with the application, so it offers the history button.
        View item = row((ListView) d.findViewById(R.id.listview), 0);
        assertEquals("售后历史", text(item, R.id.operate_history));
        item.findViewById(R.id.operate_history).performClick();
        return opened(d, AfterSaleTrackActivity.class);
    }

    @Test
    public void afterSaleTrackShowsTheStepsAndTheOperationsOpenNow() throws Exception {
        AfterSaleTrackActivity t = agreedReturnTrack(new String[1]);
        ListView steps = (ListView) t.findViewById(R.id.lv_after_sale_track);
        // Two track steps are expected: the application and the supplier's agreement.
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2);
        View first = row(steps, 0);
        assertEquals("申请退货", text(first, R.id.tv_after_sale_track_item_title));
        assertEquals("发错货", text(first, R.id.tv_after_sale_track_item_remark));
        // Shows the quantity 1 and receive "0" given in agreedReturnTrack.
        assertEquals("数量：1，未收到货", text(first, R.id.tv_after_sale_track_item_text));
        assertEquals("商家同意申请", text(row(steps, 1), R.id.tv_after_sale_track_item_title));
        // After agreement only the confirm (send back) and cancel buttons show.
        assertEquals(View.VISIBLE, t.findViewById(R.id.btn_confirm_after_sale_track).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.btn_cancel_after_sale_track).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.btn_refund_after_sale_track).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.btn_return_after_sale_track).getVisibility());
        assertScreenShows(t, R.id.lv_after_sale_track);
    }

    @Test
    public void sendTheGoodsBackWithCarrierAndNumber() throws Exception {
        // One-element array filled by agreedReturnTrack with the invoice id.
        String[] id = new String[1];
        AfterSaleTrackActivity t = agreedReturnTrack(id);
        waitFor(() -> t.findViewById(R.id.btn_confirm_after_sale_track).getVisibility() == View.VISIBLE);
        t.findViewById(R.id.btn_confirm_after_sale_track).performClick();
        SendBackActivity sb = opened(t, SendBackActivity.class);
        assertScreenShows(sb, R.id.et_send_back_express_name);
        // An empty carrier is refused first, before the tracking number is checked.
        sb.findViewById(R.id.btn_send_back_confirm).performClick();
        assertEquals("请填写快递公司", toast());
        ((EditText) sb.findViewById(R.id.et_send_back_express_name)).setText("顺丰速运");
        sb.findViewById(R.id.btn_send_back_confirm).performClick();
        // With a carrier filled in, the missing tracking number is the next refusal.
        assertEquals("请填写快递单号", toast());
        ((EditText) sb.findViewById(R.id.et_send_back_express_num)).setText("SF1234567");
        ((EditText) sb.findViewById(R.id.et_send_back_confirm_remark)).setText("已寄出");
        sb.findViewById(R.id.btn_send_back_confirm).performClick();
        waitFor(sb::isFinishing);
        assertEquals("操作成功!", toast());
        back(t, sb);
        assertTrue(t.isFinishing());
        // The submitted carrier and number move the application to the sendback status.
        assertEquals("sendback", applications(id[0]).get(0).get("status"));
    }

    /** While one item's application is open the order offers no other, so 取消申请 (the order's last application) cancels that one. */
    @Test
    public void cancelAnItemsApplicationFromItsRow() throws Exception {
        // A completed order with a replace application open on item pid "2" (row 1).
        String id = order(newUser(), "11");
        send(new OrderOperaRequest.Builder(LoginStatus.getToken(), id, OrderOperaType.REPLACE)
                .setRemark("发错货").setReceive("1").setNum(2).setPid("2").build());
        OrderDetailActivity d = detail(open(OrderCompleteActivity.class));
        // Row 0 has no application but still offers no operation while the other item's
        // application is open.
        assertEquals(View.GONE, row((ListView) d.findViewById(R.id.listview), 0).findViewById(R.id.operate).getVisibility());
        View item = row((ListView) d.findViewById(R.id.listview), 1);
        assertEquals(View.GONE, item.findViewById(R.id.operate).getVisibility());
        // The row's cancel button finishes the detail once the server cancels the application.
        item.findViewById(R.id.operate_cancel).performClick();
        waitFor(d::isFinishing);
        assertEquals("cancel", applications(id).get(0).get("status"));
    }

    /** The detail's rows are reused when its list is measured: a row shows only the buttons its own item offers. */
    @Test
    public void anItemWithNoApplicationOffersNoHistoryOrCancel() throws Exception {
        // Shipped but not received; the back application is filed on item pid "2" only.
        String id = order(newUser(), "2");
        send(new OrderOperaRequest.Builder(LoginStatus.getToken(), id, OrderOperaType.BACK)
                .setRemark("发错货").setReceive("1").setNum(1).setPid("2").build());
        // The same order is checked on both list screens it appears in, since each opens its own
        // detail.
        for (Class<? extends Activity> screen : Arrays.asList(WaitForReceiveActivity.class, AfterSaleOrderActivity.class)) {
            OrderDetailActivity d = detail(open(screen));
            ListView items = (ListView) d.findViewById(R.id.listview);
            // Row 1 holds the item with the application, so it offers cancel.
            assertEquals(View.VISIBLE, row(items, 1).findViewById(R.id.operate_cancel).getVisibility());
            assertEquals(View.GONE, row(items, 0).findViewById(R.id.operate_history).getVisibility());
            assertEquals(View.GONE, row(items, 0).findViewById(R.id.operate_cancel).getVisibility());
            assertScreenShows(d, R.id.listview);
        }
    }

    /** The server's rules on when an operation is allowed. */
    @Test
    public void operationsOutOfTurnAreRefused() throws Exception {
        Users.User u = newUser();
        // Both orders belong to one user; paid is status "1", done is status "11".
        String paid = order(u, "1"), done = order(u, "11"), token = LoginStatus.getToken();
        // A paid order can no longer be cancelled.
        assertTrue(send(new OrderOperaRequest.Builder(token, paid, OrderOperaType.CANCEL).build()).contains("只能取消待付款的订单"));
        assertTrue(send(new OrderOperaRequest.Builder(token, paid, OrderOperaType.REFUND).build()).contains("请选择原因"));
        assertTrue(send(new OrderOperaRequest.Builder(token, done, OrderOperaType.REFUND).setRemark("x").build()).contains("当前不能"));
        // A return of 3 pieces exceeds the 2 pieces of pid "2".
        assertTrue(send(new OrderOperaRequest.Builder(token, done, OrderOperaType.BACK).setRemark("x").setNum(3).setPid("2").build()).contains("数量不正确"));
        // One piece is accepted and opens an application on the done order.
        assertTrue(send(new OrderOperaRequest.Builder(token, done, OrderOperaType.BACK).setRemark("x").setNum(1).setPid("2").build()).contains("\"error\":false"));
        // While that return is open, a replace on the same order is refused.
        assertTrue(send(new OrderOperaRequest.Builder(token, done, OrderOperaType.REPLACE).setRemark("x").setNum(1).setPid("2").build()).contains("当前不能"));
        // The application has not been agreed, so sending goods back is refused.
        assertTrue(send(new SendBackRequest((String) applications(done).get(0).get("id"), "顺丰速运", "SF1", "", token)).contains("不能寄回"));
        // Logs in a different user, so the first user's orders are not found under the new token.
        newUser();
        assertTrue(send(new OrderOperaRequest.Builder(LoginStatus.getToken(), paid, OrderOperaType.REFUND).setRemark("x").build()).contains("订单不存在"));
        // None of the refused refunds left an application on the paid order.
        assertTrue(applications(paid).isEmpty());
    }
}

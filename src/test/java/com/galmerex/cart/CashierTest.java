/*
 * Drives CashierDeskActivity for an order created through OrderApi, with one test per payment way:
 * Alipay, UnionPay and WeChat. Each test builds the cashier from the order's invoice id and
 * formatted balance and taps a payment row. It then waits on the latest toast, on the order map's
 * status, or on the request left in WXAPIFactory.lastReq. Payment outcomes come from static fields
 * set before a tap (PayTask.nextResult, UPPayAssistEx.nextResult); when these are left unset, the
 * tap ends in the cancel toast. Calling OrderApi.markPaid before a tap drives the refusal
 * branches.
 */
package com.galmerex.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.order.CashierDeskActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.AlipayRequest;
import com.galmerex.stub.OrderApi;
import com.galmerex.stub.StubServer;
import com.galmerex.stub.Users;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

/** The cashier: each payment way fetches its payment order and hands it to the payment stand-in. */
public class CashierTest extends CartTestBase {

    @Test
    public void alipayCancelledStaysAndPaidIsReportedAndReturnsToTheMainScreen() throws Exception {
        // The same map is read again after payment, so the status and paytype the payment sets
        // show up in it; status "0" before paying and "1" after are the values checked.
        Map<String, Object> order = order(newUser());
        CashierDeskActivity cashier = cashier(order).get();
        // The single item at 59.00 plus freight 10 gives 69.00, which arrives as CASHIER_MONEY.
        assertEquals("69.00", text(cashier, R.id.tv_cashier_desk_money));
        cashier.findViewById(R.id.layout_ali_pay).performClick();
        // No Alipay result is primed yet, so the first tap ends cancelled and the cashier stays
        // open for another try.
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cashier.isFinishing());
        assertEquals("0", order.get("status"));

        // Requests the same order info the cashier uses, so the primed reply with resultStatus
        // 9000 carries it back.
        AlipayRequest r = new AlipayRequest(LoginStatus.getToken(), (String) order.get("invoiceid"));
        String info = new JSONObject(RequestManager.sendRequest(r.getRequestType(), r.getRequestUrl(), r.getParams(), "UTF-8")).getString("msg");
        PayTask.nextResult = "resultStatus={9000};memo={};result={" + info + "&success=\"true\"&sign_type=\"RSA\"}";
        cashier.findViewById(R.id.layout_ali_pay).performClick();
        // Payment is reported asynchronously; waiting on status keeps paytype from being read
        // before it is set.
        waitFor(() -> "1".equals(order.get("status")));
        assertEquals("alipay", order.get("paytype"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // On success the cashier starts MainFragmentActivity with IS_FROM_CASHIER true and
        // finishes itself.
        Intent main = shadowOf(cashier).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(CashierDeskActivity.IS_FROM_CASHIER, false));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void unionPayCancelledCanBeTriedAgainAndSuccessReturnsToTheMainScreen() throws Exception {
        CashierDeskActivity cashier = cashier(order(newUser())).get();
        cashier.findViewById(R.id.layout_yinlian).performClick();
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cashier.isFinishing());
        // Success is primed only after the cancel, which shows that the same cashier accepts a
        // second attempt.
        UPPayAssistEx.nextResult = "success";
        cashier.findViewById(R.id.layout_yinlian).performClick();
        waitFor(cashier::isFinishing);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(cashier).getNextStartedActivity().getBooleanExtra(CashierDeskActivity.IS_FROM_CASHIER, false));
    }

    @Test
    public void unionPayRefusedForAnOrderNoLongerUnpaidSaysSoAndStaysOpenForTheNextOrder() throws Exception {
        Users.User u = newUser();
        Map<String, Object> paid = order(u);
        // Paying by Alipay first means the order is no longer unpaid, so the UnionPay tap is
        // refused with the failure toast.
        OrderApi.markPaid((String) paid.get("invoiceid"), "alipay");
        cashier(paid).get().findViewById(R.id.layout_yinlian).performClick();
        waitFor(() -> "支付失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // A new order for the same user takes the cancel path again, because no UnionPay result is
        // primed.
        cashier(order(u)).get().findViewById(R.id.layout_yinlian).performClick();
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatGetsTheServersPrepayAndAnOrderNoLongerUnpaidIsRefusedWithTheServersWord() throws Exception {
        Map<String, Object> order = order(newUser());
        ActivityController<CashierDeskActivity> wx = cashier(order);
        // Cleared so that the wait below sees only the request made by this tap.
        WXAPIFactory.lastReq = null;
        wx.get().findViewById(R.id.layout_wx_pay).performClick();
        waitFor(() -> WXAPIFactory.lastReq != null);
        // The prepay id in the PayReq contains this order's invoice id.
        assertTrue(((PayReq) WXAPIFactory.lastReq).prepayId.contains((String) order.get("invoiceid")));
        assertFalse(wx.get().isFinishing());
        // The first cashier is paused and stopped before a second one is opened for the same
        // order.
        wx.pause().stop();

        OrderApi.markPaid((String) order.get("invoiceid"), "weixin");
        CashierDeskActivity cashier = cashier(order).get();
        cashier.findViewById(R.id.layout_wx_pay).performClick();
        // Once the order is paid as weixin, the WeChat row and the Alipay row both show the same
        // refusal toast; the toast is reset between them so the second wait cannot pass on the
        // first one.
        waitFor(() -> "订单不是待付款状态".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        cashier.findViewById(R.id.layout_ali_pay).performClick();
        waitFor(() -> "订单不是待付款状态".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An unpaid order of goods 1 (59.00) with freight 10, as confirm order makes it. */
    private static Map<String, Object> order(Users.User u) {
        // The goods at 59.0 times 1 plus freight 10 make the balance 69.0 that cashier() formats.
        return OrderApi.create(u, StubServer.map("name", "王小明", "tel", "13900000001", "zip", "510000", "province_name", "广东省",
                "city_name", "广州市", "district_name", "天河区", "address", "体育西路2号"), Collections.singletonList(StubServer.map("pid", "1",
                "name", "每日坚果混合装", "pic", "http://static.shop.example/img/g1.png", "price", 59.0, "num", 1, "spec", null)), 10, 0, null);
    }

    /** The cashier as confirm order opens it. */
    private static ActivityController<CashierDeskActivity> cashier(Map<String, Object> order) {
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // as soon as this returns.
        return Robolectric.buildActivity(CashierDeskActivity.class, new Intent(app(), CashierDeskActivity.class)
                .putExtra(CashierDeskActivity.INVOICE_ID, (String) order.get("invoiceid"))
                .putExtra(CashierDeskActivity.CASHIER_MONEY, String.format("%.2f", (Double) order.get("balance")))).setup();
    }
}

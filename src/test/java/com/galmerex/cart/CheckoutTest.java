/*
 * Walks checkout from ConfirmOrderActivity. The confirm screen builds its totals and per-supplier
 * rows from the cart, and the delivery-way and invoice screens feed back into the total. Submit
 * stores the orders and opens the cashier. The address list is covered both when picked from
 * checkout and when opened with fromMine. Screens started by a tap are reached with opened(), and
 * their results come back through back(), so each test follows the order in which a user moves
 * between screens. Stored orders are checked by filtering OrderApi.ORDERS for the test's user in
 * orders().
 */
package com.galmerex.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galmerex.R;
import com.galmerex.activity.order.AddAddressActivity;
import com.galmerex.activity.order.AddressListActivity;
import com.galmerex.activity.order.CashierDeskActivity;
import com.galmerex.activity.order.ConfirmOrderActivity;
import com.galmerex.activity.order.DeliveryAndPaymentActivity;
import com.galmerex.activity.order.GoodsListActivity;
import com.galmerex.activity.order.InvoiceContentActivity;
import com.galmerex.network.model.order.GetAddressListResponse;
import com.galmerex.stub.OrderApi;
import com.galmerex.stub.Users;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Check out: the confirm order screen, delivery, invoice, order creation; the addresses. */
public class CheckoutTest extends CartTestBase {

    @Test
    public void checkOutShowsTheBuyListAndFreightAndSubmitsOrdersToTheCashier() throws Exception {
        Users.User u = newUser();
        address("王小明", "体育西路2号");
        // Two of goods 12 and one of goods 4 in spec 401/411.
        put("12", "0", "0", 2);
        put("4", "401", "411", 1);
        ConfirmOrderActivity c = checkOut(2);
        // Goods 159.80 plus freight 12.00 gives 171.80; the total is filled in asynchronously, so
        // the other fields are read only after it shows.
        waitFor(() -> "实付款：¥171.80".equals(text(c, R.id.tv_confirm_order_total)));
        assertEquals("王小明", text(c, R.id.tv_confirm_order_name));
        assertEquals("广东省 广州市 天河区 体育西路2号", text(c, R.id.tv_confirm_order_address));
        assertEquals("共( 3 )件", text(c, R.id.tv_confirm_order_good_count));
        assertEquals("商品金额：¥159.80", text(c, R.id.tv_confirm_order_goods_price));
        assertEquals("运费：¥12.00", text(c, R.id.tv_confirm_order_freight));
        View west = supplier(c, 0);
        assertEquals("城西生活馆", text(west, R.id.supplier_name));
        assertEquals("快递", text(west, R.id.tv_confirm_order_dispatch_type));
        // This supplier's goods come to 31.80, so the other supplier's come to 128.00, which
        // matches the order balances below.
        assertEquals("小计：¥31.80", text(west, R.id.supplier_sum));
        ViewGroup pics = (ViewGroup) c.findViewById(R.id.ll_confirm_order_pics);
        assertEquals(2, pics.getChildCount());
        // Pictures load asynchronously, so the test waits until the second one has a drawable.
        waitFor(() -> ((ImageView) pics.getChildAt(1)).getDrawable() != null);
        c.findViewById(R.id.layout_confirm_order_goods).performClick();
        ListView goods = (ListView) opened(c, GoodsListActivity.class).findViewById(R.id.lvGoodsList);
        waitFor(() -> goods.getAdapter().getCount() == 2);

        c.findViewById(R.id.btn_confirm_order_submit).performClick();
        CashierDeskActivity cashier = opened(c, CashierDeskActivity.class);
        assertEquals("171.80", text(cashier, R.id.tv_cashier_desk_money));
        List<Map<String, Object>> orders = orders(u);
        // Submit joins both invoice ids with a comma into one INVOICE_ID extra, in the order the
        // orders were stored.
        assertEquals(String.join(",", (String) orders.get(0).get("invoiceid"), (String) orders.get(1).get("invoiceid")),
                cashier.getIntent().getStringExtra(CashierDeskActivity.INVOICE_ID));
        // The first order carries 31.80 plus all 12.00 of freight, making 43.80; the second
        // carries only its goods, 128.00; together they make the 171.80 shown on the cashier.
        assertEquals(43.8, (Double) orders.get(0).get("balance"), 0.001);
        assertEquals(128.0, (Double) orders.get(1).get("balance"), 0.001);
        // The submitted goods are gone from the cart.
        assertTrue(cart(u).isEmpty());
    }

    @Test
    public void pickUpAndAnInvoiceChangeTheTotalAndGoIntoTheOrder() throws Exception {
        Users.User u = newUser();
        address("王小明", "体育西路2号");
        put("7", "701", "0", 1);
        put("12", "0", "0", 1);
        put("2", "201", "0", 1);
        ConfirmOrderActivity c = checkOut(2);
        // The total already has the 10.00 cut taken off.
        waitFor(() -> "实付款：¥264.80".equals(text(c, R.id.tv_confirm_order_total)));
        assertEquals("优惠：-¥10.00", text(c, R.id.tv_confirm_order_cut));

        // Switching the second supplier from express to pickup drops its 10.00 freight, so 264.80
        // becomes 254.80.
        supplier(c, 1).findViewById(R.id.layout_dispatch).performClick();
        DeliveryAndPaymentActivity d = opened(c, DeliveryAndPaymentActivity.class);
        RadioGroup ways = (RadioGroup) d.findViewById(R.id.rg_delivery_type);
        assertEquals("快递", ((RadioButton) ways.getChildAt(0)).getText());
        assertTrue(((RadioButton) ways.getChildAt(0)).isChecked());
        assertControlsShow(d);
        // A width above zero means the second way's button was laid out and can be tapped.
        assertTrue(ways.getChildAt(1).getWidth() > 0);
        ways.getChildAt(1).performClick();
        d.findViewById(R.id.btn_confirm).performClick();
        // back() hands the delivery screen's result to the confirm screen, which then recomputes
        // the total.
        back(c, d);
        assertEquals("实付款：¥254.80", text(c, R.id.tv_confirm_order_total));
        assertEquals("门店自提", text(supplier(c, 1), R.id.tv_confirm_order_dispatch_type));

        c.findViewById(R.id.layout_confirm_order_invoice).performClick();
        InvoiceContentActivity inv = opened(c, InvoiceContentActivity.class);
        inv.findViewById(R.id.rb_invoice_type_2).performClick();
        ((EditText) inv.findViewById(R.id.et_invoice_title)).setText("广州某公司");
        inv.findViewById(R.id.rb_invoice_item3).performClick();
        inv.findViewById(R.id.btn_invoice_confirm).performClick();
        back(c, inv);
        // The invoice line joins the type, the title and the content with colons.
        assertEquals("单位:广州某公司:办公用品", text(c, R.id.tv_confirm_order_invoice));

        c.findViewById(R.id.btn_confirm_order_submit).performClick();
        assertEquals("254.80", text(opened(c, CashierDeskActivity.class), R.id.tv_cashier_desk_money));
        Map<String, Object> store3 = orders(u).get(1);
        // The pickup choice reaches the stored order as zero freight, and the invoice title is
        // stored as receipt.title.
        assertEquals(0.0, (Double) store3.get("freight"), 0);
        assertEquals("广州某公司", ((Map<?, ?>) store3.get("receipt")).get("title"));
        // The cut is stored on the first order.
        assertEquals(10.0, (Double) orders(u).get(0).get("cut"), 0);
    }

    @Test
    public void withoutAnAddressSubmitAsksForOneAndThePickListAddsAndPicksIt() throws Exception {
        Users.User u = newUser();
        put("1", "0", "0", 1);
        ConfirmOrderActivity c = checkOut(1);
        // The goods price shows before any address is chosen; the 10.00 freight enters the total
        // only after one is picked.
        waitFor(() -> "商品金额：¥59.00".equals(text(c, R.id.tv_confirm_order_goods_price)));
        assertEquals("请选择收货地址", text(c, R.id.tv_confirm_order_name));
        c.findViewById(R.id.btn_confirm_order_submit).performClick();
        // Submitting without an address stops with a toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        c.findViewById(R.id.layout_confirm_order_address).performClick();
        AddressListActivity list = opened(c, AddressListActivity.class);
        list.findViewById(R.id.btn_add_address).performClick();
        AddAddressActivity add = opened(list, AddAddressActivity.class);
        assertControlsShow(add);
        ((EditText) add.findViewById(R.id.et_add_address_name)).setText("李华");
        ((EditText) add.findViewById(R.id.et_add_address_tel)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_add_address_detail)).setText("中山八路8号");
        // The region is picked in three levels, and the district later appears in the stored
        // order.
        pickRegion(add, R.id.tv_add_address_region, "广东省", "广州市", "荔湾区");
        add.findViewById(R.id.btn_add_address_save).performClick();
        waitFor(add::isFinishing);
        back(list, add);
        View row = row(list, 0);
        // A newly added address is not marked as chosen until its row is tapped.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_address_choosed).getVisibility());
        row.findViewById(R.id.address_container).performClick();
        // Tapping the row hands the address back to checkout.
        back(c, list);
        assertEquals("李华", text(c, R.id.tv_confirm_order_name));
        waitFor(() -> "实付款：¥69.00".equals(text(c, R.id.tv_confirm_order_total)));
        c.findViewById(R.id.btn_confirm_order_submit).performClick();
        opened(c, CashierDeskActivity.class);
        // The district of the picked address is saved into the order.
        assertEquals("荔湾区", ((Map<?, ?>) orders(u).get(0).get("address")).get("district_name"));
    }

    @Test
    public void addressesFromMineSetTheDefaultDeleteAndEdit() throws Exception {
        newUser();
        address("王小明", "体育西路2号");
        address("李华", "中山八路8号");
        // Opened with fromMine true, the list offers set-default, delete and edit on each row.
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(app(), AddressListActivity.class).putExtra("fromMine", true)).setup().get();
        assertEquals("广东省 广州市 天河区 中山八路8号", text(row(list, 1), R.id.tv_address_location));
        // Row 0 is the default and cannot be deleted; after row 1 becomes the default, the old
        // first row can be deleted.
        row(list, 0).findViewById(R.id.tv_right).performClick();
        waitFor(() -> "默认地址不能删除!".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 1).findViewById(R.id.tv_left).performClick();
        waitFor(() -> "设置成功!".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).findViewById(R.id.tv_right).performClick();
        waitFor(() -> "已删除!".equals(ShadowToast.getTextOfLatestToast()));
        ListView lv = (ListView) list.findViewById(R.id.lv_address_list);
        assertEquals(1, lv.getAdapter().getCount());

        // The edit screen opens filled in with the one remaining address.
        row(list, 0).findViewById(R.id.iv_address_edit).performClick();
        AddAddressActivity edit = opened(list, AddAddressActivity.class);
        assertEquals("李华", ((EditText) edit.findViewById(R.id.et_add_address_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_add_address_name)).setText("李小华");
        edit.findViewById(R.id.btn_add_address_save).performClick();
        waitFor(edit::isFinishing);
        back(list, edit);
        waitFor(() -> "李小华".equals(text(row(list, 0), R.id.tv_address_name)));
        // After the edit, the remaining address is still the default, with def "1".
        assertEquals("1", ((GetAddressListResponse.Address) lv.getAdapter().getItem(0)).getDef());
    }

    private static View supplier(ConfirmOrderActivity c, int i) {
        // Returns the i-th supplier block, in the order the confirm screen added them.
        return ((ViewGroup) c.findViewById(R.id.ll_confirm_order_suppliers)).getChildAt(i);
    }

    private static List<Map<String, Object>> orders(Users.User u) {
        List<Map<String, Object>> mine = new ArrayList<>();
        // Scans while holding the OrderApi class lock, so it does not run alongside other code
        // synchronized on that lock; matching orders keep their stored order.
        synchronized (OrderApi.class) {
            for (Map<String, Object> o : OrderApi.ORDERS) if (u.id.equals(o.get("uid"))) mine.add(o);
        }
        return mine;
    }
}

package com.galmerex.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galmerex.AppTest;
import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.gooddetail.LocSelectActivity;
import com.galmerex.activity.order.AddressListActivity;
import com.galmerex.activity.order.ConfirmOrderActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.WorkContext;
import com.galmerex.database.manager.LocDataManager;
import com.galmerex.network.gooddetail.LocationResponse;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.network.model.order.AddNewAddressRequest;
import com.galmerex.network.model.order.AddToCartRequest;
import com.galmerex.stub.StubServer;
import com.galmerex.stub.Users;
import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** Helpers of the cart and checkout tests: a fresh user with a cart and addresses, the cart tab, list rows. */
abstract class CartTestBase extends AppTest {

    /** Leaves no login behind for the tests that run next in this JVM. */
    @After
    public void logOut() {
        new LoginStatus(app()).logout();
    }
    /** A new account, logged in as LoginActivity stores a login, so its cart and addresses are this test's alone. */
    static Users.User newUser() {
        // The time in the name keeps every account, and with it every cart, distinct across tests.
        Users.User u = Users.add("cart" + System.nanoTime(), "123456");
        new LoginStatus(app());
        // The stub's login is turned into JSON and read back as the app's own type, the same way a
        // real login response would be parsed.
        LoginStatus.login(new Gson().fromJson(StubServer.GSON.toJson(Users.login(u)), LoginResponse.LoginMsg.class));
        return u;
    }

    /** Adds goods to the cart through member/appcart/add as the goods detail does; attr = spec value ids or "0". */
    static void put(String pid, String attr1, String attr2, int num) throws Exception {
        AddToCartRequest r = new AddToCartRequest(pid, attr1, attr2, num, LoginStatus.getToken(), null);
        RequestManager.sendRequest(r.getRequestType(), r.getRequestUrl(), r.getParams(), "UTF-8");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> cart(Users.User u) {
        return (List<Map<String, Object>>) u.extra.get("cart");
    }

    /** Main screen with the cart tab tapped. */
    static MainFragmentActivity cartTab() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.carts_page_layout).performClick();
        // The tab click posts work to the main looper, and that work only runs when the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The cart list once it shows n stores, laid out tall enough to show them all. */
    static ListView stores(Activity a, int n) throws Exception {
        ListView lv = (ListView) a.findViewById(R.id.lv_carts_goods);
        // The adapter holds one entry per store, so the count shows when the load has finished.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        layout(lv);
        return lv;
    }

    /** Row i of an address list once the list holds more than i rows. */
    static View row(AddressListActivity a, int i) throws Exception {
        ListView lv = (ListView) a.findViewById(R.id.lv_address_list);
        waitFor(() -> lv.getAdapter().getCount() > i);
        layout(lv);
        return lv.getChildAt(i);
    }

    /** Lays a list out tall enough to show all its rows, as after the user scrolled through it. */
    static void layout(ListView lv) throws Exception {
        settle();
        // A ListView only makes child views for rows that fit, so a very tall exact size keeps
        // getChildAt from returning null for lower rows.
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 8000);
    }

    /** Goods row j of store row i of the cart list. */
    static View goods(ListView lv, int i, int j) {
        // The goods rows are children of a container inside each store row, not rows of the list
        // itself.
        View row = ((android.view.ViewGroup) lv.getChildAt(i).findViewById(R.id.ll_carts_goods_item)).getChildAt(j);
        // A missing row fails here with a clear message instead of a null pointer later.
        assertNotNull(row);
        return row;
    }

    /** Opens the screen that `from` started last, checking it is of the given class. */
    static <T extends Activity> T opened(Activity from, Class<T> cls) throws Exception {
        // The next screen may be started from a callback, so the start is polled for.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Saves an address through the server's member/appaddress/store as AddAddressActivity does (Guangzhou, Tianhe). */
    static void address(String name, String street) throws Exception {
        AddNewAddressRequest r = new AddNewAddressRequest(LoginStatus.getToken(), name, "440000", "440100", "440106", street, "13900000001", "510000");
        RequestManager.sendRequest(r.getRequestType(), r.getRequestUrl(), r.getParams(), "UTF-8");
    }

    /** Checks out the whole cart from the cart tab: the confirm order screen that opens. */
    static ConfirmOrderActivity checkOut(int stores) throws Exception {
        MainFragmentActivity main = cartTab();
        stores(main, stores);
        // Checkout with nothing selected only shows a toast, so everything is selected first.
        main.findViewById(R.id.cb_carts_bottom_pay).performClick();
        main.findViewById(R.id.to_pay_layout).performClick();
        return opened(main, ConfirmOrderActivity.class);
    }

    /** Picks a region in LocSelectActivity as opened from the screen `from` (region table as the splash fills it). */
    static void pickRegion(Activity from, int view, String... names) throws Exception {
        WorkContext wc = new WorkContext();
        wc.mContext = app();
        LocDataManager regions = LocDataManager.getInstance(wc);
        regions.prepareData();
        // The region table fills in the background, so the picker opens only once the cities of
        // the address province are there.
        waitFor(() -> !regions.getRegions(LocDataManager.CITY, "440000").isEmpty());
        from.findViewById(view).performClick();
        LocSelectActivity pick = opened(from, LocSelectActivity.class);
        for (String name : names) {
            // Each pick loads the next level into the same list, so the adapter is read again for
            // every name.
            ListView list = (ListView) pick.findViewById(R.id.loc_picker);
            int i = 0;
            while (!name.equals(((LocationResponse.Region) list.getAdapter().getItem(i)).getRegion_name())) i++;
            // performItemClick needs a row view, so the adapter builds one.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        back(from, pick);
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        // The child's own intent serves as the request that the parent sees.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}

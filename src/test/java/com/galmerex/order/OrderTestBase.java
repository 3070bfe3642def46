package com.galmerex.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galmerex.AppTest;
import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.network.model.mine.OrderOperaRequest;
import com.galmerex.network.model.mine.OrderOperaRequest.OrderOperaType;
import com.galmerex.network.request.CJWRequest;
import com.galmerex.stub.OrderApi;
import com.galmerex.stub.StubServer;
import com.galmerex.stub.Users;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Helpers of the order tests: a fresh user, orders seeded in a given state, list rows, started screens. */
abstract class OrderTestBase extends AppTest {
    static final Map<String, Object> ADDRESS = StubServer.map("name", "王小明", "tel", "13900000001", "zip", "510000",
            "province_name", "广东省", "city_name", "广州市", "district_name", "天河区", "address", "体育西路2号");

    /** A new account, logged in, so the lists hold only this test's orders. */
    static Users.User newUser() {
        // System.nanoTime() makes the user name new on every call, so a second call in the same
        // run never meets an existing account.
        return login(Users.add("orders" + System.nanoTime(), "123456"));
    }

    /** Logs the user in as LoginActivity does with the server's user/login answer. */
    static Users.User login(Users.User u) {
        new LoginStatus(app());
        // The stub's answer goes through its own GSON and back through a plain Gson into the app's
        // LoginMsg, so the app's model reads the same JSON it would get over the network.
        LoginStatus.login(new Gson().fromJson(StubServer.GSON.toJson(Users.login(u)), LoginResponse.LoginMsg.class));
        return u;
    }

    /** Goods 1 ×1 (59.00) and goods 2 ×2 (39.90), freight 10, 5 off: 148.80 before, 143.80 to pay; then moved on to status. */
    static String order(Users.User u, String status) throws Exception {
        List<Map<String, Object>> items = Arrays.asList(
                StubServer.map("pid", "1", "name", "每日坚果混合装", "pic", "http://static.shop.example/img/g1.png", "price", 59.0, "num", 1, "spec", null),
                StubServer.map("pid", "2", "name", "碧根果", "pic", "http://static.shop.example/img/g2.png", "price", 39.9, "num", 2, "spec", "500克"));
        // 59.00 + 2 × 39.90 = 138.80; with freight 10 that is 148.80, and 5 off leaves 143.80.
        String id = (String) OrderApi.create(u, ADDRESS, items, 10, 5, "1:广州某公司:办公用品").get("invoiceid");
        // The steps add up: every status but "0" is paid first, "2" is also shipped, and "11" is
        // shipped and then received.
        if (!"0".equals(status)) OrderApi.markPaid(id, "alipay");
        if ("2".equals(status) || "11".equals(status)) {
            String shipment = (String) OrderApi.ship(id).get("id");
            // This uses the token of whoever is logged in now, so u must be the current login, as
            // newUser() leaves it.
            if ("11".equals(status)) send(new OrderOperaRequest.Builder(LoginStatus.getToken(), shipment, OrderOperaType.RECEIVE).build());
        }
        return id;
    }

    /** Sends a request of the app the way RequestEE does and answers the server's reply. */
    static String send(CJWRequest request) throws Exception {
        return RequestManager.sendRequest(request.getRequestType(), request.getRequestUrl(), request.getParams(), "UTF-8");
    }

    /** The order list of a list screen once it holds n rows. */
    static ListView rows(Activity a, int n) throws Exception {
        ListView lv = (ListView) a.findViewById(R.id.lv_all_order);
        // This waits for exactly n rows, so a list that ends up longer never satisfies the wait.
        waitFor(() -> lv.getAdapter().getCount() == n);
        return lv;
    }

    /** Lays the list out tall enough to show every row, as after the user scrolled to its end. */
    static void layout(ListView lv) throws Exception {
        // Pending adapter changes are settled first. The fixed 720 × 8000 size lays out every row
        // that fits in 8000 px as a child.
        settle();
        lv.requestLayout();
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, 8000);
    }

    /** Row i of a list as the list shows it. */
    static View row(ListView lv, int i) throws Exception {
        layout(lv);
        // getChildAt counts only laid-out rows, hence the offset by the first visible position;
        // the result is null for a row outside the layout.
        View v = lv.getChildAt(i - lv.getFirstVisiblePosition());
        assertNotNull("row " + i, v);
        return v;
    }

    /** The screen on the display: its title and its list or content show, and every control it handles shows a word and has a size. */
    static void assertScreenShows(Activity a, int content) {
        assertControlsShow(a);
        assertTrue(text(a, R.id.tv_header_title).length() > 0 && a.findViewById(R.id.tv_header_title).getHeight() > 0);
        assertTrue(a.findViewById(content).getHeight() > 0);
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        // The child's own intent is passed as the request, so the parent matches the result to the
        // start it made.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that `from` started last, checking it is of the given class. */
    static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the start
        // after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}

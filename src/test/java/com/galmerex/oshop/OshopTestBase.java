package com.galmerex.oshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmerex.AppTest;
import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.LoginRequest;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.network.model.mine.RegVerifyRequest;
import com.galmerex.network.model.mine.RegisterRequest;
import com.galmerex.network.model.oshop.OshopHomeRequest;
import com.galmerex.network.request.CJWRequest;
import com.galmerex.stub.AccountApi;
import com.galmerex.stub.OshopApi;
import com.galmerex.stub.StubServer;
import com.galmerex.stub.Users;
import com.galmerex.view.oshop.dropdownmenu.DropDownMenu;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

/** Helpers of the own-shop tests: fresh shop owners, the shop tab, started screens, lists and QR images. */
abstract class OshopTestBase extends AppTest {
    /**
     * Shop name kept as a plain constant so the tests that use it agree on one spelling.
     */
    static final String SHOP = "小林的零食铺";

    /**
     * Sends the request with its own type, URL and params and returns the reply body decoded as
     * UTF-8.
     */
    static String send(CJWRequest r) throws Exception {
        return RequestManager.sendRequest(r.getRequestType(), r.getRequestUrl(), r.getParams(), "UTF-8");
    }

    /** A new account signed up through verify and user/reg and logged in; its shop holds these goods ("pid:status:recommend"). */
    static Users.User newOwner(String... goods) throws Exception {
        // "137" plus eight digits from the clock in microseconds gives a fresh 11-digit number per
        // call, e.g. nanoTime/1000 = 123456789012 gives "13756789012".
        String phone = String.format("137%08d", (System.nanoTime() / 1000) % 100000000);
        // The verify request must come first: it puts this phone's code in AccountApi.CODES, which
        // the register request reads.
        send(new RegVerifyRequest(phone));
        send(new RegisterRequest(phone, AccountApi.CODES.get(phone), "secret1", "secret1", ""));
        new LoginStatus(app());
        LoginStatus.login(new Gson().fromJson(send(new LoginRequest(phone, "secret1")), LoginResponse.class).getMsg());
        Users.User u = Users.find(phone);
        long created = 1767225600;
        // Each entry must have three ":"-separated fields or the split indexing throws; no entries
        // leave the shop empty.
        for (String g : goods) {
            String[] f = g.split(":");
            // The stamp is raised before it is stored, so goods lie one day apart in the given
            // order, the first at 1767312000.
            OshopApi.goods(u).add(StubServer.map("pid", f[0], "status", f[1], "recommend", f[2], "created", created += 86400));
        }
        return u;
    }

    /** The current user's shop as the tab loads it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> home() throws Exception {
        // Gson turns a plain Map target into nested maps, which is why both levels are cast;
        // numbers come back as Double.
        Map<String, Object> reply = new Gson().fromJson(send(new OshopHomeRequest(LoginStatus.getToken())), Map.class);
        return (Map<String, Object>) ((Map<String, Object>) reply.get("msg")).get("shopInfo");
    }

    /** The main screen on the own-shop tab, once the tab has loaded its shop. */
    static MainFragmentActivity shopTab() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The home_page_layout tab is the one that shows OshopFragment.
        main.findViewById(R.id.home_page_layout).performClick();
        settle();
        return main;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the given one started last, checked to be of this type. */
    static Intent started(Activity from, Class<?> type) {
        // The intent is taken out of the shadow's record, so a second call does not see it again.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Row i of a list as its adapter makes it. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row, not reuse one the list shows.
        return list.getAdapter().getView(i, null, list);
    }

    static void clickRow(ListView list, int i) {
        // The row's position is also passed as its id, so listeners that read the id get i.
        list.performItemClick(row(list, i), i, i);
    }

    /** The content list of a drop-down menu (the app hands it over as the menu's content). */
    static ListView content(DropDownMenu menu) {
        // Child 1 of the menu holds the content list at index 0.
        return (ListView) ((ViewGroup) menu.getChildAt(1)).getChildAt(0);
    }

    /** Opens drop-down tab i of the menu and picks option; the tab's options are the menu's i-th popup list. */
    static void pick(DropDownMenu menu, int tab, int option) {
        ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        // In the same container as the content, the option lists start at index 2, one per tab.
        clickRow((ListView) ((ViewGroup) menu.getChildAt(1)).getChildAt(2 + tab), option);
    }

    /** Lets the screens lay themselves out, as after a frame on a device. */
    static void frame() {
        // Runs the main-looper tasks that fall due within 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text a QR image shows, read back with ZXing. */
    static String qrText(ImageView image) throws Exception {
        // Needs a BitmapDrawable; any other drawable fails the cast.
        Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // Throws ZXing's NotFoundException when no QR code is found in the pixels.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }
}

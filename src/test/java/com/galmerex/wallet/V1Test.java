package com.galmerex.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.galmerex.AppTest;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.stub.StubServer;
import com.galmerex.stub.Users;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Helpers of the wallet and promotion tests: fresh accounts, v1 calls, screens opened as the app opens them. */
abstract class V1Test extends AppTest {
    /**
     * Seeded from the clock so runs start at different numbers; incrementing gives every account
     * in the process its own phone.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 10000000));

    /** A new account with a phone, logged in as LoginActivity stores it; complete adds profile, email and withdrawal password. */
    static Users.User login(boolean complete) {
        // Eight zero-padded digits after 136 make an 11-digit number, e.g. 1234567 gives
        // "13601234567".
        String phone = String.format("136%08d", PHONES.incrementAndGet());
        Users.User u = Users.add(phone, "123456");
        // Tests change these fields later, such as nulling the phone, to change what the stub
        // reports for this user.
        u.phone = phone;
        if (complete) {
            u.realname = "林小";
            u.idcard = "440101199001011234";
            u.email = phone + "@shop.example";
            u.payPassword = "666666";
        }
        new LoginStatus(app());
        // The login response is round-tripped through JSON into the LoginMsg type the app stores.
        LoginStatus.login(new Gson().fromJson(StubServer.GSON.toJson(Users.login(u)), LoginResponse.LoginMsg.class));
        return u;
    }

    /** A v1 POST as the screens send it, with the logged-in token. */
    static Object post(String url, ReqTypeID type, String... params) {
        List<HttpData> list = new ArrayList<HttpData>();
        list.add(new HttpData("token", LoginStatus.getToken()));
        // params are name/value pairs, so an odd count runs past the array. The token is always
        // sent first.
        for (int i = 0; i < params.length; i += 2) list.add(new HttpData(params[i], params[i + 1]));
        return new HttpInterface(list, type, url).StartSend();
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start and resume, as a launch does.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(app(), c));
    }

    /** The screen the activity starts next (after its request answered), checked to be c. */
    static Intent next(Activity a, Class<?> c) throws Exception {
        // Screens often start the next one only after their request answers, hence the wait.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the next call on the same activity sees
        // the following start.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens what the activity starts next, as the app would. */
    static <T extends Activity> T open(Activity a, Class<T> c) throws Exception {
        // Builds the started screen from the intent the app sent, so its extras reach it.
        return start(c, next(a, c));
    }

    static void toast(String text) throws Exception {
        // Matches only the latest toast. An earlier toast with the same text satisfies the wait at
        // once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row at position as the list shows it, once laid out. */
    static View row(AbsListView list, int position) {
        // Gives the list 50 ms on the main looper to lay out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Child indexes count from the first visible row; a position that is not laid out gives
        // null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row at position, as a tap reaches the list's item listener. */
    static void tap(AbsListView list, int position) {
        // The row's position is passed as the id too.
        list.performItemClick(row(list, position), position, position);
    }
}

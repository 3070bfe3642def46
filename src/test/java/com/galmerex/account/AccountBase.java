package com.galmerex.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galmerex.AppTest;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.LoginRequest;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.network.model.mine.RegVerifyRequest;
import com.galmerex.network.model.mine.RegisterRequest;
import com.galmerex.network.request.CJWRequest;
import com.galmerex.stub.AccountApi;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** Helpers of the account tests: fresh accounts made through the server's sign-up, and screen actions. */
public abstract class AccountBase extends AppTest {
    protected static final String PWD = "secret1";
    /**
     * Starts at a random point below 50,000,000 so separate runs are unlikely to reuse a number,
     * and increments keep numbers distinct within a run.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (Math.random() * 50000000));

    @Before
    public void freshLoginState() {
        // Robolectric gives each test a new application, so LoginStatus is built again on it
        // before the test runs.
        new LoginStatus(app());
    }

    protected static String send(CJWRequest r) throws Exception {
        return RequestManager.sendRequest(r.getRequestType(), r.getRequestUrl(), r.getParams(), "UTF-8");
    }

    /** A phone number no account has. */
    protected static String newPhone() {
        // Pads to eight digits. For example, counter 12345 gives 13900012345, eleven digits in
        // all.
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** A new account signed up through verify and user/reg: its phone (password PWD). */
    protected static String newUser() throws Exception {
        String phone = newPhone();
        send(new RegVerifyRequest(phone));
        // Uses the code that the verify request just issued for this phone.
        send(new RegisterRequest(phone, AccountApi.CODES.get(phone), PWD, PWD, ""));
        return phone;
    }

    /** Whether the server lets this account log in with this password. */
    protected static boolean canLogin(String account, String password) throws Exception {
        // Matches the raw response text, so it depends on there being no space between the key and
        // the value.
        return send(new LoginRequest(account, password)).contains("\"error\":false");
    }

    /** Logs in as LoginActivity stores a login; gives the token. */
    protected static String login(String account) throws Exception {
        // Only works for accounts whose password is PWD.
        LoginStatus.login(new Gson().fromJson(send(new LoginRequest(account, PWD)), LoginResponse.class).getMsg());
        return LoginStatus.getToken();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the given one started last, checking it is of this type. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        // This takes the intent off the queue, so a later call sees the next started screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but started " + next);
        }
        return open(type, next);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for this toast to be the latest. */
    protected static void toast(String text) throws Exception {
        try {
            // waitFor throws AssertionError when time runs out. It is rethrown with the toast that
            // actually showed.
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("expected toast " + text + " but the latest is " + ShadowToast.getTextOfLatestToast());
        }
    }
}

package com.galmerex.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmerex.AppTest;
import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.WorkContext;
import com.galmerex.database.manager.LocDataManager;
import com.galmerex.network.gooddetail.LocProtol;
import com.galmerex.network.gooddetail.LocationResponse.Region;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.LoginRequest;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.network.request.CJWRequest;
import com.galmerex.stub.Users;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** Helpers of the goods detail tests: a fresh process and account, the detail opened as a list row opens it. */
public abstract class DetailBase extends AppTest {

    /** A new process: logged out, no delivery area read yet, no spec screen opened. */
    @Before
    public void freshProcess() {
        // This static state outlives a single test. Clearing it here makes every test start as a
        // fresh process would.
        new LoginStatus(app());
        LocProtol.mPid.id = null;
        MyApplication.mIsFromSpec = false;
    }

    static String send(CJWRequest r) throws Exception {
        return RequestManager.sendRequest(r.getRequestType(), r.getRequestUrl(), r.getParams(), "UTF-8");
    }

    /** A new account, logged in as LoginActivity stores a login. */
    static Users.User newUser() throws Exception {
        // The nanoTime suffix gives each call its own username, so accounts never clash within a
        // run.
        Users.User u = Users.add("detail" + System.nanoTime(), "123456");
        // The login is stored from the reply's msg, as a login on the screen would store it.
        LoginStatus.login(new Gson().fromJson(send(new LoginRequest(u.username, "123456")), LoginResponse.class).getMsg());
        return u;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Users.User u, String key) {
        // Returns null when the account has no rows under this key.
        return (List<Map<String, Object>>) u.extra.get(key);
    }

    /** GoodDetailActivity opened with good_detail_pid and the other extras (name, value ...), its detail shown. */
    static ActivityController<GoodDetailActivity> detail(String pid, String... extras) throws Exception {
        Intent intent = new Intent(app(), GoodDetailActivity.class).putExtra(GoodDetailActivity.GOOD_DETAIL_PID, pid);
        // Extras are read as name/value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        ActivityController<GoodDetailActivity> c = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup();
        // The name fills in only once the detail reply is shown.
        waitFor(() -> text(c.get(), R.id.good_name).length() > 0);
        return c;
    }

    static GoodDetailActivity open(String pid, String... extras) throws Exception {
        return detail(pid, extras).get();
    }

    /** Waits for the pictures of the pages the detail's pager holds, then checks its controls show. */
    static void assertDetailShows(GoodDetailActivity d) throws Exception {
        ViewGroup pager = (ViewGroup) d.findViewById(R.id.viewPager);
        waitFor(() -> {
            // Every pager child is cast to ImageView; any other child throws ClassCastException.
            for (int i = 0; i < pager.getChildCount(); i++) if (((ImageView) pager.getChildAt(i)).getDrawable() == null) return false;
            return true;
        });
        assertControlsShow(d);
    }

    /** The screen the activity started last, of this type, opened. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // This consumes the started intent, so a test that must return a result peeks at it first.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            // When nothing was started the message reads "started null".
            throw new AssertionError("expected " + type.getSimpleName() + " but started " + next);
        }
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The region table filled from the asset as the splash fills it. */
    static void regions() throws Exception {
        WorkContext wc = new WorkContext();
        wc.mContext = app();
        LocDataManager.getInstance(wc).prepareData();
        // prepareData fills the table asynchronously, so the test waits until a lookup returns
        // rows.
        waitFor(() -> !LocDataManager.getInstance(wc).getRegions("3", "440100").isEmpty());
    }

    /** Taps the row of this region in LocSelectActivity's list. */
    static void pick(Activity loc, String name) {
        ListView list = (ListView) loc.findViewById(R.id.loc_picker);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Region) list.getAdapter().getItem(i)).getRegion_name().equals(name)) {
                // The row's view is built and the position doubles as the id, as a real tap would
                // pass them.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // A name missing from the list fails the test rather than tapping nothing.
        throw new AssertionError("no region " + name);
    }
}

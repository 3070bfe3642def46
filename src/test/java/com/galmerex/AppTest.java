package com.galmerex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.LoginRequest;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.stub.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the app's tests: the stand-in server runs, requests' callbacks reach the main looper, and
 * screens are laid out on the README's 360x640 dp screen.
 */
@RunWith(AppTest.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /**
     * Keeps the stand-in server's classes (and Gson, whose objects they hand out) out of Robolectric's
     * sandboxes: a test with another configuration gets another sandbox, and all must see the one server.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("com.galmerex.stub").doNotAcquirePackage("com.google.gson").build();
        }
    }

    public static final String BUYER = "13800000000", BUYER_PASSWORD = "123456";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive on worker threads); a
     * condition that throws, e.g. on a list with no adapter yet, does not hold yet.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException last = null;
            try {
                if (condition.call()) return;
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting", last);
            Thread.sleep(20);
        }
    }

    /**
     * Lets the requests and picture downloads a test started finish within it, so none posts into the
     * next test's looper.
     */
    public void finishRequests() throws Exception {
        for (Class<?> owner : new Class<?>[]{RequestManager.class, ImageManager.class}) {
            ThreadPoolExecutor pool = executor(owner);
            long end = System.currentTimeMillis() + 5000;
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The thread pool that runs the owner's work (the app's requests, or its picture downloads). */
    private static ThreadPoolExecutor executor(Class<?> owner) throws Exception {
        Field field = owner.getDeclaredField("mExecutor");
        field.setAccessible(true);
        return (ThreadPoolExecutor) field.get(null);
    }

    /**
     * One layout pass of the list during which the pending requests are answered: it is measured
     * before them and laid out after, and nothing they hand to the main looper runs in between, so
     * the layout finds what the request threads changed themselves.
     */
    protected static void layoutWhileRepliesArrive(View list) throws Exception {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        ThreadPoolExecutor pool = executor(RequestManager.class);
        long end = System.currentTimeMillis() + 5000;
        while (pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        list.layout(0, 0, 720, 8000);
    }

    /** After a test its windows go, so a late callback of a thread the app started lays out nothing in the next test. */
    @After
    public void closeWindows() throws Exception {
        finishRequests();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManagerGlobal.getInstance().removeView(root, true);
        }
    }

    /** The text a TextView under the given view shows. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Lets pending requests finish and the main looper run what they posted. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded buyer in the way LoginActivity does: user/login, then LoginStatus. */
    protected static String loginBuyer() throws Exception {
        LoginRequest request = new LoginRequest(BUYER, BUYER_PASSWORD);
        String reply = RequestManager.sendRequest(request.getRequestType(), request.getRequestUrl(), request.getParams(), "UTF-8");
        new LoginStatus(app());
        LoginStatus.login(new Gson().fromJson(reply, LoginResponse.class).getMsg());
        return LoginStatus.getToken();
    }

    /**
     * Lays a screen out on the whole display and fails for each shown control that the code handles (a
     * click listener) and has no size, or neither a word nor a picture for the user to tap.
     */
    protected static void assertControlsShow(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        List<String> hidden = new ArrayList<>();
        unusableControls(root, hidden);
        assertTrue(String.join("\n", hidden), hidden.isEmpty());
    }

    protected static void assertControlsShow(Activity a) {
        assertControlsShow(a.getWindow().getDecorView());
    }

    private static void unusableControls(View v, List<String> hidden) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.hasOnClickListeners() && (v.getWidth() == 0 || v.getHeight() == 0 || !showsWord(v))) {
            hidden.add((v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString())
                    + " " + v.getWidth() + "x" + v.getHeight() + (showsWord(v) ? "" : " without a word"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) unusableControls(((ViewGroup) v).getChildAt(i), hidden);
        }
    }

    /** A text or hint, an icon, a picture or a drawn background, on the view or a child it shows. */
    private static boolean showsWord(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof CompoundButton && ((CompoundButton) v).getButtonDrawable() != null) return true;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0 || t.getHint() != null && t.getHint().length() > 0) return true;
            for (Drawable d : t.getCompoundDrawables()) if (d != null) return true;
            return v.getBackground() != null && !(v instanceof android.widget.Button);
        }
        if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null || v.getBackground() != null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsWord(((ViewGroup) v).getChildAt(i))) return true;
            return false;
        }
        return v.getBackground() != null;
    }
}

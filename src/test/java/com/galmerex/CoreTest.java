package com.galmerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.GuessLikeReq;
import com.galmerex.network.model.mine.LoginRequest;
import com.galmerex.network.model.user.DeviceInfoUploadRequest;
import com.galmerex.stub.StartApi;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The rules of the core classes: login state, requests reaching the server, RequestEE's split on error. */
public class CoreTest extends AppTest {

    @Test
    public void loginStateIsKeptExpiredAndCleared() throws Exception {
        assertNull(LoginStatus.getToken());
        LoginStatus status = new LoginStatus(app());
        // A status with no stored login counts as expired.
        assertTrue(status.isExpire());

        String token = loginBuyer();
        SharedPreferences sp = app().getSharedPreferences("login", Context.MODE_PRIVATE);
        assertNotNull(token);
        // Login writes the token, user name, user id and flag into the "login" preferences.
        assertEquals(token, sp.getString("token", null));
        assertEquals(BUYER, sp.getString("username", null));
        assertNotNull(sp.getString("userid", null));
        assertTrue(sp.getBoolean("login_status", false));
        assertTrue(MyApplication.getInstance().getIsLgoin());
        assertFalse(status.isExpire());

        // Moving the stored expiry one millisecond into the past is enough to expire the same
        // status object, so isExpire reads it on each call.
        sp.edit().putLong("expire_time", System.currentTimeMillis() - 1).commit();
        assertTrue(status.isExpire());

        status.logout();
        assertNull(LoginStatus.getToken());
        assertFalse(LoginStatus.isLogin());
        assertFalse(MyApplication.getInstance().getIsLgoin());
    }

    @Test
    public void getAndPostReachTheServer() throws Exception {
        DeviceInfoUploadRequest get = new DeviceInfoUploadRequest("dev-1", "2.0", "320", "720", "1280", "m", "35", "15");
        String reply = RequestManager.sendRequest(get.getRequestType(), get.getRequestUrl(), get.getParams(), "UTF-8");
        assertTrue(reply, reply.contains("\"error\":false"));
        // The last entry of the server's device list must carry the id just sent.
        assertEquals("dev-1", StartApi.DEVICES.get(StartApi.DEVICES.size() - 1).get("devId"));

        // A wrong password comes back as a normal reply whose text carries the server's error
        // message.
        LoginRequest post = new LoginRequest(BUYER, "wrong");
        reply = RequestManager.sendRequest(post.getRequestType(), post.getRequestUrl(), post.getParams(), "UTF-8");
        assertTrue(reply, reply.contains("用户名或密码错误"));
    }

    @Test
    public void requestCallbackSplitsOnError() throws Exception {
        AtomicReference<String> ok = new AtomicReference<>(), fail = new AtomicReference<>();
        RequestEE.RequestCallback callback = new RequestEE.RequestCallback() {
            @Override public void onRequestSuccess(String s) { ok.set(s); }
            @Override public void onRequestFail(String s) { fail.set(s); }
        };
        // run is called directly on the test thread, and the checks below expect both callbacks to
        // have happened by the time it returns.
        new RequestEE(new LoginRequest(BUYER, BUYER_PASSWORD), callback).run();
        new RequestEE(new LoginRequest(BUYER, "wrong"), callback).run();
        assertTrue(ok.get().contains("token"));
        assertTrue(fail.get().contains("用户名或密码错误"));
    }

    @Test
    public void replyThatIsNotJsonFailsOnce() throws Exception {
        // Every callback is recorded, so a success followed by a failure, or two failures, would
        // show.
        List<String> calls = new ArrayList<>();
        // the guess-you-like list has no stand-in endpoint: the server answers 404 in plain text
        new RequestEE(new GuessLikeReq(null, 1, 8), new RequestEE.RequestCallback() {
            @Override public void onRequestSuccess(String s) { calls.add("success"); }
            @Override public void onRequestFail(String s) { calls.add("fail"); }
        }).run();
        assertEquals(List.of("fail"), calls);
    }

    @Test
    public void missingPictureIsReportedOnTheMainThread() throws Exception {
        AtomicReference<Thread> failedOn = new AtomicReference<>();
        ImageManager.getInstance(app()).downloadImageAsync(app(), "http://static.shop.example/missing.jpg", new ImageView(app()),
                new ImageManager.ImageLoaderListener() {
                    @Override public void onImageLoaded(Bitmap image, ImageView iv, String url) { }
                    @Override public void onImageLoadedFail(ImageView iv, String url) { failedOn.set(Thread.currentThread()); }
                });
        // waitFor keeps idling the main looper until the failure arrives, giving up after ten
        // seconds.
        waitFor(() -> failedOn.get() != null);
        // The failure callback must run on the main looper's thread, not on the download thread.
        assertSame(Looper.getMainLooper().getThread(), failedOn.get());
    }
}

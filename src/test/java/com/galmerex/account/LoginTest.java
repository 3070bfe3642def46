/*
 * Drives the login screen and the screens around it with Robolectric against the server AppTest
 * starts. Each test then checks two things: what the server records, read through Users.find, and
 * what the app keeps, through the LoginStatus token and the "login" shared preferences. Every test
 * makes its own account or social id, from newUser, newPhone or a nanoTime suffix, so tests never
 * meet on the shared server. Social sign-ins are steered by static hooks set before the tap:
 * Tencent.signInAs, SsoHandler.nextAuth and WXAPIFactory.nextResp. WeChat's answer comes back by
 * building WXEntryActivity from the intent the app started. The server files the resulting
 * accounts under "oauth1_", "oauth2_" and "oauth3_" ids for QQ, WeChat and Weibo.
 */
package com.galmerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.mine.RegisterActivity;
import com.galmerex.activity.mine.login.FindBackPassword;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.activity.mine.login.ResetPwdActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.stub.AccountApi;
import com.galmerex.stub.Users;
import com.galmerex.v1.activity.FindPasswordActivity;
import com.galmerex.v1.activity.FindPswActivity;
import com.galmerex.v1.activity.UpdateLoginPswActivity;
import com.galmerex.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Login, social login, sign-up, and password recovery with its v1 twin. */
public class LoginTest extends AccountBase {

    /**
     * This is the preferences file the app writes its account to; the userid, username, auto_login
     * and password checks below all read it.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    private static LoginActivity loginScreen() {
        // Each call builds a new LoginActivity from an explicit intent, so a test never reuses a
        // screen left from another.
        return open(LoginActivity.class, new Intent(app(), LoginActivity.class));
    }

    /** What Weibo's sign-in hands back for the stand-in's user uid, valid for expiresIn seconds. */
    private static Bundle weiboAuth(String uid, String nickname, String expiresIn) {
        Bundle auth = new Bundle();
        // The token carries uid and nickname through AccountApi.weiboToken, which is how the
        // nickname later asserted on the server account gets there.
        auth.putString("access_token", AccountApi.weiboToken(uid, nickname, "http://static.shop.example/img/wb.png"));
        auth.putString("uid", uid);
        // expires_in is a count of seconds held as a string; "0" gives an already expired sign-in,
        // which weiboLoginWorksAfterAnExpiredToken needs refused.
        auth.putString("expires_in", expiresIn);
        return auth;
    }

    /** The account the app is logged in as, checked against the server's. */
    private static void loggedInAs(Users.User u) {
        // All three must match: the token the app holds against the server's token for that user,
        // then the stored id and username.
        assertEquals(u.token, LoginStatus.getToken());
        assertEquals(u.id, prefs().getString("userid", null));
        assertEquals(u.username, prefs().getString("username", null));
    }

    @Test
    public void loginFromTheMineTabStoresTheAccount() throws Exception {
        String phone = newUser();
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // Tab index 3 is the Mine tab, and settle lets its requests answer before the login button
        // is tapped.
        main.get().setCurTab(3);
        settle();
        click(main.get(), R.id.btn_mine_login);
        LoginActivity login = openNext(main.get(), LoginActivity.class);
        assertControlsShow(login);
        type(login, R.id.et_login_username, phone);
        // The first tap has a username but no password and must get the empty-password message.
        // The second, with a wrong password, must get the server's wrong-credentials message and
        // leave the app logged out.
        click(login, R.id.btn_login_login);
        toast("密码不能为空");
        type(login, R.id.et_login_password, "wrong-1");
        click(login, R.id.btn_login_login);
        toast("用户名或密码错误");
        assertFalse(LoginStatus.isLogin());

        type(login, R.id.et_login_password, PWD);
        click(login, R.id.btn_login_login);
        // The reply arrives on a worker thread, so waitFor keeps running the main looper until the
        // screen finishes; it must finish with RESULT_OK.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        loggedInAs(Users.find(phone));
        // The auto-login box is checked by default, so a password login also keeps the password
        // for a later automatic login.
        assertTrue(prefs().getBoolean("auto_login", false));
        assertEquals(PWD, prefs().getString("password", null));
        // The test relies on pause and resume to refresh the Mine tab, which must then show the
        // username and hide the login button.
        main.pause().resume();
        waitFor(() -> phone.equals(text(main.get(), R.id.tv_mine_username)));
        assertEquals(View.GONE, main.get().findViewById(R.id.btn_mine_login).getVisibility());
    }

    @Test
    public void loginWithoutAutoLoginKeepsNoPassword() throws Exception {
        String phone = newUser();
        LoginActivity login = loginScreen();
        ((CheckBox) login.findViewById(R.id.cb_login_auto_login)).setChecked(false);
        type(login, R.id.et_login_username, phone);
        type(login, R.id.et_login_password, PWD);
        click(login, R.id.btn_login_login);
        waitFor(login::isFinishing);
        loggedInAs(Users.find(phone));
        // With the box unchecked before the tap, the account is still stored, but auto_login is
        // false and no password entry exists at all.
        assertFalse(prefs().getBoolean("auto_login", true));
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void qqLoginWorksAfterACancelledOne() throws Exception {
        LoginActivity login = loginScreen();
        // This tap comes before any Tencent.signInAs, so it must end as a cancel without logging
        // in.
        click(login, R.id.qq_login);
        toast("登录取消");
        assertFalse(LoginStatus.isLogin());

        // The nanoTime suffix makes a new openid each run, so the server creates a fresh account
        // stored under "oauth1_" plus that openid.
        String openid = "qq" + System.nanoTime();
        Tencent.signInAs(openid, "QQ小王", "http://static.shop.example/img/qq.png");
        click(login, R.id.qq_login);
        waitFor(login::isFinishing);
        Users.User u = Users.find("oauth1_" + openid);
        assertEquals("QQ小王", u.nickname);
        loggedInAs(u);
        // no password to log in again with when the token expires
        assertFalse(prefs().getBoolean("auto_login", true));
    }

    @Test
    public void weiboLoginWorksAfterACancelledOne() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.sina_login); // the user backs out of Weibo
        toast("登录取消");
        // After a cancel, the last dialog shown (the one the tap opened) must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LoginStatus.isLogin());
        String uid = "wb" + System.nanoTime();
        // SsoHandler hands this bundle back on the next tap; "3600" keeps the sign-in valid for an
        // hour.
        SsoHandler.nextAuth = weiboAuth(uid, "微博小李", "3600");
        click(login, R.id.sina_login);
        waitFor(login::isFinishing);
        assertEquals("微博小李", Users.find("oauth3_" + uid).nickname);
        loggedInAs(Users.find("oauth3_" + uid));
    }

    @Test
    public void weChatLoginStartsAgainFromANewLoginScreen() throws Exception {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup();
        // Broadcast receivers are counted before the WeChat tap; the count must be back to this
        // value once the abandoned screen is destroyed.
        int before = shadowOf((Application) app()).getRegisteredReceivers().size();
        click(first.get(), R.id.wechat_login); // WeChat never answers; the user backs out
        settle();
        click(first.get(), R.id.return_view);
        // The full pause, stop and destroy run here, so the receiver check covers the screen's
        // whole teardown.
        first.pause().stop().destroy();
        assertEquals(before, shadowOf((Application) app()).getRegisteredReceivers().size());

        String openid = "wx" + System.nanoTime();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = AccountApi.weChatCode(openid, "微信小张", "http://static.shop.example/img/wx.png");
        // The response is set before the new screen's tap, so the request that tap sends to WeChat
        // is answered with this code.
        WXAPIFactory.nextResp = resp;
        LoginActivity again = loginScreen();
        click(again, R.id.wechat_login);
        settle();
        // The intent the app started for WeChat is used to build WXEntryActivity, which hands the
        // response over; only the second screen is still open to finish.
        Intent fromWeChat = shadowOf((Application) app()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        waitFor(again::isFinishing);
        assertEquals("微信小张", Users.find("oauth2_" + openid).nickname);
        loggedInAs(Users.find("oauth2_" + openid));
    }

    @Test
    public void weiboLoginWorksAfterAnExpiredToken() throws Exception {
        String uid = "wb" + System.nanoTime();
        // The first tap uses an expires_in of "0" and must fail with the login-failed message and
        // a closed dialog. The same bundle is then reused with "3600" for a successful second tap.
        Bundle auth = weiboAuth(uid, "微博小赵", "0");
        SsoHandler.nextAuth = auth;
        LoginActivity login = loginScreen();
        click(login, R.id.sina_login);
        toast("登录失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        auth.putString("expires_in", "3600");
        SsoHandler.nextAuth = auth;
        click(login, R.id.sina_login);
        waitFor(login::isFinishing);
        loggedInAs(Users.find("oauth3_" + uid));
    }

    @Test
    public void weChatLoginWorksAfterACancelledAndAFailedOne() throws Exception {
        LoginActivity login = loginScreen();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        // ERR_USER_CANCEL must give the cancel message, and the WeChat button must stay clickable
        // for the next attempt.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weChat(login, cancelled);
        toast("登录取消");
        assertTrue(login.findViewById(R.id.wechat_login).isClickable());

        SendAuth.Resp expired = new SendAuth.Resp();
        // This code was not made by AccountApi.weChatCode, so the server refuses it. The test then
        // waits for the button to become clickable again and expects no dialog left showing.
        expired.code = "expired" + System.nanoTime(); // WeChat refuses it: invalid code
        weChat(login, expired);
        waitFor(() -> login.findViewById(R.id.wechat_login).isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String openid = "wx" + System.nanoTime();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = AccountApi.weChatCode(openid, "微信小陈", "http://static.shop.example/img/wx.png");
        weChat(login, resp);
        waitFor(login::isFinishing);
        loggedInAs(Users.find("oauth2_" + openid));
    }

    /** Taps the WeChat button; WeChat answers with resp through WXEntryActivity. */
    private static void weChat(LoginActivity login, SendAuth.Resp resp) throws Exception {
        // The response is set first. The first settle lets the tap start its WeChat intent,
        // building WXEntryActivity from that intent delivers the response, and the second settle
        // runs what the delivery posts.
        WXAPIFactory.nextResp = resp;
        click(login, R.id.wechat_login);
        settle();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf((Application) app()).getNextStartedActivity()).setup();
        settle();
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_register);
        RegisterActivity reg = openNext(login, RegisterActivity.class);
        assertControlsShow(reg);
        // BUYER is typed as the recommending phone; the last assertion expects the server to store
        // BUYER's id as the new account's "referrer".
        String phone = newPhone();
        type(reg, R.id.et_register_tel, phone);
        type(reg, R.id.et_recom_phone, BUYER);
        // One button advances every step. This first tap, with the agreement box unchecked, must
        // stop at the agree-first message.
        click(reg, R.id.btn_reg_step_1);
        toast("请先仔细阅读并同意示例商城协议");
        ((CheckBox) reg.findViewById(R.id.aggree_protocol)).setChecked(true);
        click(reg, R.id.btn_reg_step_1);
        // Step 2 shows only after the server has issued a code, which it keeps in AccountApi.CODES
        // under the phone number.
        waitFor(() -> reg.findViewById(R.id.linear_reg_step_2).getVisibility() == View.VISIBLE);
        assertControlsShow(reg);
        type(reg, R.id.very_code, AccountApi.CODES.get(phone));
        click(reg, R.id.btn_reg_step_1);
        settle();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.linear_reg_step_3).getVisibility());
        type(reg, R.id.pwd, PWD);
        click(reg, R.id.btn_reg_step_1);
        // The password step must close the screen with the sign-up-complete message and leave an
        // account that logs in with PWD.
        toast("注册完成，请登录");
        assertTrue(reg.isFinishing());
        assertTrue(canLogin(phone, PWD));
        assertEquals(Users.find(BUYER).id, Users.find(phone).extra.get("referrer"));
    }

    @Test
    public void signUpRefusesATakenPhoneAndAWrongCode() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        ((CheckBox) reg.findViewById(R.id.aggree_protocol)).setChecked(true);
        // BUYER already has an account, so step 1 must stop with the already-registered message
        // and step 2 must stay hidden.
        type(reg, R.id.et_register_tel, BUYER);
        click(reg, R.id.btn_reg_step_1);
        toast("该手机号已注册");
        assertEquals(View.GONE, reg.findViewById(R.id.linear_reg_step_2).getVisibility());

        String phone = newPhone();
        type(reg, R.id.et_register_tel, phone);
        click(reg, R.id.btn_reg_step_1);
        waitFor(() -> reg.findViewById(R.id.linear_reg_step_2).getVisibility() == View.VISIBLE);
        // The typed code always differs from the issued one: "111111" if the server happened to
        // issue "000000", otherwise "000000". The mismatch is only reported after the password
        // step.
        type(reg, R.id.very_code, "000000".equals(AccountApi.CODES.get(phone)) ? "111111" : "000000");
        click(reg, R.id.btn_reg_step_1);
        settle();
        type(reg, R.id.pwd, PWD);
        click(reg, R.id.btn_reg_step_1);
        toast("验证码错误");
        assertFalse(reg.isFinishing());
        assertFalse(canLogin(phone, PWD));

        // back to step 1 with another number: the code goes to that number
        click(reg, R.id.return_back);
        settle();
        // Two taps on return_back go from step 3 back to step 1; the new number must then get its
        // own entry in CODES before step 2 shows.
        click(reg, R.id.return_back);
        settle();
        String other = newPhone();
        type(reg, R.id.et_register_tel, other);
        click(reg, R.id.btn_reg_step_1);
        waitFor(() -> AccountApi.CODES.containsKey(other) && reg.findViewById(R.id.linear_reg_step_2).getVisibility() == View.VISIBLE);
        type(reg, R.id.very_code, AccountApi.CODES.get(other));
        click(reg, R.id.btn_reg_step_1);
        settle();
        // The password field still holds PWD from the failed attempt, so the final tap needs no
        // typing and the new account logs in with PWD.
        click(reg, R.id.btn_reg_step_1);
        toast("注册完成，请登录");
        assertTrue(canLogin(other, PWD));
    }

    @Test
    public void recoveredPasswordReplacesTheOldOne() throws Exception {
        String phone = newUser();
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_find_pwd);
        FindBackPassword find = openNext(login, FindBackPassword.class);
        assertControlsShow(find);
        type(find, R.id.etBind, phone);
        click(find, R.id.tvGetrzm);
        // The code request answers on a worker thread, so the test waits for the server to record
        // the code before typing it.
        waitFor(() -> AccountApi.CODES.containsKey(phone));
        type(find, R.id.etRzm, AccountApi.CODES.get(phone));
        click(find, R.id.btnFind);
        // The code check is answered asynchronously too; the test waits until FindBackPassword has
        // started the next screen.
        waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        ResetPwdActivity reset = openNext(find, ResetPwdActivity.class);
        assertControlsShow(reset);
        type(reset, R.id.et_tx_psw, "newpass1");
        type(reset, R.id.et_tx_psw_agin, "newpass1");
        click(reset, R.id.btn_save_tx_psw);
        toast("密码重置成功");
        assertTrue(reset.isFinishing());
        // The reset must replace the password: PWD stops working and "newpass1" works.
        assertFalse(canLogin(phone, PWD));
        assertTrue(canLogin(phone, "newpass1"));
    }

    @Test
    public void recoveryRefusesAnUnknownEmailAndAWrongCode() throws Exception {
        String phone = newUser();
        FindBackPassword find = open(FindBackPassword.class, new Intent(app(), FindBackPassword.class));
        // tvFindForEmail switches the field to email, and an address with no account is refused;
        // tvFindForPhone switches back to phone.
        click(find, R.id.tvFindForEmail);
        type(find, R.id.etBind, "nobody@shop.example");
        click(find, R.id.tvGetrzm);
        toast("该账号不存在");
        click(find, R.id.tvFindForPhone);
        type(find, R.id.etBind, phone);
        click(find, R.id.tvGetrzm);
        waitFor(() -> AccountApi.CODES.containsKey(phone));
        type(find, R.id.etRzm, "000000".equals(AccountApi.CODES.get(phone)) ? "111111" : "000000");
        click(find, R.id.btnFind);
        toast("验证码错误");
        // A refused code must leave the old password working.
        assertTrue(canLogin(phone, PWD));
    }

    @Test
    public void v1RecoveryFromTheChangePasswordScreen() throws Exception {
        String phone = newUser();
        login(phone);
        // The change-password screen opens with an account logged in and "isloginpsw" set to true,
        // so the recovery title it leads to must be the login-password one.
        UpdateLoginPswActivity change = open(UpdateLoginPswActivity.class,
                new Intent(app(), UpdateLoginPswActivity.class).putExtra("isloginpsw", true));
        assertControlsShow(change);
        click(change, R.id.tvFindPass);
        FindPasswordActivity find = openNext(change, FindPasswordActivity.class);
        assertControlsShow(find);
        assertEquals("找回登录密码", text(find, R.id.Base_TextView_centre));
        type(find, R.id.etBind, phone);
        click(find, R.id.tvGetrzm);
        toast("验证码发送成功，注意查收短信！");
        // The code is read right after the sent message is checked, with no waitFor, so the code
        // must already be in CODES by then.
        type(find, R.id.etRzm, AccountApi.CODES.get(phone));
        click(find, R.id.btnFind);
        waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        FindPswActivity reset = openNext(find, FindPswActivity.class);
        assertControlsShow(reset);
        type(reset, R.id.et_tx_psw, "newpass2");
        type(reset, R.id.et_tx_psw_agin, "newpass2");
        click(reset, R.id.btn_save_tx_psw);
        toast("设置成功！");
        // After success, the v1 reset screen must start LoginActivity; both passwords are then
        // checked against the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertFalse(canLogin(phone, PWD));
        assertTrue(canLogin(phone, "newpass2"));
    }
}

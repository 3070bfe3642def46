/*
 * Drives the settings screen and the screens it leads to, in Robolectric against the stub server,
 * and checks both what the user sees and what the stub stored. Most tests sign up and log in a
 * fresh account through AccountBase, then chain screens: a click makes one activity start another,
 * openNext reads that started intent and builds the next screen from it, so steps run in the order
 * a user would tap. Results are checked on the screen (toasts, dialogs, visibility, served web
 * pages) and in the stub's Users records, which show that a request really reached the server.
 */
package com.galmerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.mine.AccountSecurity;
import com.galmerex.activity.mine.RegisterActivity;
import com.galmerex.activity.mine.ServiceProtocolActivity;
import com.galmerex.activity.mine.SettingActivity;
import com.galmerex.activity.mine.help.HelpCenterAboutUs;
import com.galmerex.activity.mine.help.HelpCenterActivity;
import com.galmerex.activity.mine.help.RegisteProtocol;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.model.mine.LoginRequest;
import com.galmerex.stub.AccountApi;
import com.galmerex.stub.StubServer;
import com.galmerex.stub.Users;
import com.galmerex.v1.activity.BindTelOrMailBoxActivity;
import com.galmerex.v1.activity.SetTXPswActivity;
import com.galmerex.v1.activity.UpdateLoginPswActivity;
import com.galmerex.v1.activity.UpdateTelOrMailBoxActivity;
import com.galmerex.v1.activity.WantToSayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Settings, help pages and account security. */
public class SettingsTest extends AccountBase {

    /**
     * Each call builds a new, fully set-up SettingActivity, so a test that needs fresh state calls
     * it again instead of reusing an old one.
     */
    private static SettingActivity settings() {
        return open(SettingActivity.class, new Intent(app(), SettingActivity.class));
    }

    /**
     * The shadowed WebView only records the URL it was told to load, so the page is fetched
     * separately through MineTest.page and its HTML is returned for assertions.
     */
    private static String webPage(Activity a, int webView) throws Exception {
        return MineTest.page(shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl());
    }

    @Test
    public void versionHotlineProtocolAndLogout() throws Exception {
        String phone = newUser();
        login(phone);
        SettingActivity s = settings();
        assertControlsShow(s);
        click(s, R.id.layout_version_update);
        Dialog upToDate = ShadowDialog.getLatestDialog();
        // The message is read as the first child of the dialog's content frame, cast to TextView.
        assertEquals("当前已是最新版本", ((TextView) ((ViewGroup) upToDate.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        click(s, R.id.layout_customer_hotline);
        Intent dial = shadowOf(s).getNextStartedActivity();
        // Only a dial intent is expected, with the number prefilled; no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-000-0000", dial.getDataString());
        click(s, R.id.layout_service_protocol);
        assertTrue(webPage(openNext(s, ServiceProtocolActivity.class), R.id.best_match_webView).contains("服务协议"));

        // Logout must finish the screen, clear the local login and also clear the token held by
        // the stub; a null token in Users shows the server was told, not only LoginStatus.
        click(s, R.id.btn_setting_logout);
        waitFor(s::isFinishing);
        assertFalse(LoginStatus.isLogin());
        assertNull(Users.find(phone).token);
    }

    @Test
    public void logoutAfterALoginOnAnotherDevice() throws Exception {
        String phone = newUser();
        login(phone);
        send(new LoginRequest(phone, PWD)); // the same account logs in on another device
        // Taken after the second login, this is the other device's token, not the one in
        // LoginStatus.
        String elsewhere = Users.find(phone).token;
        SettingActivity s = settings();
        click(s, R.id.btn_setting_logout);
        waitFor(s::isFinishing);
        assertFalse(LoginStatus.isLogin());
        // Logging out with the stale token must clear local state but must not revoke the newer
        // session.
        assertEquals(elsewhere, Users.find(phone).token);
    }

    @Test
    public void newVersionIsOfferedFromSettings() throws Exception {
        // commit() writes synchronously, so the flag is stored before SettingActivity is created
        // and reads it; with the flag false the version row shows the new-version label.
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("is_last_version", false).commit();
        SettingActivity s = settings();
        assertEquals("发现新版本", text(s, R.id.tv_setting_version));
        // Pending work is settled before the click, so the upgrade dialog opens with nothing still
        // in flight.
        settle();
        click(s, R.id.layout_version_update);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertControlsShow(upgrade.getWindow().getDecorView());
        // The expected text is read from the stub's own data, so the test follows that data rather
        // than a copy of it.
        assertEquals(StubServer.data().getAsJsonObject("version").get("info").getAsString(),
                ((TextView) upgrade.findViewById(R.id.tvUpgradeVersionInfo)).getText().toString());
    }

    @Test
    public void feedbackIsSentButAnEmptyOneRefused() throws Exception {
        String phone = newUser();
        login(phone);
        SettingActivity s = settings();
        click(s, R.id.layout_feedback);
        WantToSayActivity say = openNext(s, WantToSayActivity.class);
        // An empty submission still closes the feedback screen but must store nothing, so no
        // questions entry exists afterwards.
        click(say, R.id.btn_mysay_commit);
        waitFor(say::isFinishing);
        assertNull(Users.find(phone).extra.get("questions"));

        click(s, R.id.layout_feedback);
        say = openNext(s, WantToSayActivity.class);
        type(say, R.id.et_mysay_content, "希望增加夜间配送");
        click(say, R.id.btn_mysay_commit);
        toast("发表成功！");
        // On success the feedback screen reports back to its caller with result code 20.
        assertEquals(20, shadowOf(say).getResultCode());
        // The stub keeps feedback as a list of maps under the questions key of the account's extra
        // data; the first entry is the one just sent.
        assertEquals("希望增加夜间配送", ((java.util.Map<?, ?>) ((List<?>) Users.find(phone).extra.get("questions")).get(0)).get("content"));
    }

    @Test
    public void helpPagesAreServedFromTheData() throws Exception {
        SettingActivity s = settings();
        click(s, R.id.layout_help);
        HelpCenterActivity help = openNext(s, HelpCenterActivity.class);
        assertControlsShow(help);
        // Every topic row of the help center; each must open a page whose heading is the row's own
        // label.
        int[] topics = {R.id.tv_help_center_shop, R.id.tv_help_center_payment, R.id.tv_help_center_invoice, R.id.tv_help_center_dispatch,
                R.id.tv_help_center_credit, R.id.tv_help_center_after_sale, R.id.tv_help_center_refund, R.id.tv_help_center_contact_us,
                R.id.tv_help_center_about_us};
        for (int topic : topics) {
            click(help, topic);
            Intent in = shadowOf(help).getNextStartedActivity();
            // The page class differs per topic, so it is taken by name from the started intent
            // rather than checked against one type as openNext does.
            Activity page = open((Class<? extends Activity>) Class.forName(in.getComponent().getClassName()), in);
            assertControlsShow(page);
            assertTrue(webPage(page, R.id.wv_help_center_item).contains("<h1>" + text(help, topic) + "</h1>"));
        }
        click(help, R.id.tv_help_center_generalize);
        // This page uses the best_match_webView id, unlike the topic pages.
        assertTrue(webPage(openNext(help, com.galmerex.activity.mine.help.HelpCenterGeneralize.class), R.id.best_match_webView).contains("推广制度"));
        click(s, R.id.layout_about_us);
        assertTrue(webPage(openNext(s, HelpCenterAboutUs.class), R.id.wv_help_center_item).contains("关于我们"));
        // The registration protocol is reached from the sign-up screen, not from settings, so
        // RegisterActivity is opened directly.
        RegisterActivity reg = open(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        click(reg, R.id.cjw_service_protocal);
        assertTrue(webPage(openNext(reg, RegisteProtocol.class), R.id.wv_help_center_item).contains("注册协议"));
    }

    /**
     * Goes through settings so AccountSecurity gets the intent SettingActivity builds; each call
     * gives a new instance, so a later call shows changes made since.
     */
    private static AccountSecurity security() throws Exception {
        SettingActivity s = settings();
        click(s, R.id.layout_account_security);
        return openNext(s, AccountSecurity.class);
    }

    @Test
    public void loginAndWithdrawalPasswordsAreChanged() throws Exception {
        String phone = newUser();
        login(phone);
        AccountSecurity sec = security();
        // The phone label fills only after the account data arrives, so the test waits before any
        // visibility check.
        waitFor(() -> phone.equals(text(sec, R.id.tv_account_security_tel)));
        // A new account has no withdrawal password yet, so the bind entry is shown; once one is
        // set, the modify entry must show instead.
        assertEquals(View.VISIBLE, sec.findViewById(R.id.tv_account_security_bind_tx_pwd).getVisibility());
        assertControlsShow(sec);

        click(sec, R.id.tv_account_security_modify_pwd);
        UpdateLoginPswActivity change = openNext(sec, UpdateLoginPswActivity.class);
        assertControlsShow(change);
        // The wrong old password is refused first, then the same form is resubmitted with only the
        // old password corrected, keeping the new ones already typed.
        type(change, R.id.et_oldpsw, "wrong-1");
        type(change, R.id.et_newpsw, "newpass3");
        type(change, R.id.et_pswagain, "newpass3");
        click(change, R.id.btn_save);
        toast("原密码错误");
        type(change, R.id.et_oldpsw, PWD);
        click(change, R.id.btn_save);
        toast("修改成功！");

        click(sec, R.id.tv_account_security_bind_tx_pwd);
        SetTXPswActivity tx = openNext(sec, SetTXPswActivity.class);
        assertControlsShow(tx);
        type(tx, R.id.et_tx_psw, "paypass1");
        type(tx, R.id.et_tx_psw_agin, "paypass1");
        click(tx, R.id.btn_save_tx_psw);
        toast("设置成功！");
        // The withdrawal password is checked in the stub's record, not only through the success
        // toast.
        assertEquals("paypass1", Users.find(phone).payPassword);
        AccountSecurity again = security();
        // The new security screen must offer modify for the withdrawal password now that one
        // exists.
        waitFor(() -> again.findViewById(R.id.tv_account_security_modify_tx_pwd).getVisibility() == View.VISIBLE);
        // The login password change reached the server: the old password fails and the new one
        // works.
        assertFalse(canLogin(phone, PWD));
        assertTrue(canLogin(phone, "newpass3"));
    }

    @Test
    public void emailIsBoundAndPhoneChangedWithCodes() throws Exception {
        // The email is built from the fresh phone, so it is unique per run, and newPhone belongs
        // to no account yet.
        String phone = newUser(), email = phone + "@mail.example", newPhone = newPhone();
        login(phone);
        AccountSecurity sec = security();
        // The modify-phone entry appears only after the account data loads, which marks the screen
        // as ready.
        waitFor(() -> sec.findViewById(R.id.tv_account_security_modify_tel).getVisibility() == View.VISIBLE);

        click(sec, R.id.tv_account_security_bind_email);
        BindTelOrMailBoxActivity bind = openNext(sec, BindTelOrMailBoxActivity.class);
        assertControlsShow(bind);
        type(bind, R.id.et_email, email);
        click(bind, R.id.tv_getrzm);
        toast("认证码已发送至邮箱，注意查收！");
        // The code is read from the stub's record for that email, keyed by the address it was sent
        // to, as a user would read it from the mail.
        type(bind, R.id.et_rzm, AccountApi.CODES.get(email));
        click(bind, R.id.btn_bind);
        toast("绑定成功！");
        assertEquals(email, Users.find(phone).email);

        click(sec, R.id.tv_account_security_modify_tel);
        UpdateTelOrMailBoxActivity change = openNext(sec, UpdateTelOrMailBoxActivity.class);
        assertControlsShow(change);
        // Changing the phone needs two codes: one sent to the current phone to authorise the
        // change, then one to the new phone to confirm it.
        click(change, R.id.tv_getsqh);
        toast("认证码已发送手机，注意查收！");
        type(change, R.id.et_sqh, AccountApi.CODES.get(phone));
        type(change, R.id.et_newnumber, newPhone);
        click(change, R.id.tv_getrzh);
        // The new phone's code is awaited in the stub before typing it, since it arrives only
        // after the request is answered.
        waitFor(() -> AccountApi.CODES.containsKey(newPhone));
        type(change, R.id.et_rzh, AccountApi.CODES.get(newPhone));
        click(change, R.id.btnPost);
        toast("绑定成功！");
        // The account is looked up by email, since its phone has just changed; logging in with the
        // new phone proves the server uses it.
        assertEquals(newPhone, Users.find(email).phone);
        assertTrue(canLogin(newPhone, PWD));
    }

    @Test
    public void bothPhoneCodesAreAskedForAtOnce() throws Exception {
        String phone = newUser(), newPhone = newPhone();
        login(phone);
        AccountSecurity sec = security();
        waitFor(() -> sec.findViewById(R.id.tv_account_security_modify_tel).getVisibility() == View.VISIBLE);
        click(sec, R.id.tv_account_security_modify_tel);
        UpdateTelOrMailBoxActivity change = openNext(sec, UpdateTelOrMailBoxActivity.class);
        type(change, R.id.et_newnumber, newPhone);
        // Both send buttons are tapped back to back without waiting, so the second request is made
        // while the first is still pending.
        click(change, R.id.tv_getsqh);
        click(change, R.id.tv_getrzh);
        // Each button must reach its own sent label, showing neither request was lost.
        waitFor(() -> text(change, R.id.tv_getsqh).startsWith("已发送") && text(change, R.id.tv_getrzh).startsWith("已发送"));
        // The code for the new phone shows the second request reached the stub.
        assertTrue(AccountApi.CODES.containsKey(newPhone));
    }

    @Test
    public void aSocialAccountBindsAPhoneButNotATakenOne() throws Exception {
        // Sets the identity the social sign-in stub reports; nanoTime keeps the id new each run,
        // so the login creates a fresh social account.
        com.tencent.tauth.Tencent.signInAs("qq" + System.nanoTime(), "QQ小赵", "http://static.shop.example/img/qz.png");
        com.galmerex.activity.mine.login.LoginActivity login = open(com.galmerex.activity.mine.login.LoginActivity.class,
                new Intent(app(), com.galmerex.activity.mine.login.LoginActivity.class));
        click(login, R.id.qq_login);
        waitFor(login::isFinishing);
        AccountSecurity sec = security();
        // A social account has no phone, so the label shows the unset text, only the bind entry is
        // offered and modify is hidden.
        waitFor(() -> text(sec, R.id.tv_account_security_tel).equals("未设置"));
        assertEquals(View.VISIBLE, sec.findViewById(R.id.tv_account_security_bind_tel).getVisibility());
        assertEquals(View.GONE, sec.findViewById(R.id.tv_account_security_modify_tel).getVisibility());
        click(sec, R.id.tv_account_security_bind_tel);
        BindTelOrMailBoxActivity bind = openNext(sec, BindTelOrMailBoxActivity.class);
        // BUYER is the phone of an existing account, so sending a code to it is refused before any
        // code is issued.
        type(bind, R.id.et_tel, BUYER);
        click(bind, R.id.tv_getrzm);
        toast("该手机号已被其他账号绑定");
        String phone = newPhone();
        type(bind, R.id.et_tel, phone);
        click(bind, R.id.tv_getrzm);
        toast("认证码已发送手机，注意查收！");
        type(bind, R.id.et_rzm, AccountApi.CODES.get(phone));
        click(bind, R.id.btn_bind);
        waitFor(bind::isFinishing);
        // The bound phone now belongs to the same account whose token the social login stored.
        assertEquals(LoginStatus.getToken(), Users.find(phone).token);
    }
}

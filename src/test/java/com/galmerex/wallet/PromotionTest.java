/*
 * Robolectric tests of the promotion screens: applying for a member upgrade and a recommender
 * approving it, promotion counts and sharing the referral link, recommending suppliers and opening
 * their cards, system messages and questions, and the province, city and district picker. Most
 * tests log in a fresh account through V1Test, start the first screen directly, then follow the
 * app's own navigation with open and next, so each later screen is built from the intent the
 * screen before it started. Stub-server answers arrive asynchronously and are awaited through
 * waitFor and toast, and assertControlsShow is applied to most screens reached.
 */
package com.galmerex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.mine.UserInfoActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.stub.StubServer;
import com.galmerex.stub.Users;
import com.galmerex.v1.activity.CheckUpActivity;
import com.galmerex.v1.activity.IsResSuppliersActivity;
import com.galmerex.v1.activity.IsUpActivity;
import com.galmerex.v1.activity.MyMessageActivity;
import com.galmerex.v1.activity.MyPopularizeActivity;
import com.galmerex.v1.activity.MyRecSupplierActivity;
import com.galmerex.v1.activity.MyRecUserActivity;
import com.galmerex.v1.activity.MySayActivity;
import com.galmerex.v1.activity.NoRegisterSupplierCardActivity;
import com.galmerex.v1.activity.NoRegisteredSupplierActivity;
import com.galmerex.v1.activity.RecNewSupplierActivity;
import com.galmerex.v1.activity.RegionSelectActivity;
import com.galmerex.v1.activity.RegisteredSupplierCardActivity;
import com.galmerex.v1.activity.SystemMessageActivity;
import com.galmerex.v1.activity.UpgradeAuditActivity;
import com.galmerex.v1.activity.UpgradeQuicklyManageActivity;
import com.galmerex.v1.activity.UpgradeTyVipActivity;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.ReqTypeID;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Upgrade, promotion, recommended users and suppliers, messages, region picker; each screen's controls
 * show a word and have a size.
 */
public class PromotionTest extends V1Test {

    /**
     * Makes u the logged-in user again without creating an account: the stub's login answer is
     * serialised with StubServer.GSON and parsed with a plain Gson into the LoginMsg that
     * LoginStatus.login takes.
     */
    static void relogin(Users.User u) {
        LoginStatus.login(new Gson().fromJson(StubServer.GSON.toJson(Users.login(u)), LoginResponse.LoginMsg.class));
    }

    @Test
    public void upgradeIsAppliedForWithTheRecommendersPhone() throws Exception {
        // The first login only creates the recommender's account; the second, with a complete
        // profile, leaves the applicant logged in for the rest of the test.
        Users.User recommender = login(false);
        login(true);
        ActivityController<UpgradeQuicklyManageActivity> c = Robolectric.buildActivity(UpgradeQuicklyManageActivity.class).setup();
        UpgradeQuicklyManageActivity m = c.get();
        // The level name comes from the server, so the test waits for the expected level before
        // checking that the upgrade entry is visible.
        waitFor(() -> text(m, R.id.tv_upgrade_level_name).equals("普通会员"));
        assertEquals(View.VISIBLE, m.findViewById(R.id.linearlayout_upgrade_toupgrade).getVisibility());
        assertControlsShow(m);
        m.findViewById(R.id.tv_upgrade_toupgrade).performClick();
        UpgradeTyVipActivity vip = open(m, UpgradeTyVipActivity.class);
        assertControlsShow(vip);
        // Submitting with an empty recommender phone is refused with a toast; with the
        // recommender's phone filled in, the application is accepted and the screen finishes.
        vip.findViewById(R.id.btn_upgrade).performClick();
        toast("推荐人电话不能为空！");
        ((EditText) vip.findViewById(R.id.edt_referee_tel)).setText(recommender.phone);
        vip.findViewById(R.id.btn_upgrade).performClick();
        toast("升级申请已提交，请耐心等待审核通知！");
        assertTrue(vip.isFinishing());

        // Pausing and resuming reloads the manager screen, after which its tip switches to
        // upgrade_goshop_tip_2 and a second tap reports the application as under review.
        c.pause().resume();
        waitFor(() -> text(m, R.id.tvGoShop).equals(m.getString(R.string.upgrade_goshop_tip_2)));
        m.findViewById(R.id.tv_upgrade_toupgrade).performClick();
        toast("升级申请正在审核中");
    }

    @Test
    public void upgradeWithoutProfileAsksToCompleteIt() throws Exception {
        login(false);
        UpgradeQuicklyManageActivity m = start(UpgradeQuicklyManageActivity.class);
        waitFor(() -> text(m, R.id.tv_upgrade_level_name).equals("普通会员"));
        m.findViewById(R.id.tv_upgrade_toupgrade).performClick();
        // Without a complete profile the tap shows a toast and a dialog; its positive button opens
        // UserInfoActivity with isup true, which the default of false in getBooleanExtra proves
        // was set.
        toast("请先完善个人资料");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(next(m, UserInfoActivity.class).getBooleanExtra("isup", false));
    }

    @Test
    public void promotionShowsCountsAndSharesTheReferralLink() throws Exception {
        Users.User u = login(false);
        MyPopularizeActivity p = start(MyPopularizeActivity.class);
        // Both counts come from the stub's data for a new account, and the test waits for the
        // first before reading the second.
        waitFor(() -> text(p, R.id.tv_rec_user).equals("2"));
        assertEquals("2", text(p, R.id.tv_rec_supplier));
        assertControlsShow(p);
        p.findViewById(R.id.tv_rec_new_user).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is wrapped in a chooser; it must start with the fixed prefix asserted
        // and end with a register link carrying this user's id.
        assertTrue(text, text.startsWith("嘉美商城") && text.endsWith("register?recommendid=" + u.id));
    }

    @Test
    public void supplierIsRecommendedOnceEveryFieldIsFilled() throws Exception {
        login(false);
        RecNewSupplierActivity s = start(RecNewSupplierActivity.class);
        assertControlsShow(s);
        // Validation runs in field order: with nothing filled the company name is reported first,
        // and with four fields filled the missing mobile number is still refused.
        s.findViewById(R.id.btn_save_supplier).performClick();
        toast("公司名不能为空！");
        ((EditText) s.findViewById(R.id.et_company_name)).setText("绿源茶业");
        ((EditText) s.findViewById(R.id.et_company_address)).setText("杭州市西湖区");
        ((EditText) s.findViewById(R.id.et_contact_name)).setText("吴先生");
        ((EditText) s.findViewById(R.id.et_contact_tel_number)).setText("0571-0000000");
        s.findViewById(R.id.btn_save_supplier).performClick();
        toast("联系方式不能为空！");
        ((EditText) s.findViewById(R.id.et_contact_phone_number)).setText("13700000000");
        s.findViewById(R.id.btn_save_supplier).performClick();
        toast("留言推荐已保存！");
        assertTrue(s.isFinishing());

        NoRegisteredSupplierActivity list = start(NoRegisteredSupplierActivity.class);
        ListView lv = list.findViewById(R.id.list);
        // After the save the unregistered-supplier list holds three rows, and the card opened from
        // position 1 must show the contact and company just entered.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        tap(lv, 1);
        NoRegisterSupplierCardActivity card = open(list, NoRegisterSupplierCardActivity.class);
        waitFor(() -> text(card, R.id.tvContact).equals("吴先生"));
        assertEquals("绿源茶业", text(card, R.id.tvCompanyName));
        assertControlsShow(card);
    }

    @Test
    public void recommenderApprovesAnUpgradeApplication() throws Exception {
        Users.User recommender = login(false);
        Users.User applicant = login(true);
        // The application is sent directly as the applicant with the recommender's phone, skipping
        // the screens; relogin then switches the session to the recommender who reviews it.
        post(HttpAllUrl.URL_APPLY, ReqTypeID.APPLY, "recommend", recommender.phone);
        relogin(recommender);

        MyPopularizeActivity p = start(MyPopularizeActivity.class);
        p.findViewById(R.id.tv_rec_user).performClick();
        MyRecUserActivity users = open(p, MyRecUserActivity.class);
        users.findViewById(R.id.tv_check_up).performClick();
        CheckUpActivity check = open(users, CheckUpActivity.class);
        ListView lv = check.findViewById(R.id.list);
        // The adapter is set only once the answer arrives, so it is checked for null before its
        // count; row 1 opens the audit of the applicant's application.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertControlsShow(check);
        row(lv, 1).findViewById(R.id.tv_check).performClick();
        UpgradeAuditActivity audit = open(check, UpgradeAuditActivity.class);
        // The applicant's phone is shown at once, while the recommender's own phone appears after
        // loading, both in tvNowTel and in etMyName.
        assertEquals(applicant.phone, text(audit, R.id.tvTel));
        waitFor(() -> text(audit, R.id.tvNowTel).equals(recommender.phone));
        assertEquals(recommender.phone, text(audit, R.id.etMyName));
        assertControlsShow(audit);
        // Submitting the audit shows a success toast and returns to the recommended-users screen,
        // where the upgraded list is checked next.
        audit.findViewById(R.id.btnPost).performClick();
        toast("提交成功！");
        next(audit, MyRecUserActivity.class);

        users.findViewById(R.id.tv_is_up).performClick();
        IsUpActivity up = open(users, IsUpActivity.class);
        ListView ups = up.findViewById(R.id.list);
        waitFor(() -> ups.getAdapter() != null && ups.getAdapter().getCount() == 3);
        boolean listed = false;
        // The applicant may be in either row 1 or row 2, so |= passes if any of them shows the
        // username.
        for (int i = 1; i < 3; i++) listed |= text(row(ups, i), R.id.tv_rec_username).equals(applicant.username);
        assertTrue(listed);
    }

    @Test
    public void recommendedSuppliersOpenTheirCards() throws Exception {
        login(false);
        MyRecSupplierActivity host = start(MyRecSupplierActivity.class);
        host.findViewById(R.id.tv_is_res_supplier).performClick();
        IsResSuppliersActivity registered = open(host, IsResSuppliersActivity.class);
        ListView lv = registered.findViewById(R.id.list);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        tap(lv, 1);
        RegisteredSupplierCardActivity card = open(registered, RegisteredSupplierCardActivity.class);
        waitFor(() -> text(card, R.id.tvCompanyName).equals("嘉木食品有限公司"));
        // The brand text is each brand followed by a space, so the expected text keeps the
        // trailing space.
        assertEquals("嘉木 木香 ", text(card, R.id.tvBrand));
        assertControlsShow(card);

        host.findViewById(R.id.tv_no_registered_supplier).performClick();
        NoRegisteredSupplierActivity unregistered = open(host, NoRegisteredSupplierActivity.class);
        ListView lv2 = unregistered.findViewById(R.id.list);
        waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 2);
        tap(lv2, 1);
        NoRegisterSupplierCardActivity card2 = open(unregistered, NoRegisterSupplierCardActivity.class);
        waitFor(() -> text(card2, R.id.tvContact).equals("何女士"));
    }

    @Test
    public void messagesFromTheHomeHeaderShowTheUnreadCountAndQuestions() throws Exception {
        login(false);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        settle();
        // The message icon in the home header opens MyMessageActivity, the same screen the later
        // test starts directly.
        main.findViewById(R.id.iv_msg2).performClick();
        MyMessageActivity messages = open(main, MyMessageActivity.class);
        messages.findViewById(R.id.tv_system_message).performClick();
        SystemMessageActivity system = open(messages, SystemMessageActivity.class);
        // The system-message label gains its unread count once the messages load, while the system
        // screen is already open.
        waitFor(() -> text(messages, R.id.tv_system_message).equals("系统消息(1)"));
        ListView lv = system.findViewById(R.id.lv_system_message);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("分红到账", text(row(lv, 1), R.id.tv_system_message_title));
        assertControlsShow(system);

        messages.findViewById(R.id.tv_my_say).performClick();
        MySayActivity say = open(messages, MySayActivity.class);
        ListView questions = say.findViewById(R.id.lv_dialog_content);
        // The single question must show its reply block, so an answered question is listed with
        // its reply.
        waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 1);
        View q = row(questions, 0);
        assertEquals("提现多久到账？", text(q, R.id.txt_mysay_content));
        assertEquals(View.VISIBLE, q.findViewById(R.id.linearlayout_mysay_reply).getVisibility());
    }

    @Test
    public void systemMessagesAreAllSelectedAndDeleted() throws Exception {
        login(false);
        MyMessageActivity messages = start(MyMessageActivity.class);
        messages.findViewById(R.id.tv_system_message).performClick();
        SystemMessageActivity system = open(messages, SystemMessageActivity.class);
        waitFor(() -> text(messages, R.id.tv_system_message).equals("系统消息(1)"));
        ListView lv = system.findViewById(R.id.lv_system_message);
        // A row is tapped before select-all; afterwards the label reports two selected items.
        tap(lv, 0);
        system.findViewById(R.id.cb_all_checked).performClick();
        assertEquals("已选中2项", text(system, R.id.tv));
        system.findViewById(R.id.tv_delete_checked).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, lv.getChildCount());
        assertEquals(View.VISIBLE, system.findViewById(R.id.tv_no_any_message).getVisibility());
    }

    @Test
    public void regionIsPickedProvinceCityDistrictAndGivenBack() throws Exception {
        RegionSelectActivity r = start(RegionSelectActivity.class);
        settle();
        assertControlsShow(r);
        Spinner province = r.findViewById(R.id.spinner_province), city = r.findViewById(R.id.spinner_city),
                county = r.findViewById(R.id.spinner_county);
        // Each spinner change is followed by settle so that the dependent spinner is refilled
        // before the next selection.
        province.setSelection(1);
        settle();
        city.setSelection(1);
        settle();
        assertEquals("宁波市", city.getSelectedItem());
        // Changing the province refills the city spinner, so the city picked under the previous
        // province is replaced by a city of the new one.
        province.setSelection(2);
        settle();
        assertEquals("南京市", city.getSelectedItem());
        county.setSelection(2);
        settle();
        // Completing returns result code 20 with the names of the three picks and the district's
        // id, all as strings, and finishes the picker.
        r.findViewById(R.id.btn_complete).performClick();
        assertEquals(20, shadowOf(r).getResultCode());
        Intent picked = shadowOf(r).getResultIntent();
        assertEquals("江苏省", picked.getStringExtra("province"));
        assertEquals("南京市", picked.getStringExtra("city"));
        assertEquals("鼓楼区", picked.getStringExtra("county"));
        assertEquals("22", picked.getStringExtra("countyId"));
        assertTrue(r.isFinishing());
    }
}

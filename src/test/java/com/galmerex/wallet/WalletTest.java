/*
 * Robolectric tests drive the wallet screens by clicking their views, then check the text they
 * show and which screen each click opens next. Each test logs in through V1Test's login and may
 * seed server data directly through post, as addCard and applyForWithdrawal do. It then starts a
 * screen and waits on a view condition before asserting, because the screens' answers arrive
 * asynchronously. wallet() is the shared entry: it returns once the wallet's progress view is
 * gone. pickRegion and pickDate work the region picker and the date dialog as a user would. The
 * seeded bonus figures tie the expected amounts together across tests, such as 380.5 withdrawable
 * before a 100 withdrawal and 280.5 after it.
 */
package com.galmerex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.mine.UserInfoActivity;
import com.galmerex.stub.AccountApi;
import com.galmerex.stub.Users;
import com.galmerex.v1.activity.AddNewBankCardActivity;
import com.galmerex.v1.activity.BindTelOrMailBoxActivity;
import com.galmerex.v1.activity.CashTraceAcyivity;
import com.galmerex.v1.activity.CashTraceFiveActivity;
import com.galmerex.v1.activity.CashTraceOneActivity;
import com.galmerex.v1.activity.ConfirmTXActivity;
import com.galmerex.v1.activity.MyBankCardsActivity;
import com.galmerex.v1.activity.MyIncomeExpendDetailsActivity;
import com.galmerex.v1.activity.MyIntegralActivity;
import com.galmerex.v1.activity.MyWalletActivity;
import com.galmerex.v1.activity.RegionSelectActivity;
import com.galmerex.v1.activity.SetTXPswActivity;
import com.galmerex.v1.db.entity.AllBankList;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.CashTraceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The wallet: balances, withdrawal check, bank cards, withdrawal, income and expense, records, points; each
 * screen's controls show a word and have a size, the wallet's values their labels.
 */
public class WalletTest extends V1Test {

    /** A wallet opened from Mine's grid, with its bank list loaded. */
    static MyWalletActivity wallet() throws Exception {
        // The wallet opens with no extras. The tests treat the progress view turning GONE as the
        // end of loading, and read no amount before it.
        MyWalletActivity w = start(MyWalletActivity.class);
        waitFor(() -> w.findViewById(R.id.ll_skip_progress).getVisibility() == View.GONE);
        return w;
    }

    /** A card of bank 1 added through member/appwallet/addbank; its number. */
    static String addCard(String number) {
        // The request goes straight to the server, so the card exists before any screen opens. The
        // confirm screen later shows 中国工商银行 followed by the card's last four digits.
        post(HttpAllUrl.URL_ADD_BANKS, ReqTypeID.BANK_CARD_ADD_ID, "cardtype", "1", "card", number, "name", "林小",
                "address", "中国工商银行", "province", "2", "city", "3", "district", "4");
        return number;
    }

    /** Asks for a withdrawal code and applies for a share-bonus withdrawal of money to card with it. */
    static void applyForWithdrawal(Users.User u, String card, String money, String info) {
        // The apply call below passes the code found in AccountApi.CODES for the user's phone, so
        // the code request has to be sent first.
        post(HttpAllUrl.URL_TX_PHONECODE, ReqTypeID.BANK_CARD_DELETE_ID);
        // 666666 is the withdrawal password the other tests set and type, and type 1 is the kind
        // the pending list labels 分红提现.
        post(HttpAllUrl.URL_APPLY_TX, ReqTypeID.BANK_CARD_DELETE_ID, "card", card, "type", "1", "monny", money,
                "pwd", "666666", "phonecode", AccountApi.CODES.get(u.phone), "info", info);
    }

    @Test
    public void walletShowsTheBalancesAndLoadsTheBanks() throws Exception {
        login(false);
        MyWalletActivity w = wallet();
        // seeded bonus: 500.50 earned, 20 deducted, 100 paid out
        assertEquals("500.50", text(w, R.id.tv_all_cash));
        // Deducted plus paid out: 20 + 100 = 120.0.
        assertEquals("120.0", text(w, R.id.tv_success_money));
        // Earned minus that: 500.50 − 120 = 380.5. All of it is withdrawable, because the frozen
        // amount below is 0.0.
        assertEquals("380.5", text(w, R.id.tv_current_balance));
        assertEquals("380.5", text(w, R.id.tv_can_cash));
        assertEquals("0.0", text(w, R.id.tv_freeze_balance));
        assertEquals("29.9", text(w, R.id.tv_can_provide_refund));
        assertEquals("45.0", text(w, R.id.tv_can_bonus));
        assertControlsShow(w);
        // Each value TextView sits in a row whose first child is its label, and the loop checks
        // that each label was laid out with a width and ends in a full-width colon.
        for (int id : new int[]{R.id.tv_all_cash, R.id.tv_success_money, R.id.tv_current_balance, R.id.tv_freeze_balance,
                R.id.tv_can_cash, R.id.tvPreTaxBonus, R.id.tv_history_refund, R.id.tv_has_been_put_refund,
                R.id.tv_can_provide_refund, R.id.tv_his_bonus, R.id.tv_had_bonus, R.id.tv_can_bonus}) {
            TextView label = (TextView) ((ViewGroup) w.findViewById(id).getParent()).getChildAt(0);
            assertTrue(label.getWidth() > 0 && label.getText().toString().endsWith("："));
        }
        // The bank list fills after the wallet opens. Index 1 is the bank that the add-card
        // spinner's position 1 gives in the card test below.
        waitFor(() -> AllBankList.getBank().getBankList() != null);
        assertEquals("中国建设银行", AllBankList.getBank().getBankList().get(1).getBankName());
    }

    @Test
    public void withdrawingWithEverythingSetOpensTheCardChooser() throws Exception {
        login(true);
        addCard("6222020200009999");
        MyWalletActivity w = wallet();
        // tuikuanTX goes straight to the card chooser in choice mode with tiXian_type 2, without
        // passing through the setup steps the bonus button checks.
        w.findViewById(R.id.tuikuanTX).performClick();
        Intent choose = next(w, MyBankCardsActivity.class);
        assertTrue(choose.getBooleanExtra("ischoice", false));
        assertEquals(2, choose.getIntExtra("tiXian_type", 0));
    }

    @Test
    public void withdrawalCheckSendsToTheFirstMissingStep() throws Exception {
        // After login(false), each click of the bonus withdrawal button stops at one missing setup
        // item, which the loop below walks through.
        Users.User u = login(false);
        MyWalletActivity w = wallet();
        // The phone is cleared after the wallet opened, so the phone step fails once the profile
        // is filled in.
        u.phone = null;
        Class<?>[] steps = {UserInfoActivity.class, BindTelOrMailBoxActivity.class, SetTXPswActivity.class, AddNewBankCardActivity.class};
        String[] why = {"请先完善个人资料", "请先绑定手机", "请先设置提现密码", "请先添加银行卡"};
        // Each pass clicks the button and expects the screen and toast for the first missing item.
        // It then fills that item on the user, so the next click moves one step on. steps[] and
        // why[] must follow the order in which the wallet checks.
        for (int i = 0; i < steps.length; i++) {
            w.findViewById(R.id.tv_withDraw_bonus).performClick();
            Intent step = next(w, steps[i]);
            toast(why[i]);
            if (i == 0) {
                u.realname = "林小";
                u.idcard = "440101199001011234";
            } else if (i == 1) {
                // The bind screen opens for a phone, not a mailbox.
                assertFalse(step.getBooleanExtra("isbindemail", true));
                u.phone = "13599999999";
            } else if (i == 2) {
                u.payPassword = "666666";
            } else {
                // With everything else set, the last step opens the add-card screen in choice mode
                // for a share-bonus withdrawal.
                assertTrue(step.getBooleanExtra("ischoice", false));
                assertTrue(step.getBooleanExtra("isFenhongTX", false));
            }
        }
    }

    @Test
    public void bankCardIsAddedWithItsRegionAndDeletedAfterConfirming() throws Exception {
        login(true);
        MyWalletActivity w = wallet();
        // The add-card spinner reads this list, so the list must be loaded before that screen
        // opens.
        waitFor(() -> AllBankList.getBank().getBankList() != null);
        w.findViewById(R.id.ll_my_bank_cards).performClick();
        // The list screen is built through a controller instead of start, so the test can pause
        // and resume it later to make it reload.
        ActivityController<MyBankCardsActivity> cards = Robolectric.buildActivity(MyBankCardsActivity.class,
                next(w, MyBankCardsActivity.class)).setup();
        ListView list = cards.get().findViewById(R.id.lv_my_bank_card_list);
        // The user has no cards yet, so the adapter is set but empty.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().isEmpty());

        cards.get().findViewById(R.id.tv_add_new_bank_card).performClick();
        AddNewBankCardActivity add = open(cards.get(), AddNewBankCardActivity.class);
        ((Spinner) add.findViewById(R.id.sp_bank)).setSelection(1);
        ((EditText) add.findViewById(R.id.et_card_num)).setText("6217000011113456");
        ((EditText) add.findViewById(R.id.et_card_holder)).setText("林小");
        // Submitting before a region is picked is refused with the incomplete-info toast.
        add.findViewById(R.id.btn_add_bank_card).performClick();
        toast("请填写完整的银行卡信息");
        pickRegion(add);
        // The province, city and district names are joined with single spaces.
        assertEquals("广东省 广州市 天河区", text(add, R.id.tv_region));
        add.findViewById(R.id.btn_add_bank_card).performClick();
        toast("添加成功");
        // A successful add finishes the add screen.
        assertTrue(add.isFinishing());

        // Pausing and resuming reloads the list, which now holds the new card.
        cards.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 1);
        View card = row(list, 0);
        assertControlsShow(cards.get());
        // Spinner position 1 gave the bank at index 1 of the loaded list, the same entry the first
        // test reads.
        assertEquals("中国建设银行", text(card, R.id.tv_bank_name));
        // Only the last four digits of 6217000011113456 are shown.
        assertEquals("3456", text(card, R.id.tv_bank_card_num));
        card.findViewById(R.id.tv_deletede_bank_card).performClick();
        // Deleting asks for confirmation in a dialog first.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        toast("删除成功");
        // The row leaves the adapter at once. The reload after resume then shows that the server
        // no longer returns the card either.
        assertEquals(0, list.getAdapter().getCount());
        cards.pause().resume();
        settle();
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Picks the region the picker offers first, as the add-card screen opens it. */
    static void pickRegion(AddNewBankCardActivity add) throws Exception {
        // The picker is started from the Intent the add screen sent and completed on its first
        // offered region. Its result Intent is then handed back to the add screen, because under
        // Robolectric startActivity only records the Intent and opens nothing.
        add.findViewById(R.id.tv_region).performClick();
        Intent pick = next(add, RegionSelectActivity.class);
        RegionSelectActivity region = start(RegionSelectActivity.class, pick);
        settle();
        region.findViewById(R.id.btn_complete).performClick();
        shadowOf(add).receiveResult(pick, 20, shadowOf(region).getResultIntent());
    }

    /** A share-bonus withdrawal (type 4) that first adds the bank card is booked as share bonus. */
    @Test
    public void shareBonusWithdrawalAfterAddingTheFirstCardIsBookedAsShareBonus() throws Exception {
        Users.User u = login(true);
        MyWalletActivity w = wallet();
        waitFor(() -> AllBankList.getBank().getBankList() != null);
        // With no card yet and the bank list loaded, the bonus withdrawal button goes to the
        // add-card screen.
        w.findViewById(R.id.tv_withDraw_bonus).performClick();
        AddNewBankCardActivity add = open(w, AddNewBankCardActivity.class);
        ((EditText) add.findViewById(R.id.et_card_num)).setText("6222020200005555");
        ((EditText) add.findViewById(R.id.et_card_holder)).setText("林小");
        pickRegion(add);
        // In this flow, adding opens the card chooser next, so the new card can be picked for the
        // withdrawal.
        add.findViewById(R.id.btn_add_bank_card).performClick();
        MyBankCardsActivity cards = open(add, MyBankCardsActivity.class);
        ListView list = cards.findViewById(R.id.lv_my_bank_card_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Picking a card in choice mode opens the withdrawal confirm screen.
        row(list, 0).performClick();
        ConfirmTXActivity confirm = open(cards, ConfirmTXActivity.class);
        confirm.findViewById(R.id.tv_phonecode).performClick();
        toast("动态码发送成功！注意查收！");
        ((EditText) confirm.findViewById(R.id.et_phonecode)).setText(AccountApi.CODES.get(u.phone));
        ((EditText) confirm.findViewById(R.id.et_monny)).setText("40");
        ((EditText) confirm.findViewById(R.id.et_txPass)).setText("666666");
        confirm.findViewById(R.id.tv_postTx).performClick();
        toast("提现申请已提交！");
        MyWalletActivity after = open(confirm, MyWalletActivity.class);
        waitFor(() -> after.findViewById(R.id.ll_skip_progress).getVisibility() == View.GONE);
        // The 40 comes off the share bonus only: 45.0 − 40 = 5.0, while tv_can_cash stays at
        // 380.5.
        assertEquals("5.0", text(after, R.id.tv_can_bonus));
        assertEquals("380.5", text(after, R.id.tv_can_cash));
    }

    @Test
    public void withdrawalIsConfirmedWithTheCodeAndLowersTheBalance() throws Exception {
        Users.User u = login(true);
        addCard("6222020200004321");
        // The chooser is opened directly with the extras the wallet would give it, here
        // tiXian_type 1.
        Intent choose = new Intent(app(), MyBankCardsActivity.class).putExtra("ischoice", true).putExtra("tiXian_type", 1);
        MyBankCardsActivity cards = start(MyBankCardsActivity.class, choose);
        ListView list = cards.findViewById(R.id.lv_my_bank_card_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertControlsShow(cards);
        row(list, 0).performClick();
        ConfirmTXActivity confirm = open(cards, ConfirmTXActivity.class);
        // The confirm screen shows the bank name with the card's last four digits in brackets.
        assertEquals("中国工商银行(4321)", text(confirm, R.id.bankName_cardNum));
        assertControlsShow(confirm);

        confirm.findViewById(R.id.tv_phonecode).performClick();
        toast("动态码发送成功！注意查收！");
        ((EditText) confirm.findViewById(R.id.et_phonecode)).setText(AccountApi.CODES.get(u.phone));
        ((EditText) confirm.findViewById(R.id.et_monny)).setText("100");
        ((EditText) confirm.findViewById(R.id.et_txPass)).setText("000000");
        // The wrong password 000000 is refused before the amount is checked.
        confirm.findViewById(R.id.tv_postTx).performClick();
        toast("提现密码错误");
        ((EditText) confirm.findViewById(R.id.et_txPass)).setText("666666");
        ((EditText) confirm.findViewById(R.id.et_monny)).setText("380.51");
        confirm.findViewById(R.id.tv_postTx).performClick();
        toast("提现金额超出可提现余额");
        ((EditText) confirm.findViewById(R.id.et_monny)).setText("100");
        confirm.findViewById(R.id.tv_postTx).performClick();
        toast("提现申请已提交！");

        MyWalletActivity w = open(confirm, MyWalletActivity.class);
        waitFor(() -> w.findViewById(R.id.ll_skip_progress).getVisibility() == View.GONE);
        // The 100 moves from withdrawable to frozen: 380.5 − 100 = 280.5, and the frozen amount
        // goes from 0.0 to 100.0.
        assertEquals("280.5", text(w, R.id.tv_can_cash));
        assertEquals("100.0", text(w, R.id.tv_freeze_balance));
    }

    @Test
    public void walletAfterALoginElsewhereHidesTheProgressAndSaysWhy() throws Exception {
        Users.User u = login(false);
        // A second login for the same user makes the app's session answer with the log-in-first
        // toast. wallet() still returns, so the progress view is hidden on that answer too.
        Users.login(u);
        wallet();
        toast("请先登录");
    }

    @Test
    public void incomeAndExpenseAreGroupedByMonthAndFilteredByDates() throws Exception {
        login(false);
        MyIncomeExpendDetailsActivity d = start(MyIncomeExpendDetailsActivity.class,
                new Intent(app(), MyIncomeExpendDetailsActivity.class).putExtra("tiXian_type", 1));
        ExpandableListView list = d.findViewById(R.id.lvstView);
        // Two month groups load, with April at group 0 ahead of March.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("500.50", text(d, R.id.in));
        assertEquals("-120.00", text(d, R.id.out));
        // The total is income plus the negative expense: 500.50 − 120.00 = 380.50.
        assertEquals("380.50", text(d, R.id.total));
        View april = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        assertEquals("2015年04月", text(april, R.id.date));
        assertEquals("300.00", text(april, R.id.sr));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // Five records in all: 2 in April and 3 in March.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));

        d.findViewById(R.id.openSearch).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_checkTime).getVisibility());
        assertControlsShow(d);
        // The range is 1 to 19 March 2015, with months given to pickDate as 1-12.
        pickDate(d, R.id.tvStartTime, 2015, 3, 1);
        pickDate(d, R.id.tvEndTime, 2015, 3, 19);
        assertEquals("2015年/03月/19日", text(d, R.id.tvEndTime));
        d.findViewById(R.id.search).performClick();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1
                && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("2015-03-18", text(child, R.id.date));
        assertEquals("+80.00", text(child, R.id.money));
        // April's 300.00 falls outside the range, leaving 500.50 − 300.00 = 200.50 in the one
        // March group.
        assertEquals("200.50", text(d, R.id.in));
    }

    @Test
    public void incomeAndExpenseAreFilteredByTheChosenKind() throws Exception {
        login(false);
        MyIncomeExpendDetailsActivity d = start(MyIncomeExpendDetailsActivity.class,
                new Intent(app(), MyIncomeExpendDetailsActivity.class).putExtra("tiXian_type", 1));
        ExpandableListView list = d.findViewById(R.id.lvstView);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        d.findViewById(R.id.openSearch).performClick();
        d.findViewById(R.id.tv_serachType).performClick();
        // The kind chooser is a popup window whose list holds the kinds as strings. The loop
        // clicks the withdrawal kind by its text rather than by a fixed position.
        ListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_cancel_order_reason_select);
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            if ("提现".equals(kinds.getAdapter().getItem(i))) kinds.performItemClick(null, i, i);
        }
        assertEquals("提现", text(d, R.id.tv_serachType));
        settle();
        d.findViewById(R.id.search).performClick();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("-100.00", text(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), R.id.money));
        // Only the single 100.00 withdrawal is left, and it is an expense, so income shows 0.00.
        assertEquals("0.00", text(d, R.id.in));
    }

    /** Picks a date in the dialog the date field opens (month 1-12). */
    private static void pickDate(MyIncomeExpendDetailsActivity d, int field, int year, int month, int day) {
        d.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, so month 3 is passed as 2.
        find(dialog.getWindow().getDecorView()).updateDate(year, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so the field text is
        // set before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the dialog's view tree depth-first and returns the first DatePicker it finds, or
     * null when there is none, in which case pickDate's updateDate call throws a
     * NullPointerException.
     */
    private static DatePicker find(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void pendingWithdrawalIsListedAndCancelled() throws Exception {
        Users.User u = login(true);
        // The withdrawal is applied for before the wallet opens, so the pending list already holds
        // it.
        applyForWithdrawal(u, addCard("6222020200007777"), "50", "备用金");
        MyWalletActivity w = wallet();
        waitFor(() -> AllBankList.getBank().getBankList() != null);
        w.findViewById(R.id.TXzhuiZong).performClick();
        CashTraceAcyivity trace = open(w, CashTraceAcyivity.class);
        trace.findViewById(R.id.tv_cash_trace_one).performClick();
        CashTraceOneActivity pending = open(trace, CashTraceOneActivity.class);
        ListView list = pending.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertControlsShow(trace);
        assertControlsShow(pending);
        View r = row(list, 0);
        // A type 1 withdrawal shows as 分红提现, with the amount to two decimals and the info text
        // given when applying.
        assertEquals("分红提现", text(r, R.id.tvCashType));
        assertEquals("50.00", text(r, R.id.tvCashMoney));
        assertEquals("中国工商银行", text(r, R.id.tvBankCardInfo));
        assertEquals("备用金", text(r, R.id.tvInfo));
        r.findViewById(R.id.tv_cancelCash).performClick();
        toast("取消成功!");
        // Cancelling removes the row at once, and the cancelled list below then holds the same
        // 50.00.
        assertEquals(0, list.getAdapter().getCount());

        trace.findViewById(R.id.tv_cash_trace_five).performClick();
        CashTraceFiveActivity cancelled = open(trace, CashTraceFiveActivity.class);
        ListView five = cancelled.findViewById(R.id.listView);
        waitFor(() -> five.getAdapter().getCount() == 1);
        assertEquals("50.00", text(row(five, 0), R.id.tvCashMoney));
    }

    @Test
    public void pendingListDropsAWithdrawalCancelledWhileTheUserWasAway() throws Exception {
        Users.User u = login(true);
        applyForWithdrawal(u, addCard("6222020200006666"), "50", "");
        // The screen is built through a controller, so it can be stopped and restarted around the
        // cancel.
        ActivityController<CashTraceOneActivity> pending = Robolectric.buildActivity(CashTraceOneActivity.class).setup();
        ListView list = pending.get().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The direct cancel call needs the pending withdrawal's id, read here from the adapter
        // item.
        String id = ((CashTraceData.CashTraceEntity) list.getAdapter().getItem(0)).getId();
        assertEquals("50.00", text(row(list, 0), R.id.tvCashMoney));
        pending.pause().stop();
        post(HttpAllUrl.URL_CANCEL_TX, ReqTypeID.BANK_CARD_DELETE_ID, "id", id, "type", "1");
        // Coming back reloads the list. The server has no pending withdrawal left, so the screen
        // shows its toast, no row remains, and row gives null.
        pending.restart().start().resume();
        toast("没有正在申请提现记录！");
        assertNull(row(list, 0));
    }

    @Test
    public void pointsShowTheTotalAndTheOrders() throws Exception {
        login(false);
        MyIntegralActivity p = start(MyIntegralActivity.class);
        // The waited-for text is the points total with its unit, and it also marks the page as
        // loaded.
        waitFor(() -> text(p, R.id.tv_myscore_score_sum).equals("420积分"));
        assertEquals("2笔订单", text(p, R.id.tv_myscore_order_sum));
        ListView list = p.findViewById(R.id.lv_integrals);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("201504020002", text(row(list, 1), R.id.tv_myscore_item_invoiceid));
        assertControlsShow(p);
    }

    @Test
    public void twoPendingWithdrawalsAreCancelledOneAfterTheOther() throws Exception {
        Users.User u = login(true);
        String card = addCard("6222020200008888");
        // Both applications go to the same card, 20 and then 30.
        for (String money : new String[]{"20", "30"}) applyForWithdrawal(u, card, money, "");
        MyWalletActivity w = wallet();
        waitFor(() -> AllBankList.getBank().getBankList() != null);
        w.findViewById(R.id.TXzhuiZong).performClick();
        CashTraceAcyivity trace = open(w, CashTraceAcyivity.class);
        trace.findViewById(R.id.tv_cash_trace_one).performClick();
        ListView list = open(trace, CashTraceOneActivity.class).findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Both rows are taken before any cancel, so the second click lands on a row view captured
        // before the list shrank. The count must still reach 0.
        View first = row(list, 0), second = row(list, 1);
        first.findViewById(R.id.tv_cancelCash).performClick();
        second.findViewById(R.id.tv_cancelCash).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
    }
}

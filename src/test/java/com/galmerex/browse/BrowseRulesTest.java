/*
 * Tests the rules and failure paths of the browsing screens. These include the search history
 * limit, empty searches, follow lists for a logged-out user, the message counter, and the category
 * hint shown when offline or after a timeout. They also cover list paging that races with a new
 * sort, a layout pass or a recreated activity, and the home key closing a screen when the picture
 * cache is full. Most tests open a screen, wait for its first page of ten rows and then act on it.
 * The race tests call holdRequests so that server replies wait while the test acts, and release
 * the latch in a finally block so the pool is free for later tests.
 */
package com.galmerex.browse;

import static com.galmerex.browse.BrowseTest.frames;
import static com.galmerex.browse.BrowseTest.open;
import static com.galmerex.browse.BrowseTest.scrollToEnd;
import static com.galmerex.browse.BrowseTest.tap;
import static com.galmerex.browse.BrowseTest.waitFirst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmerex.AppTest;
import com.galmerex.R;
import com.galmerex.activity.category.CateGoodListActivity;
import com.galmerex.activity.category.CategoryActivity;
import com.galmerex.activity.home.AttentionFragmentActivity;
import com.galmerex.activity.home.BrandListActivity;
import com.galmerex.activity.home.DoubleCreditGoods;
import com.galmerex.activity.home.FeaturedActivity;
import com.galmerex.activity.home.NewRecomActivity;
import com.galmerex.activity.o2o.O2OGoodsListActivity;
import com.galmerex.activity.search.SearchListActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.database.manager.KeywordManager;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The rules and error paths the browsing jobs rest on. */
public class BrowseRulesTest extends AppTest {
    @Before
    public void imageLoader() {
        // Builds the ImageManager singleton for the application before each test; the home-key
        // test later reads the cache directory of this same instance by reflection.
        ImageManager.getInstance(app());
    }

    /** Keeps the app's five request threads busy until the returned latch opens, so replies wait as on a slow network. */
    private static CountDownLatch holdRequests() throws Exception {
        // The open latch is the one handed back to the caller; busy reaches zero only when all
        // five blocking tasks are running at the same time.
        CountDownLatch open = new CountDownLatch(1), busy = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            // Each task takes one pool thread and parks it on the open latch, so any request
            // queued after these five waits until the caller counts open down.
            RequestManager.execute(() -> {
                busy.countDown();
                try {
                    open.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the pool thread still sees that it was
                    // interrupted after the wait ends early.
                    Thread.currentThread().interrupt();
                }
            });
        }
        // Returning before all five tasks have started could leave a free thread, and a reply
        // would then slip through while the test means to hold it.
        busy.await();
        return open;
    }

    @Test
    public void searchHistoryKeepsTheTenNewestAndMovesARepeatedWordFirst() {
        KeywordManager history = new KeywordManager(app());
        // Clears the stored words and then reads through a new instance, so the count and order
        // checked below come only from this test's twelve words.
        history.clearAll();
        history = new KeywordManager(app());
        // Stores words 0 to 11, so the ten newest are 11 down to 2 and 1 and 0 drop out; storing 5
        // again moves it to the front, giving 5, 11, 10, 9, 8, 7, 6, 4, 3, 2.
        for (int i = 0; i < 12; i++) history.storeKeyword("词" + i);
        history.storeKeyword("词5");
        List<String> shown = history.getKeyword();
        assertEquals(10, shown.size());
        assertEquals(Arrays.asList("词5", "词11", "词10", "词9"), shown.subList(0, 4));
        assertFalse(shown.contains("词1"));
    }

    @Test
    public void anEmptySearchIsRefusedAndListsNothing() throws Exception {
        SearchListActivity results = open(SearchListActivity.class, new Intent().putExtra(SearchListActivity.KEYWORD, ""));
        settle();
        // No loading dialog is left open, so the empty keyword was either never sent or its
        // failure closed the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((AbsListView) results.findViewById(R.id.category_grid)).getCount());
    }

    @Test
    public void followListsOfALoggedOutUserStayEmpty() throws Exception {
        // Logs out before the screen opens, so both tabs below must stay empty without leaving a
        // dialog up.
        new LoginStatus(app()).logout();
        AttentionFragmentActivity follows = open(AttentionFragmentActivity.class, new Intent().putExtra(AttentionFragmentActivity.IS_GOOD, false));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) follows.findViewById(R.id.lv_my_attention_brand)).getCount());
        // Switching to the goods tab must also load nothing and close any dialog it opened.
        follows.findViewById(R.id.tv_attention_good).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) follows.findViewById(R.id.lv_my_attention_good)).getCount());
    }

    @Test
    public void theHeaderCountsTheMessagesSinceTheLastLook() throws Exception {
        loginBuyer();
        // Sets the last-look time in the message preferences; the header must then count the
        // messages after it, which is one in the served data.
        app().getSharedPreferences("message", Context.MODE_PRIVATE).edit().putLong("msg_time_stamp", 1427000000L).commit();
        ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class).setup();
        android.widget.TextView count = c.get().findViewById(R.id.tv_msg_count);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        c.destroy();
    }

    @Test
    public void categoriesOfflineShowTheRetryHintThatLoadsThemOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network so it can be restored after the offline part.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class).setup();
        CategoryActivity cat = c.get();
        // The connectivity broadcast makes the screen check the network again while none is
        // active.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        View hint = cat.findViewById(R.id.load_fail_hint);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);

        // Restores the network before tapping the hint, so the retry can load the menu; the hint
        // must hide once the menu's two entries appear.
        shadowOf(cm).setActiveNetworkInfo(online);
        hint.performClick();
        ViewGroup menu = (ViewGroup) ((ViewGroup) cat.findViewById(R.id.cate_select_menu)).getChildAt(0);
        waitFor(() -> menu.getChildCount() == 2);
        assertTrue(hint.getVisibility() != View.VISIBLE);
        c.destroy();
    }

    @Test
    public void categoryGoodsScrollWhileANewSortLoads() throws Exception {
        CateGoodListActivity list = open(CateGoodListActivity.class, new Intent().putExtra(CateGoodListActivity.CID, "1"));
        // The button switches the goods to the list view whose rows are counted below.
        list.findViewById(R.id.iv_goods_list_grid).performClick();
        ListView rows = list.findViewById(R.id.category_list);
        waitFor(() -> rows.getCount() == 10);
        CountDownLatch replies = holdRequests();
        try {
            // The sort request waits on the held pool while the list is scrolled, so the scroll
            // runs between the click and its reply.
            list.findViewById(R.id.sort_price).performClick();
            frames();
            rows.scrollListBy(400);
            frames();
        } finally {
            // Released in finally so that a failing step never leaves pool threads parked for the
            // remaining tests.
            replies.countDown();
        }
        waitFirst(rows, 10, R.id.tv_category_list_item_name, "百味苏打饼干");
    }

    @Test
    public void aNewSortWhileTheNextPageLoadsListsOnlyTheNewOrder() throws Exception {
        SearchListActivity results = open(SearchListActivity.class, new Intent().putExtra(SearchListActivity.KEYWORD, "百味"));
        results.findViewById(R.id.iv_goods_list_grid).performClick();
        ListView rows = results.findViewById(R.id.category_list);
        waitFor(() -> rows.getCount() == 10);
        CountDownLatch replies = holdRequests();
        try {
            // Reaching the end asks for the next page; the sort is clicked while that page reply
            // is still held, so only the newly sorted order may be listed.
            scrollToEnd(rows);
            results.findViewById(R.id.sort_price).performClick();
            frames();
            rows.scrollListBy(-400);
            frames();
        } finally {
            replies.countDown();
        }
        // Lets the remaining replies, including the stale page, complete before the first row is
        // checked.
        finishRequests();
        waitFirst(rows, 10, R.id.tv_category_list_item_name, "百味苏打饼干");
    }

    @Test
    public void aStoresGoodsPageThatFailedOrArrivesDuringALayoutLoadsOnTheNextScroll() throws Exception {
        O2OGoodsListActivity goods = open(O2OGoodsListActivity.class, new Intent().putExtra("store_id", "4").putExtra("brand_id", "5"));
        goods.findViewById(R.id.iv_o2o_goods_list_grid).performClick();
        ListView rows = goods.findViewById(R.id.category_list);
        waitFor(() -> rows.getCount() == 10);
        try {
            // Offline while scrolling to the end, so the next-page request fails; the finally
            // block puts the network back even if this part throws.
            BrowseTest.offline(true);
            scrollToEnd(rows);
            finishRequests();
        } finally {
            BrowseTest.offline(false);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failure, a fresh scroll must ask again; the page arrives during a layout pass
        // and must still add the one row, giving 11.
        scrollToEnd(rows);
        layoutWhileRepliesArrive(rows);
        waitFor(() -> rows.getCount() == 11);
    }

    @Test
    public void aStoresGoodsScreenRecreatedUnderTheDetailTakesItsShelfResult() throws Exception {
        Intent intent = new Intent().putExtra("store_id", "4").putExtra("brand_id", "5").putExtra("oshop_id", "1");
        ActivityController<O2OGoodsListActivity> c = Robolectric.buildActivity(O2OGoodsListActivity.class, intent).setup();
        ListView rows = c.get().findViewById(R.id.category_list);
        waitFor(() -> rows.getCount() == 10);
        // Tapping the fourth row starts the detail for a result; its request code is kept so the
        // result can be delivered to the recreated screen.
        tap(rows, 3);
        int detail = shadowOf(c.get()).getNextStartedActivityForResult().requestCode;
        CountDownLatch replies = holdRequests();
        try {
            // Recreates the screen while replies are held, then delivers the detail's result by
            // reflection because onActivityResult is protected.
            c.recreate();
            ReflectionHelpers.callInstanceMethod(Activity.class, c.get(), "onActivityResult", ClassParameter.from(int.class, detail),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().putExtra("is_up", true)));
        } finally {
            replies.countDown();
        }
        // Looks the list up again on the new instance, since the old reference belongs to the
        // destroyed activity.
        ListView again = c.get().findViewById(R.id.category_list);
        waitFor(() -> again.getCount() == 10);
    }

    @Test
    public void aNextPageThatArrivesDuringALayoutIsShownOnEachGoodsList() throws Exception {
        // Each entry gives a screen, its intent and the row count expected once the second page is
        // in; the counts differ with the data each screen is served.
        Object[][] lists = {
                {BrandListActivity.class, new Intent().putExtra(BrandListActivity.BRAND_ID, "5"), 11},
                {CateGoodListActivity.class, new Intent().putExtra(CateGoodListActivity.CID, "1"), 17},
                {SearchListActivity.class, new Intent().putExtra(SearchListActivity.KEYWORD, "百味"), 11},
                {DoubleCreditGoods.class, new Intent().putExtra(DoubleCreditGoods.BRAND_ID, "5"), 11},
                {FeaturedActivity.class, new Intent(), 13},
                {NewRecomActivity.class, new Intent(), 14}};
        for (Object[] list : lists) {
            Activity screen = open((Class<? extends Activity>) list[0], (Intent) list[1]);
            ListView rows = screen.findViewById(R.id.category_list);
            if (rows.getVisibility() != View.VISIBLE) {
                screen.findViewById(R.id.iv_goods_list_grid).performClick(); // a grid lays out a changed count unnoticed
            }
            waitFor(() -> rows.getCount() == 10);
            scrollToEnd(rows);
            layoutWhileRepliesArrive(rows);
            waitFor(() -> rows.getCount() == (int) list[2]);
        }
    }

    @Test
    public void theHomeKeyWithAFullPictureCacheClosesTheScreenOnTopAfterOneBelowClosed() throws Exception {
        // The screen below is fully destroyed first, so only the top screen is left for the home
        // key to close.
        ActivityController<BrandListActivity> below = Robolectric.buildActivity(BrandListActivity.class, new Intent().putExtra(BrandListActivity.BRAND_ID, "5")).setup();
        BrandListActivity top = open(BrandListActivity.class, new Intent().putExtra(BrandListActivity.BRAND_ID, "1"));
        below.pause().stop().destroy();
        // Reads the picture cache directory through the manager's private fields.
        File dir = ReflectionHelpers.getField(ReflectionHelpers.getField(ImageManager.getInstance(app()), "mImageUtils"), "mDir");
        File full = new File(dir, "full");
        dir.mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(full, "rw")) {
            // A 19 MiB file in the cache directory makes the cache count as full for the home-key
            // check.
            f.setLength(19 * 1024 * 1024);
        }
        try {
            app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            // Runs the main looper so the broadcast is delivered before checking that the top
            // screen is finishing.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(top.isFinishing());
        } finally {
            // Removes the large file so later tests do not start with a full cache.
            full.delete();
        }
    }

    @Test
    public void categoriesSlowerThanTheTimeoutShowTheHintThenTheirMenu() throws Exception {
        ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class).setup();
        View hint = c.get().findViewById(R.id.load_fail_hint);
        try {
            CountDownLatch replies = holdRequests();
            try {
                app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                // While replies are held, four seconds of main-looper time pass, so the load
                // outlasts its timeout and the hint must show.
                shadowOf(Looper.getMainLooper()).idle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                assertEquals(View.VISIBLE, hint.getVisibility());
            } finally {
                replies.countDown();
            }
            ViewGroup menu = (ViewGroup) ((ViewGroup) c.get().findViewById(R.id.cate_select_menu)).getChildAt(0);
            // After the release, the late reply must still fill the menu and hide the hint.
            waitFor(() -> menu.getChildCount() == 2 && hint.getVisibility() != View.VISIBLE);
        } finally {
            c.destroy();
        }
    }
}

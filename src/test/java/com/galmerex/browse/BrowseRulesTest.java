package com.galmerex.browse;

import static com.galmerex.browse.BrowseTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmerex.AppTest;
import com.galmerex.R;
import com.galmerex.activity.category.CategoryActivity;
import com.galmerex.activity.home.AttentionFragmentActivity;
import com.galmerex.activity.search.SearchListActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.database.manager.KeywordManager;
import com.galmerex.network.manager.ImageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The rules and error paths the browsing jobs rest on. */
public class BrowseRulesTest extends AppTest {
    @Before
    public void imageLoader() {
        ImageManager.getInstance(app());
    }

    @Test
    public void searchHistoryKeepsTheTenNewestAndMovesARepeatedWordFirst() {
        KeywordManager history = new KeywordManager(app());
        history.clearAll();
        history = new KeywordManager(app());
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
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((AbsListView) results.findViewById(R.id.category_grid)).getCount());
    }

    @Test
    public void followListsOfALoggedOutUserStayEmpty() throws Exception {
        new LoginStatus(app()).logout();
        AttentionFragmentActivity follows = open(AttentionFragmentActivity.class, new Intent().putExtra(AttentionFragmentActivity.IS_GOOD, false));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) follows.findViewById(R.id.lv_my_attention_brand)).getCount());
        follows.findViewById(R.id.tv_attention_good).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) follows.findViewById(R.id.lv_my_attention_good)).getCount());
    }

    @Test
    public void theHeaderCountsTheMessagesSinceTheLastLook() throws Exception {
        loginBuyer();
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
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class).setup();
        CategoryActivity cat = c.get();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        View hint = cat.findViewById(R.id.load_fail_hint);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);

        shadowOf(cm).setActiveNetworkInfo(online);
        hint.performClick();
        ViewGroup menu = (ViewGroup) ((ViewGroup) cat.findViewById(R.id.cate_select_menu)).getChildAt(0);
        waitFor(() -> menu.getChildCount() == 2);
        assertTrue(hint.getVisibility() != View.VISIBLE);
        c.destroy();
    }
}

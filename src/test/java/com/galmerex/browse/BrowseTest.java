package com.galmerex.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galmerex.AppTest;
import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.home.FeaturedActivity;
import com.galmerex.activity.o2o.javascript.WebScriptActivity;
import com.galmerex.view.o2o.ShopRecomView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The browsing jobs of issue 6, each opened the way the app opens it. */
public class BrowseTest extends AppTest {

    /** Runs the main looper a little while, so posted layouts and frames happen. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row (or cell) the user sees at position, after the list has laid out its rows. */
    static View row(AbsListView list, int position) {
        frames();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row at position, as a user tap reaches the list's item listener. */
    static void tap(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void o2oHomeShowsItsSectionsAndOpensThem() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ShopRecomView shops = main.findViewById(R.id.recom_shop);
        AbsListView stores = shops.findViewById(R.id.shop_container), more = shops.findViewById(R.id.shop_container1);
        AbsListView best = main.findViewById(R.id.best_match_gridview);
        waitFor(() -> stores.getCount() == 3 && best.getCount() == 4 && text(main, R.id.new_pro_name1).length() > 0);
        assertEquals("骨瓷餐具套装", text(main, R.id.new_pro_name1));
        assertEquals("7.2折", text(main, R.id.old_price_1));
        assertEquals(7, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());

        main.findViewById(R.id.new_pro_pic1).performClick();
        assertEquals("8", next(main).getStringExtra("good_detail_pid"));
        row(best, 0).performClick();
        Intent detail = next(main);
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("good_detail_pid"));
        row(stores, 1).performClick();
        Intent store = next(main);
        assertEquals(WebScriptActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("shop_id"));
        assertEquals("城西生活馆", store.getStringExtra("title"));
        best.getRootView().findViewById(R.id.best_match).findViewById(R.id.more_product).performClick();
        assertTrue(next(main).getBooleanExtra("best_match", false));
        main.findViewById(R.id.new_pro).findViewById(R.id.more_product).performClick();
        Intent all = next(main);
        assertEquals(FeaturedActivity.class.getName(), all.getComponent().getClassName());
        assertTrue(all.getBooleanExtra("more_new_pro", false));

        // scrolling to the bottom loads the next page of stores, then says there are no more
        View scroll = main.findViewById(R.id.scrollview);
        frames();
        scroll.scrollTo(0, 100000);
        waitFor(() -> more.getCount() == 3);
        assertEquals(2, shops.getmCurPage());
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        assertEquals(View.VISIBLE, shops.findViewById(R.id.layout_no_more).getVisibility());

        // pulling down reloads the sections and starts the store pages over
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        assertEquals(1, shops.getmCurPage());
        settle();
        assertEquals(3, stores.getCount());
        assertFalse(main.isFinishing());
    }
}

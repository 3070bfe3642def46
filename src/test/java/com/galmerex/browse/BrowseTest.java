/*
 * Exercises the browsing screens in Robolectric against the stub server, opening each activity
 * from the intent the previous screen started, so extras are exactly those the app passes. Static
 * helpers drive lists as a user would: row lays a list out and scrolls so a position has a child
 * view, tap and scrollToEnd go through the list's own listeners, and waitFirst waits for the
 * spinner to close and the expected first row after a re-sort. Most tests start from openMain,
 * take each started intent with next and open it. The network can be cut with offline, which
 * changes JVM-wide proxy properties, so tests that cut it restore it in finally.
 */
package com.galmerex.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.AppTest;
import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.home.FeaturedActivity;
import com.galmerex.activity.o2o.javascript.WebScriptActivity;
import com.galmerex.activity.category.CateGoodListActivity;
import com.galmerex.activity.category.CategoryActivity;
import com.galmerex.activity.category.CategoryFragment;
import com.galmerex.activity.home.AdversWebViewActivity;
import com.galmerex.activity.home.AttentionFragmentActivity;
import com.galmerex.activity.home.BrandListActivity;
import com.galmerex.activity.home.DoubleCreditBrands;
import com.galmerex.activity.home.DoubleCreditGoods;
import com.galmerex.activity.home.GroupPurchaseActivity;
import com.galmerex.activity.home.HomeFragment;
import com.galmerex.activity.home.NewRecomActivity;
import com.galmerex.activity.home.SearchActivity;
import com.galmerex.activity.home.SeeAroundActivity;
import com.galmerex.activity.home.TodayDisActivity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.activity.o2o.O2OBrandActivity;
import com.galmerex.activity.o2o.O2OGoodsListActivity;
import com.galmerex.activity.search.SearchListActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.database.StorageManager;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.gooddetail.FollowGoodRequest;
import com.galmerex.network.model.home.HeadAdsResponse;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.network.model.oshop.OshopCollectRequest;
import com.galmerex.network.request.CJWRequest;
import com.galmerex.stub.StubServer;
import com.galmerex.stub.Users;
import com.galmerex.view.o2o.ShopRecomView;
import com.google.gson.Gson;
import com.zbar.lib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The browsing jobs, each opened the way the app opens it. */
public class BrowseTest extends AppTest {
    /** The image loader the app's first screen sets up, which the later screens take as given. */
    @Before
    public void imageLoader() {
        // Called only for its side effect of creating the shared image loader, which screens
        // opened directly, without the main screen, would otherwise lack.
        ImageManager.getInstance(app());
    }

    /** Runs the main looper a little while, so posted layouts and frames happen. */
    static void frames() {
        // Advances the paused main looper by 50 ms of simulated time, running posted layout passes
        // and short delays without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row (or cell) the user sees at position, after the list has laid out its rows. */
    static View row(AbsListView list, int position) {
        // A list has child views only for visible positions; the first frames() lays rows out so
        // the visible range is known.
        frames();
        if (position < list.getFirstVisiblePosition() || position >= list.getFirstVisiblePosition() + list.getChildCount()) {
            // An off-screen position is brought into view by selection, and a second pass lays out
            // the rows around it.
            list.setSelection(position);
            frames();
        }
        // The child index is relative to the first visible row: position 8 with first visible
        // position 5 gives child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row at position, as a user tap reaches the list's item listener. */
    static void tap(AbsListView list, int position) {
        // The row view is passed along with position used as the id, which is what the list's item
        // listener receives on a tap.
        list.performItemClick(row(list, position), position, position);
    }

    static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so two calls in a row give different intents
        // and null once none remain.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Scrolls the list to its last row and lets it come to rest there, as a fling to the end does. */
    static void scrollToEnd(AbsListView list) throws Exception {
        // Selecting the last row scrolls there, but selection alone reports no scroll-state
        // change, so the listener is told below that the list came to rest, which is when paging
        // screens ask for the next page.
        list.setSelection(list.getCount() - 1);
        frames();
        // The listener is held in a private AbsListView field, so it is reached by reflection;
        // this depends on the framework's field name mOnScrollListener.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Waits until the loading spinner is gone and the list shows count rows, the first one named first. */
    static void waitFirst(AbsListView list, int count, int id, String first) throws Exception {
        // A re-sort can leave the count unchanged, so count alone could pass on the old page; the
        // spinner being closed and the expected first name together show the new order has
        // arrived.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getCount() == count && list.getChildCount() > 0
                && first.equals(rowText(list, 0, id)));
    }

    static String rowText(AbsListView list, int position, int id) {
        // Goes through row(), so the list may scroll to reach the position.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static MainFragmentActivity openMain() {
        // Builds and fully sets up the main screen with its default intent.
        return Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
    }

    /** The intent the home's ad of the given type opens when tapped. */
    static Intent tapAd(MainFragmentActivity main, int type) throws Exception {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The stub data gives seven ads; waiting for all of them means every type can be found.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);
        // Paging to index type only brings that ad's page into the pager's children, since a
        // ViewPager keeps just the current page and its neighbours as child views; the ad itself
        // is matched by its tag below, not by index.
        pager.setCurrentItem(type, false);
        frames();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page view carries its ad record under the data_tag key; its ads_type decides
            // which screen a tap opens.
            HeadAdsResponse.HeadAdsInfo.AdsList ad = (HeadAdsResponse.HeadAdsInfo.AdsList) pager.getChildAt(i).getTag(R.id.data_tag);
            if (Integer.parseInt(ad.getAds_type()) == type) {
                pager.getChildAt(i).performClick();
                return next(main);
            }
        }
        throw new AssertionError("no ad of type " + type);
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    /** The page the web view would show. */
    static String page(String url) throws Exception {
        // Fetches the URL through the app's own RequestManager as a GET, so the HTML comes from
        // the same server the app's requests reach.
        return RequestManager.sendRequest(CJWRequest.RequestType.GET, url, null, "UTF-8");
    }

    @Test
    public void o2oHomeShowsItsSectionsAndOpensThem() throws Exception {
        MainFragmentActivity main = openMain();
        ShopRecomView shops = main.findViewById(R.id.recom_shop);
        AbsListView stores = shops.findViewById(R.id.shop_container), more = shops.findViewById(R.id.shop_container1);
        AbsListView best = main.findViewById(R.id.best_match_gridview);
        // The sections load separately, so each is awaited before any assertion reads a
        // half-filled screen.
        waitFor(() -> stores.getCount() == 4 && best.getCount() == 4 && text(main, R.id.new_pro_name1).length() > 0);
        assertEquals("骨瓷餐具套装", text(main, R.id.new_pro_name1));
        assertEquals("7.2折", text(main, R.id.old_price_1));
        // The banner's adapter has one page per ad, seven in the stub data.
        assertEquals(7, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());

        main.findViewById(R.id.new_pro_pic1).performClick();
        // The first new-product picture leads to product 8 of the stub data.
        assertEquals("8", next(main).getStringExtra("good_detail_pid"));
        row(best, 0).performClick();
        Intent detail = next(main);
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("good_detail_pid"));
        row(stores, 1).performClick();
        Intent store = next(main);
        assertEquals(WebScriptActivity.class.getName(), store.getComponent().getClassName());
        // A store opens as a web script page, carrying its id and its name as the page title.
        assertEquals("2", store.getStringExtra("shop_id"));
        assertEquals("城西生活馆", store.getStringExtra("title"));
        // Both sections reuse the id more_product, so each lookup is first narrowed to its own
        // section's container.
        best.getRootView().findViewById(R.id.best_match).findViewById(R.id.more_product).performClick();
        assertTrue(next(main).getBooleanExtra("best_match", false));
        main.findViewById(R.id.new_pro).findViewById(R.id.more_product).performClick();
        Intent all = next(main);
        assertEquals(FeaturedActivity.class.getName(), all.getComponent().getClassName());
        assertTrue(all.getBooleanExtra("more_new_pro", false));

        // scrolling to the bottom loads the next page of stores, then says there are no more
        View scroll = main.findViewById(R.id.scrollview);
        // The scroll view is laid out before scrolling; a scroll far past its end reaches the
        // bottom, which loads store page 2 into the second grid.
        frames();
        scroll.scrollTo(0, 100000);
        waitFor(() -> more.getCount() == 4);
        assertEquals(2, shops.getmCurPage());
        // Scrolling back to the top first makes the next bottom scroll a fresh change; with no
        // pages left, it shows the no-more footer.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        assertEquals(View.VISIBLE, shops.findViewById(R.id.layout_no_more).getVisibility());

        // pulling down reloads the sections and starts the store pages over
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // onRefresh on the home fragment resets the store page to 1 at once, before any reload
        // answers; settle then lets the first page load again.
        assertEquals(1, shops.getmCurPage());
        settle();
        assertEquals(4, stores.getCount());
    }

    @Test
    public void adBannerOpensTheTargetOfEachType() throws Exception {
        MainFragmentActivity main = openMain();
        // Types 1 to 5 each open a different screen, with extras taken from that ad's stub record.
        Intent i = tapAd(main, 1);
        assertEquals(GoodDetailActivity.class.getName(), name(i));
        assertEquals("2", i.getStringExtra("good_detail_pid"));
        i = tapAd(main, 2);
        assertEquals(DoubleCreditGoods.class.getName(), name(i));
        assertEquals("1", i.getStringExtra("brand_id"));
        assertEquals("双倍积分品牌", i.getStringExtra("brand_name"));
        i = tapAd(main, 3);
        assertEquals(BrandListActivity.class.getName(), name(i));
        assertEquals("2", i.getStringExtra("brand_id"));
        assertEquals(1, i.getIntExtra("category_id", 0));
        i = tapAd(main, 4);
        assertEquals(O2OGoodsListActivity.class.getName(), name(i));
        assertEquals("1", i.getStringExtra("store_id"));
        assertEquals("1", i.getStringExtra("brand_id"));
        assertEquals("城东旗舰店", i.getStringExtra("brand_name"));
        i = tapAd(main, 5);
        assertEquals(AdversWebViewActivity.class.getName(), name(i));
        assertEquals("http://m.shop.example/activity/spring.html", i.getStringExtra("url"));
        assertEquals("新春活动", i.getStringExtra("title"));
    }

    @Test
    public void searchSuggestsKeepsHistoryAndListsSortedPagedResults() throws Exception {
        MainFragmentActivity main = openMain();
        main.findViewById(R.id.search_title2).performClick();
        // The controller is kept so the screen can later be paused, stopped and restarted to
        // rebuild its history row.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, next(main)).setup();
        SearchActivity search = c.get();
        ViewGroup hot = search.findViewById(R.id.hot_flowlayout), his = search.findViewById(R.id.his_flowLayout);
        // Five hot keywords come from the stub; history is cleared next, so only this test's
        // searches appear in the history checked later.
        waitFor(() -> hot.getChildCount() == 5);
        search.findViewById(R.id.clear_all_his).performClick();

        EditText input = search.findViewById(R.id.input_keyword);
        // The input gets focus on the view and in the shadow's current-focus record before typing,
        // as a tap on the field would give it.
        input.requestFocus();
        shadowOf(search).setCurrentFocus(input);
        input.setText("茶");
        ListView suggestions = search.findViewById(R.id.search_result_list);
        waitFor(() -> suggestions.getCount() == 4);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("茶叶", rowText(suggestions, 0, R.id.key_result));
        // Each suggestion shows its approximate result count next to the keyword.
        assertEquals("约2个结果", rowText(suggestions, 0, R.id.good_count));
        input.setText("");
        // Clearing the text hides the suggestion list at once, without waiting.
        assertEquals(View.GONE, suggestions.getVisibility());

        input.setText("百味");
        // The keyboard's send action starts the result list with the typed keyword as its extra.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent list = next(search);
        assertEquals("百味", list.getStringExtra("keyword"));
        ((TextView) hot.getChildAt(1)).performClick();
        // A tap on the second hot keyword searches that word directly.
        assertEquals("茶叶", next(search).getStringExtra("keyword"));
        // Cycling the lifecycle makes the screen rebuild its history, most recent search first.
        c.pause().stop().restart().start().resume();
        assertEquals(2, his.getChildCount());
        assertEquals("茶叶", ((TextView) his.getChildAt(0)).getText().toString());
        assertEquals("百味", ((TextView) his.getChildAt(1)).getText().toString());

        // Opened with the intent from the keyboard search, so the keyword is exactly as the search
        // screen passed it.
        SearchListActivity results = open(SearchListActivity.class, list);
        assertFalse(results.isFinishing());
        AbsListView grid = results.findViewById(R.id.category_grid);
        // The first page holds ten items; scrolling to the end fetches the eleventh.
        waitFor(() -> grid.getCount() == 10);
        scrollToEnd(grid);
        waitFor(() -> grid.getCount() == 11);
        results.findViewById(R.id.sort_price).performClick();
        // Sorting reloads from the first page, so the count drops back to ten with a new first
        // item.
        waitFirst(grid, 10, R.id.tv_category_grid_item_name, "百味苏打饼干");
        assertEquals("12.00", rowText(grid, 0, R.id.tv_category_grid_item_price));
        // Switching to the list layout shows the same sorted results without a new request.
        results.findViewById(R.id.iv_goods_list_grid).performClick();
        ListView rows = results.findViewById(R.id.category_list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        waitFirst(rows, 10, R.id.tv_category_list_item_name, "百味苏打饼干");
        tap(rows, 0);
        Intent detail = next(results);
        assertEquals(GoodDetailActivity.class.getName(), name(detail));
        // The product id comes from the tapped row of the sorted list.
        assertEquals("18", detail.getStringExtra("good_detail_pid"));

        // a tap on the search bar goes back to the search screen
        results.findViewById(R.id.search_bar).requestFocus();
        // Focus on the search bar finishes the results screen, going back to the search screen
        // rather than starting another.
        assertTrue(results.isFinishing());
    }

    @Test
    public void categoriesShowTheChosenOnesChildrenAndTheirGoods() throws Exception {
        MainFragmentActivity main = openMain();
        main.findViewById(R.id.iv_category).performClick();
        ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class, next(main)).setup();
        CategoryActivity cat = c.get();
        // Robolectric sends no connectivity changes by itself, so the test raises one before
        // waiting for the menu.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The menu container holds one child group whose children are the top-level categories.
        ViewGroup menu = (ViewGroup) ((ViewGroup) cat.findViewById(R.id.cate_select_menu)).getChildAt(0);
        waitFor(() -> menu.getChildCount() == 2);
        assertEquals("食品饮料", ((TextView) menu.getChildAt(0).findViewById(R.id.cate_menu_title)).getText().toString());
        // Loaded category pages are also stored in the app's database table t_cate_page;
        // try-with-resources closes the cursor.
        try (Cursor rows = new StorageManager(app()).query("t_cate_page", null, "id=?", new String[]{"2"}, null)) {
            assertTrue(rows.getCount() > 0);
        }

        // Focus on a menu entry is what selects it, so requestFocus rather than a click switches
        // the child blocks.
        menu.getChildAt(1).requestFocus();
        ViewGroup blocks = cat.findViewById(R.id.cate_menu_child_container);
        waitFor(() -> blocks.getChildCount() == 2);
        assertEquals("清洁用品", ((TextView) blocks.getChildAt(1).findViewById(R.id.sub_cate_name)).getText().toString());
        // Each block has its own grid of sub-categories; tapping the first one passes that
        // sub-category's id as cid.
        AbsListView pots = blocks.getChildAt(0).findViewById(R.id.sub_cate_grid_item);
        assertEquals("锅具", rowText(pots, 0, R.id.sub_cate_gridview_item_tv));
        tap(pots, 0);
        Intent goods = next(cat);
        assertEquals("211", goods.getStringExtra("cid"));

        CateGoodListActivity list = open(CateGoodListActivity.class, goods);
        AbsListView grid = list.findViewById(R.id.category_grid);
        waitFor(() -> grid.getCount() == 2);
        // A second tap on the same sort reverses the order, so the first row changes from one pot
        // to the other.
        list.findViewById(R.id.sort_price).performClick();
        waitFirst(grid, 2, R.id.tv_category_grid_item_name, "不粘炒锅");
        list.findViewById(R.id.sort_price).performClick();
        waitFirst(grid, 2, R.id.tv_category_grid_item_name, "铸铁汤锅");
        tap(grid, 1);
        assertEquals("7", next(list).getStringExtra("good_detail_pid"));
        // The category screen was built through a kept controller, so it is destroyed explicitly.
        c.destroy();
    }

    @Test
    public void doubleCreditBrandsLeadToTheBrandsGoodsPageByPage() throws Exception {
        MainFragmentActivity main = openMain();
        main.findViewById(R.id.linear_double_credit).performClick();
        DoubleCreditBrands brands = open(DoubleCreditBrands.class, next(main));
        ListView lv = brands.findViewById(R.id.lv_double_credit);
        waitFor(() -> lv.getAdapter() != null && lv.getCount() == 2);
        // Row 1 is used because the brand of interest is second in the stub data.
        assertEquals("百味坊", rowText(lv, 1, R.id.tv_double_credit_item_name));
        row(lv, 1).performClick();
        Intent intent = next(brands);
        // The brand id travels under the key DoubleCreditGoods itself declares.
        assertEquals("5", intent.getStringExtra(DoubleCreditGoods.BRAND_ID));

        DoubleCreditGoods goods = open(DoubleCreditGoods.class, intent);
        // The title is asserted right after opening, without waiting for any request.
        assertEquals("百味坊", text(goods, R.id.tv_goods_header_title));
        ListView rows = goods.findViewById(R.id.category_list);
        waitFor(() -> rows.getCount() == 10);
        // Ten items on the first page, one more after the scroll, eleven in all.
        scrollToEnd(rows);
        waitFor(() -> rows.getCount() == 11);
        goods.findViewById(R.id.sort_sell).performClick();
        waitFirst(rows, 10, R.id.tv_category_list_item_name, "百味开心果");
        // Switching to the grid keeps the sorted data: it shows the same first item without
        // sorting again.
        goods.findViewById(R.id.iv_goods_list_grid).performClick();
        AbsListView grid = goods.findViewById(R.id.category_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        waitFirst(grid, 10, R.id.tv_category_grid_item_name, "百味开心果");
        tap(grid, 0);
        assertEquals("16", next(goods).getStringExtra("good_detail_pid"));
    }

    @Test
    public void featuredAndAllNewGoodsAreSortedAndPaged() throws Exception {
        MainFragmentActivity main = openMain();
        main.findViewById(R.id.linear_selectioin).performClick();
        FeaturedActivity featured = open(FeaturedActivity.class, next(main));
        ListView rows = featured.findViewById(R.id.category_list);
        waitFor(() -> rows.getCount() == 10);
        scrollToEnd(rows);
        // Featured goods come as a first page of ten and three more after the scroll, thirteen in
        // all.
        waitFor(() -> rows.getCount() == 13);
        featured.findViewById(R.id.sort_new).performClick();
        waitFirst(rows, 10, R.id.tv_category_list_item_name, "不粘炒锅");
        tap(rows, 0);
        assertEquals("7", next(featured).getStringExtra("good_detail_pid"));

        main.findViewById(R.id.new_pro).findViewById(R.id.more_product).performClick();
        // The all-new-goods variant is the same screen opened with more_new_pro, and has fourteen
        // items.
        FeaturedActivity fresh = open(FeaturedActivity.class, next(main));
        ListView all = fresh.findViewById(R.id.category_list);
        waitFor(() -> all.getCount() == 10);
        scrollToEnd(all);
        waitFor(() -> all.getCount() == 14);
        // Two taps on price give one order and then its reverse, each starting again from a
        // ten-item page.
        fresh.findViewById(R.id.sort_price).performClick();
        waitFirst(all, 10, R.id.tv_category_list_item_name, "百味苏打饼干");
        fresh.findViewById(R.id.sort_price).performClick();
        waitFirst(all, 10, R.id.tv_category_list_item_name, "铸铁汤锅");
    }

    @Test
    public void brandListShowsTheBrandsGoodsInTheCategory() throws Exception {
        // Opened from ad type 3, whose extras name brand 2 in category 1.
        BrandListActivity brand = open(BrandListActivity.class, tapAd(openMain(), 3));
        ListView rows = brand.findViewById(R.id.category_list);
        waitFor(() -> rows.getCount() == 3);
        assertEquals("云岭茶", text(brand, R.id.tv_goods_header_title));
        brand.findViewById(R.id.iv_goods_list_grid).performClick();
        AbsListView grid = brand.findViewById(R.id.category_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The third row in the grid leads to product 6.
        tap(grid, 2);
        assertEquals("6", next(brand).getStringExtra("good_detail_pid"));
    }

    @Test
    public void aStoresBrandsLeadToItsGoods() throws Exception {
        // Built with the extras a store link carries, since the store screen is opened directly.
        Intent intent = new Intent(app(), O2OBrandActivity.class).putExtra("store_id", "4").putExtra("store_name", "城南百味店");
        O2OBrandActivity store = open(O2OBrandActivity.class, intent);
        assertEquals("城南百味店", text(store, R.id.tv_o2o_brand_title));
        AbsListView brands = store.findViewById(R.id.gv_o2o_brand_layout);
        waitFor(() -> brands.getCount() == 1);
        row(brands, 0).performClick();
        Intent goodsIntent = next(store);
        // The store id is carried on to the goods list together with the chosen brand.
        assertEquals("4", goodsIntent.getStringExtra("store_id"));
        assertEquals("5", goodsIntent.getStringExtra("brand_id"));

        O2OGoodsListActivity goods = open(O2OGoodsListActivity.class, goodsIntent);
        assertEquals("百味坊", text(goods, R.id.tv_o2o_good_list_title));
        AbsListView grid = goods.findViewById(R.id.category_grid);
        waitFor(() -> grid.getCount() == 10);
        scrollToEnd(grid);
        waitFor(() -> grid.getCount() == 11);
        goods.findViewById(R.id.sort_price).performClick();
        waitFirst(grid, 10, R.id.tv_category_grid_item_name, "百味苏打饼干");
        goods.findViewById(R.id.iv_o2o_goods_list_grid).performClick();
        ListView rows = goods.findViewById(R.id.category_list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        tap(rows, 0);
        Intent detail = next(goods);
        assertEquals("18", detail.getStringExtra("good_detail_pid"));
        // The product intent keeps the store under the key shopid.
        assertEquals("4", detail.getStringExtra("shopid"));
    }

    @Test
    public void myFollowsAskForLoginThenListFollowedGoodsAndBrands() throws Exception {
        // Starts logged out, so the follows entry must first send the user to log in.
        new LoginStatus(app()).logout();
        MainFragmentActivity main = openMain();
        main.findViewById(R.id.linear_my_attention).performClick();
        Intent login = next(main);
        assertEquals(LoginActivity.class.getName(), name(login));

        // A new user is added straight to the stub, and its login reply is turned into the app's
        // type through JSON, bypassing the login screen.
        Users.User u = Users.add("browse-follow-" + System.nanoTime(), "pw");
        LoginStatus.login(new Gson().fromJson(StubServer.GSON.toJson(Users.login(u)), LoginResponse.LoginMsg.class));
        // Goods 3 and 7 and brand 4 are followed through the app's own request classes, each reply
        // checked for success.
        for (CJWRequest follow : new CJWRequest[]{new FollowGoodRequest(LoginStatus.getToken(), "3,7"),
                new OshopCollectRequest(u.id, "4", "follow_brand", LoginStatus.getToken())}) {
            assertTrue(RequestManager.sendRequest(follow.getRequestType(), follow.getRequestUrl(), follow.getParams(), "UTF-8").contains("\"error\":false"));
        }
        // Returning RESULT_OK for the login intent makes the main screen go on to the follows
        // screen.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        Intent attention = next(main);
        assertEquals(AttentionFragmentActivity.class.getName(), name(attention));

        AttentionFragmentActivity follows = open(AttentionFragmentActivity.class, attention);
        ListView goods = follows.findViewById(R.id.lv_my_attention_good);
        waitFor(() -> goods.getCount() == 2);
        assertEquals("不粘炒锅", rowText(goods, 0, R.id.tv_category_list_item_name));
        tap(goods, 0);
        assertEquals("7", next(follows).getStringExtra("good_detail_pid"));

        follows.findViewById(R.id.tv_attention_brand).performClick();
        // The brand list is in a second tab whose view may not exist until the tab is chosen, so
        // its lookup is null-checked inside the wait.
        waitFor(() -> follows.findViewById(R.id.lv_my_attention_brand) != null
                && ((ListView) follows.findViewById(R.id.lv_my_attention_brand)).getCount() == 1);
        ListView brands = follows.findViewById(R.id.lv_my_attention_brand);
        assertEquals("洁净家", rowText(brands, 0, R.id.tv_o2o_brand_item_name));
        tap(brands, 0);
        Intent brandGoods = next(follows);
        assertEquals(DoubleCreditGoods.class.getName(), name(brandGoods));
        assertEquals("4", brandGoods.getStringExtra(DoubleCreditGoods.BRAND_ID));
    }

    @Test
    public void scanStaysWithoutAResultAndStartsWhatTheScanLeadsTo() throws Exception {
        MainFragmentActivity main = openMain();
        main.findViewById(R.id.quar_bar2).performClick();
        Intent scan = next(main);
        CaptureActivity camera = open(CaptureActivity.class, scan);
        // With no result prepared, the capture screen finishes at once.
        assertTrue(camera.isFinishing());
        // Robolectric does not hand results between separately built activities, so the capture
        // screen's result is passed back by hand.
        shadowOf(main).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // A scan without a result starts nothing.
        assertEquals(null, next(main));

        main.findViewById(R.id.quar_bar2).performClick();
        scan = next(main);
        // nextResult makes the capture screen answer with this intent and result code 80, and the
        // main screen then starts the intent it carries.
        CaptureActivity.nextResult = new Intent(app(), GoodDetailActivity.class).putExtra("good_detail_pid", "5");
        camera = open(CaptureActivity.class, scan);
        assertEquals(80, shadowOf(camera).getResultCode());
        shadowOf(main).receiveResult(scan, 80, shadowOf(camera).getResultIntent());
        assertEquals("5", next(main).getStringExtra("good_detail_pid"));
    }

    @Test
    public void webPagesLoadTheirPageFromTheServer() throws Exception {
        AdversWebViewActivity ad = open(AdversWebViewActivity.class, tapAd(openMain(), 5));
        assertEquals("新春活动", text(ad, R.id.header_title));
        String url = shadowOf((WebView) ad.findViewById(R.id.best_match_webView)).getLastLoadedUrl();
        assertEquals("http://m.shop.example/activity/spring.html", url);
        // The served page carries the ad title as its heading.
        assertTrue(page(url).contains("<h1>新春活动</h1>"));

        // A store page is the web script screen with best_match false and a shop id; with
        // best_match true it shows the best-match page under its own title.
        Intent storePage = new Intent(app(), WebScriptActivity.class).putExtra("best_match", false).putExtra("shop_id", "2").putExtra("title", "城西生活馆");
        WebScriptActivity store = open(WebScriptActivity.class, storePage);
        assertEquals("城西生活馆", text(store, R.id.header_title));
        url = shadowOf((WebView) store.findViewById(R.id.best_match_webView)).getLastLoadedUrl();
        assertTrue(page(url).contains("不粘炒锅"));
        WebScriptActivity best = open(WebScriptActivity.class, new Intent(app(), WebScriptActivity.class).putExtra("best_match", true));
        assertEquals("最佳搭配", text(best, R.id.header_title));
        assertTrue(page(shadowOf((WebView) best.findViewById(R.id.best_match_webView)).getLastLoadedUrl()).contains("滇红工夫茶"));
    }

    @Test
    public void supersededHomeScreensWorkWhenOpened() throws Exception {
        // Each screen here is opened directly with an empty intent and must load from its own
        // defaults.
        GroupPurchaseActivity group = open(GroupPurchaseActivity.class, new Intent());
        ListView groupRows = group.findViewById(R.id.category_list);
        waitFor(() -> groupRows.getCount() == 6);
        assertEquals("全场6.7折", text(group, R.id.tv_group_purchase_discount));
        NewRecomActivity fresh = open(NewRecomActivity.class, new Intent());
        ListView freshRows = fresh.findViewById(R.id.category_list);
        waitFor(() -> freshRows.getCount() == 10);
        TodayDisActivity today = open(TodayDisActivity.class, new Intent());
        ListView todayRows = today.findViewById(R.id.category_list);
        waitFor(() -> todayRows.getCount() == 3);
        tap(todayRows, 0);
        assertEquals("4", next(today).getStringExtra("good_detail_pid"));

        // See-around needs a category id and name; tapping its second brand passes that category
        // on as an int extra.
        SeeAroundActivity around = open(SeeAroundActivity.class, new Intent().putExtra(SeeAroundActivity.CATE_ID, "2").putExtra(SeeAroundActivity.CATE_NAME, "家居日用"));
        waitFor(() -> ((ListView) around.findViewById(R.id.lv_double_credit)).getCount() == 2);
        assertControlsShow(around);
        row(around.findViewById(R.id.lv_double_credit), 1).performClick();
        Intent brand = next(around);
        assertEquals(2, brand.getIntExtra("category_id", 0));
        BrandListActivity brandList = open(BrandListActivity.class, brand);
        waitFor(() -> ((ListView) brandList.findViewById(R.id.category_list)).getCount() == 3);
        assertEquals("洁净家", text(brandList, R.id.tv_goods_header_title));

        // HomeFragment is hosted in a plain FragmentActivity; commitNow adds it synchronously, so
        // its views exist for the checks right after.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        assertControlsShow(host);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ViewPager ads = host.findViewById(R.id.viewPager);
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 7);
        // The controller is kept so the second host can be destroyed at the end.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host2 = c.get();
        host2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryFragment()).commitNow();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ViewGroup menu = (ViewGroup) ((ViewGroup) host2.findViewById(R.id.cate_select_menu)).getChildAt(0);
        waitFor(() -> menu.getChildCount() == 2);
        c.destroy();
    }

    /** The network goes down (every request fails to connect) or comes back. */
    static void offline(boolean down) {
        // Routes every plain HTTP request through a proxy at localhost port 9, where connections
        // fail; the properties are JVM-wide, so each test that sets them clears them in finally.
        if (down) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
        } else {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void aPageThatFailedLoadsOnTheNextScroll() throws Exception {
        try {
            offline(true);
            FeaturedActivity featured = open(FeaturedActivity.class, new Intent());
            ListView rows = featured.findViewById(R.id.category_list);
            // finishRequests lets the first-page request fail while offline, leaving the list
            // empty.
            finishRequests();
            offline(false);
            // Back online, a scroll on the empty list asks for the first page again, giving ten
            // rows.
            scrollToEnd(rows);
            waitFor(() -> rows.getCount() == 10);
            // A second failure, this time for the next page, must not block the later scroll from
            // loading it, for thirteen rows in the end.
            offline(true);
            scrollToEnd(rows);
            finishRequests();
            offline(false);
            scrollToEnd(rows);
            waitFor(() -> rows.getCount() == 13);
        } finally {
            offline(false);
        }
    }

    @Test
    public void aSortTappedAgainBeforeItsPageArrivesListsOnlyTheNewOrder() throws Exception {
        DoubleCreditGoods goods = open(DoubleCreditGoods.class, new Intent()
                .putExtra(DoubleCreditGoods.BRAND_ID, "5").putExtra(DoubleCreditGoods.BRAND_NAME, "百味坊"));
        ListView rows = goods.findViewById(R.id.category_list);
        waitFor(() -> rows.getCount() == 10);
        // Two taps before any reply: the second reverses the sort, and only the reply to it may
        // fill the list, so its first row decides the outcome.
        goods.findViewById(R.id.sort_sell).performClick();
        goods.findViewById(R.id.sort_sell).performClick();
        finishRequests();
        waitFirst(rows, 10, R.id.tv_category_list_item_name, "百味蔓越莓饼干");
    }

    @Test
    public void seeAroundWithoutNetworkDropsItsSpinner() throws Exception {
        try {
            offline(true);
            SeeAroundActivity around = open(SeeAroundActivity.class, new Intent().putExtra(SeeAroundActivity.CATE_ID, "2")
                    .putExtra(SeeAroundActivity.CATE_NAME, "家居日用"));
            // The request fails while offline; the spinner must still be dismissed and the title,
            // from the intent, still shown.
            finishRequests();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("家居日用", text(around, R.id.tv_header_title));
        } finally {
            offline(false);
        }
    }
}

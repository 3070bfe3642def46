/*
 * Drives the shop owner's goods screens through the UI and checks them against the server's data.
 * Each test logs in or creates an owner, opens a screen with open(), and waits for its list to
 * fill. It then changes sort or filter through the drop-down menu with pick(menu, column, item)
 * and reads the rows back. Started activities are checked through the intent extras they would
 * receive; where the next screen is needed, it is opened from that same intent. The batch and
 * recommend tests finish by reading the owner's goods from OshopApi, so each change is confirmed
 * on the server as well as in the list.
 */
package com.galmerex.oshop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.galmerex.R;
import com.galmerex.activity.MainFragmentActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.oshop.BatchManagerActivity;
import com.galmerex.activity.oshop.GoodsManagerActivity;
import com.galmerex.activity.oshop.ShopRecommendActivity;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.stub.OshopApi;
import com.galmerex.stub.Users;
import com.galmerex.view.oshop.dropdownmenu.DropDownMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Goods management, batch shelf changes and recommended goods. */
public class OshopGoodsTest extends OshopTestBase {

    @Test
    public void goodsManagerListsOnAndOffShelfAndSorts() throws Exception {
        loginBuyer();
        MainFragmentActivity main = shopTab();
        waitFor(() -> SHOP.equals(text(main, R.id.tvOShopNick)));
        ((GridView) main.findViewById(R.id.oShopGridView)).performItemClick(null, 1, 1);
        Intent intent = started(main, GoodsManagerActivity.class);
        // 57 is the shop id also found in the shop's page address, and the goods screen is opened
        // with this exact intent so it loads that shop.
        assertEquals("57", intent.getStringExtra("oid"));
        GoodsManagerActivity goods = open(GoodsManagerActivity.class, intent);
        DropDownMenu menu = (DropDownMenu) goods.findViewById(R.id.oShopManageDropMenu);
        ListView list = content(menu);
        // The default view lists five goods; the first row's name, price, bonus and sales are
        // checked exactly as the screen formats them.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("全麦消化饼干", text(row(list, 0), R.id.tv_goods_list_item_name));
        assertEquals("¥19.90", text(row(list, 0), R.id.tv_goods_list_item_price));
        assertEquals("分红：¥1.99", text(row(list, 0), R.id.tv_goods_list_item_bonus));
        assertEquals("销量：249", text(row(list, 0), R.id.tv_goods_list_item_sales));

        pick(menu, 1, 1); // 销量
        // Sorting keeps the count at five, so the wait also checks the first name to know that the
        // new order has been applied.
        waitFor(() -> list.getAdapter().getCount() == 5 && "每日坚果混合装".equals(text(row(list, 0), R.id.tv_goods_list_item_name)));
        pick(menu, 1, 2); // 最新
        waitFor(() -> list.getAdapter().getCount() == 5 && "滇红工夫茶".equals(text(row(list, 0), R.id.tv_goods_list_item_name)));
        pick(menu, 0, 1); // 待售中
        // Filter column 0, item 1 narrows the list to two goods, in the order asserted below.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("原木抽纸", text(row(list, 0), R.id.tv_goods_list_item_name));
        assertEquals("碧根果", text(row(list, 1), R.id.tv_goods_list_item_name));

        // Row 0 of the filtered list is 原木抽纸; its detail intent carries pid 10, shop 3 and the
        // same oid.
        clickRow(list, 0);
        Intent detail = started(goods, GoodDetailActivity.class);
        assertEquals("10", detail.getStringExtra("good_detail_pid"));
        assertEquals("3", detail.getStringExtra("shopid"));
        assertEquals("57", detail.getStringExtra("good_detail_oid"));
    }

    @Test
    public void batchPutsOffShelfAndDeletes() throws Exception {
        Users.User owner = newOwner("3:1:0", "1:1:0", "4:1:0", "2:0:0");
        ImageManager.getInstance(app()); // made by the home tab before any shop screen opens
        BatchManagerActivity batch = open(BatchManagerActivity.class, new Intent(app(), BatchManagerActivity.class));
        DropDownMenu menu = (DropDownMenu) batch.findViewById(R.id.oShopBatchDropMenu);
        ListView list = content(menu);
        // The default list shows three of the four goods set up above; the fourth appears only
        // under 待售中, further down.
        waitFor(() -> list.getAdapter().getCount() == 3);
        pick(menu, 1, 1); // 销量
        waitFor(() -> "每日坚果混合装".equals(text(row(list, 0), R.id.tv_batch_list_item_name)));
        pick(menu, 1, 0); // 价格
        // Price order puts 全麦消化饼干 first, so clicking row 0 below selects that good.
        waitFor(() -> "全麦消化饼干".equals(text(row(list, 0), R.id.tv_batch_list_item_name)));
        batch.findViewById(R.id.bt_off_shelf).performClick();
        // With nothing selected, the off-shelf button only shows this prompt.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        clickRow(list, 0);
        batch.findViewById(R.id.bt_off_shelf).performClick();
        // On success the list drops from three to two, which leaves 每日坚果混合装 at the top.
        waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 2);
        assertEquals("每日坚果混合装", text(row(list, 0), R.id.tv_batch_list_item_name));

        pick(menu, 0, 1); // 待售中
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The good just taken off shelf now heads the 待售中 list, beside the one that started there.
        assertEquals("全麦消化饼干", text(row(list, 0), R.id.tv_batch_list_item_name));
        // Select-all followed by delete must empty the list.
        batch.findViewById(R.id.layout_select_all).performClick();
        batch.findViewById(R.id.bt_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 0);
        // Goods are read back as pid:status pairs and sorted so server order does not matter; only
        // the two goods left in the default list remain.
        assertEquals("1:1,4:1", OshopApi.goods(owner).stream().map(g -> g.get("pid") + ":" + g.get("status"))
                .sorted().collect(Collectors.joining(",")));
    }

    @Test
    public void recommendTabsAndToggle() throws Exception {
        Users.User owner = newOwner("1:1:1", "3:1:0", "4:1:0");
        // The shop's oid comes from the server's home data and is passed the way the goods screen
        // expects it.
        String oid = (String) home().get("oId");
        GoodsManagerActivity goods = open(GoodsManagerActivity.class, new Intent(app(), GoodsManagerActivity.class).putExtra("oid", oid));
        goods.findViewById(R.id.layout_shop_recommend).performClick();
        ShopRecommendActivity rec = open(ShopRecommendActivity.class, started(goods, ShopRecommendActivity.class));
        ListView list = (ListView) rec.findViewById(R.id.lv_shop_recommend);
        // The recommend screen starts on its recommended tab, which lists the one recommended good
        // with a 取消推荐 action.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("每日坚果混合装", text(row(list, 0), R.id.tv_recommend_list_item_name));
        assertEquals("取消推荐", text(row(list, 0), R.id.tv_recommend_list_item_recommend));
        clickRow(list, 0);
        Intent detail = started(rec, GoodDetailActivity.class);
        assertEquals("1", detail.getStringExtra("shopid"));
        assertEquals(oid, detail.getStringExtra("good_detail_oid"));

        // The other tab lists the two goods that are not recommended, each offering 推荐.
        rec.findViewById(R.id.tv_recommend_no).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("推荐", text(row(list, 0), R.id.tv_recommend_list_item_recommend));
        String pick = text(row(list, 0), R.id.tv_recommend_list_item_name);
        // Recommending the first good removes it from this tab, so the count falls to one.
        row(list, 0).findViewById(R.id.layout_recommend_list_item_recommend).performClick();
        waitFor(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 1);

        rec.findViewById(R.id.tv_recommend_yes).performClick();
        // Back on the recommended tab, the good just recommended appears beside the original one;
        // row order is not fixed, so only membership is checked.
        waitFor(() -> list.getAdapter().getCount() == 2);
        List<String> names = java.util.Arrays.asList(text(row(list, 0), R.id.tv_recommend_list_item_name),
                text(row(list, 1), R.id.tv_recommend_list_item_name));
        assertEquals(true, names.contains(pick));
        // The server agrees: two goods now have recommend set to "1".
        assertEquals(2L, OshopApi.goods(owner).stream().filter((Map<String, Object> g) -> "1".equals(g.get("recommend"))).count());
    }
}

/*
 * Builds the JSON text used to calculate freight for one supplier. The supplier id, freight
 * template id and total price sit at the top level, with one object per good holding id, pid, num
 * and price.
 */
package com.galmerex.common;

import com.galmerex.network.model.order.GetBuyListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class GoodJsonUtil {

    /**
     * 计算运费用的一个供应商的商品：
     * {"sid":供应商id,"tpl_id":运费模板id,"allprice":商品总价,"goods":[{"id","pid","num","price"}...]}
     */
    public static String getShipGoodsJsonString(String suppId, String allPrice, String tplId,
            List<GetBuyListResponse.OrderItems.OrderItem.Good> goods) throws JSONException {
        JSONArray goodArray = new JSONArray();
        // Goods keep their list order. An empty list gives "goods":[], and a null list throws
        // NullPointerException.
        for (GetBuyListResponse.OrderItems.OrderItem.Good good : goods) {
            goodArray.put(new JSONObject().put("id", good.getId()).put("pid", good.getPid())
                    .put("num", good.getNum()).put("price", good.getPrice()));
        }
        // For example, sid "5", tpl_id "2" and allprice "30" give an object with those three
        // string values plus the goods array, returned as text.
        return new JSONObject().put("sid", suppId).put("tpl_id", tplId)
                .put("allprice", allPrice).put("goods", goodArray).toString();
    }
}

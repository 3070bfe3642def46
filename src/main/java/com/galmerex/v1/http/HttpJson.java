/*
 * Static parsers that turn JSON response strings from the shop's HTTP API into the app's data
 * objects, with one method per kind of response, each returning Object so that callers cast the
 * result to the type they expect. Most methods build a JSONObject, read a top-level "error" flag
 * and a "msg" payload that may be text, an object or an array, and copy the fields one by one into
 * setters of a datatype or entity class. Almost every method catches its own parse failures and
 * returns whatever it had built so far, so callers get a partly filled object, a shorter list, an
 * initial string or null rather than an exception. Apart from GetBuyListText, which stores the raw
 * buy list on the application instance, no method keeps anything between calls, so the methods can
 * be called in any order and independently of each other.
 */
package com.galmerex.v1.http;

import android.util.Log;

import com.galmerex.MyApplication;
import com.galmerex.v1.db.entity.AccountAllMessage;
import com.galmerex.v1.db.entity.HelpingCenter;
import com.galmerex.v1.db.entity.ProfitData;
import com.galmerex.v1.db.entity.SZData;
import com.galmerex.v1.http.datatype.AfterSaleTrack;
import com.galmerex.v1.http.datatype.AlipayAllData;
import com.galmerex.v1.http.datatype.AlipayHuiDiaoAllData;
import com.galmerex.v1.http.datatype.ApplyAllData;
import com.galmerex.v1.http.datatype.BaoKuanAllData;
import com.galmerex.v1.http.datatype.BuyListAllData;
import com.galmerex.v1.http.datatype.CTuanALLData;
import com.galmerex.v1.http.datatype.CancelOrderAllData;
import com.galmerex.v1.http.datatype.CheckUpData;
import com.galmerex.v1.http.datatype.CompleteOrderAllData;
import com.galmerex.v1.http.datatype.ConsultAllData;
import com.galmerex.v1.http.datatype.DeliveryAddressAllData;
import com.galmerex.v1.http.datatype.DfhOrderAllData;
import com.galmerex.v1.http.datatype.DfkOrderAllData;
import com.galmerex.v1.http.datatype.DshOrderAllData;
import com.galmerex.v1.http.datatype.FreightDatas;
import com.galmerex.v1.http.datatype.GoodsAllData;
import com.galmerex.v1.http.datatype.GouWuCheAddAllData;
import com.galmerex.v1.http.datatype.GouWuCheDeleteAllData;
import com.galmerex.v1.http.datatype.GouWuCheIsBuyAllData;
import com.galmerex.v1.http.datatype.GouWuCheModifyAllData;
import com.galmerex.v1.http.datatype.GouWuCheYouXiaoAllData;
import com.galmerex.v1.http.datatype.HuanHuoAllData;
import com.galmerex.v1.http.datatype.IsUpData;
import com.galmerex.v1.http.datatype.JingXuanAllData;
import com.galmerex.v1.http.datatype.MyMessageData;
import com.galmerex.v1.http.datatype.MyMessageListData;
import com.galmerex.v1.http.datatype.MyOrderAllData;
import com.galmerex.v1.http.datatype.MyPyramidData;
import com.galmerex.v1.http.datatype.MySayData;
import com.galmerex.v1.http.datatype.MyScoreData;
import com.galmerex.v1.http.datatype.MyScoreListData;
import com.galmerex.v1.http.datatype.MywalletDetailData;
import com.galmerex.v1.http.datatype.NoUpData;
import com.galmerex.v1.http.datatype.O2OAllData;
import com.galmerex.v1.http.datatype.O2OBrand;
import com.galmerex.v1.http.datatype.O2OFenXiangAllData;
import com.galmerex.v1.http.datatype.O2OSlide;
import com.galmerex.v1.http.datatype.O2OlistAllData;
import com.galmerex.v1.http.datatype.PinPaiAllData;
import com.galmerex.v1.http.datatype.PinPaiListAllData;
import com.galmerex.v1.http.datatype.ShOrderAllData;
import com.galmerex.v1.http.datatype.ShareGoodsAndIndexData;
import com.galmerex.v1.http.datatype.ShopDetailShuXingAllData;
import com.galmerex.v1.http.datatype.ShouHuoAllData;
import com.galmerex.v1.http.datatype.ShouHuoDiZhiAddAllData;
import com.galmerex.v1.http.datatype.ShouHuoDiZhiDeleteAllData;
import com.galmerex.v1.http.datatype.ShouHuoDiZhiSelectAllData;
import com.galmerex.v1.http.datatype.ShouHuoDiZhiSheZhiMoRenAllData;
import com.galmerex.v1.http.datatype.ShouHuoDiZhiUpdateAllData;
import com.galmerex.v1.http.datatype.SupplierCardData;
import com.galmerex.v1.http.datatype.SupplierListData;
import com.galmerex.v1.http.datatype.TXCheckData;
import com.galmerex.v1.http.datatype.TgMainData;
import com.galmerex.v1.http.datatype.TuiHuoAllData;
import com.galmerex.v1.http.datatype.TuiKuanAllData;
import com.galmerex.v1.http.datatype.UnionpayAppAllData;
import com.galmerex.v1.http.datatype.UserCardData;
import com.galmerex.v1.http.datatype.VersionAllData;
import com.galmerex.v1.http.datatype.ZhangHuZiLiaoAllData;
import com.galmerex.v1.http.datatype.ZhuCheAllData;
import com.galmerex.v1.http.datatype.ZhuCheYanZhengMa;
import com.galmerex.v1.util.MyJsonObject;
import com.galmerex.v1.util.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据
 */
public class HttpJson {
    private static String[] describeNames = null;
    private static String[] describeValues = null;
    private static List<ConsultAllData.ConsultContentDataSingleProduct> singleProductList;

    /**
     * 申请--售后单
     *
     * @param jsonStr
     * @return
     */
    public static Object GetApply(String jsonStr) {
        // The result is created before the try block, so a malformed string still returns a
        // non-null object; fields the response lacks simply stay unset on it.
        ApplyAllData applyAllData = new ApplyAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString converts a boolean or number into its text, so an "error" of true arrives
            // as "true"; a missing key throws instead, and the catch then skips the msg read,
            // leaving msg unset.
            applyAllData.setError(jsonObject.getString("error"));
            Log.i("dengchen", "applyAllDate.....msg = "+applyAllData.getError());
            applyAllData.setMsg(jsonObject.getString("msg"));
            Log.i("dengchen", "applyAllDate.....msg = "+applyAllData.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applyAllData;
    }

    /**
     * o2o的分享
     *
     * @param jsonStr
     * @return
     */
    public static Object GetO2OFenXiang(String jsonStr) {
        // The result is created first and returned even on failure; because every read sits in one
        // try block, the first missing key stops the parse and every setter after it is skipped.
        O2OFenXiangAllData o2oFenXiangAllData = new O2OFenXiangAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // msg is fetched before error is read, so when msg is absent or is plain text rather
            // than an object, getJSONObject throws and the error flag is not recorded either.
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            o2oFenXiangAllData.setError(jsonObject.getString("error"));
            // The five share fields come from the nested msg.store object, and all five are read
            // before any setter runs, so either all of them are stored or none are.
            JSONObject jsonObject_store = jsonObject_msg.getJSONObject("store");
            String keyword = jsonObject_store.getString("keyword");
            String url = jsonObject_store.getString("url");
            String store_name = jsonObject_store.getString("store_name");
            String address = jsonObject_store.getString("address");
            String phone = jsonObject_store.getString("phone");
            o2oFenXiangAllData.setKeyword(keyword);
            o2oFenXiangAllData.setUrl(url);
            o2oFenXiangAllData.setStore_name(store_name);
            o2oFenXiangAllData.setAddress(address);
            o2oFenXiangAllData.setPhone(phone);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("wyp", "" + e.getMessage());
        }
        return o2oFenXiangAllData;
    }

    /**
     * 注册-- 获取验证码
     *
     * @param jsonStr
     * @return
     */
    public static Object GetZhuCheYanZhengMa(String jsonStr) {
        // Same two-field shape as the other status-only parsers: error and msg are copied as text,
        // and a malformed string or missing key leaves the rest unset and only logs the message.
        ZhuCheYanZhengMa zhuCheYanZhengMa = new ZhuCheYanZhengMa();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            zhuCheYanZhengMa.setError(jsonObject.getString("error"));
            zhuCheYanZhengMa.setMsg(jsonObject.getString("msg"));


        } catch (Exception e) {
            e.printStackTrace();
            Log.i("wyp", "" + e.getMessage());
        }

        return zhuCheYanZhengMa;
    }

    /**
     * Reads a reply whose "error" is a real boolean: when false it copies userId, userType,
     * userName and token from the msg object, when true it keeps the msg text as the error
     * message. The result is null only when the string is not valid JSON, because the data object
     * is created after the JSONObject constructor succeeds.
     */
    public static Object GetConsultList(String jsonStr){
        boolean errorCode = false;
        ConsultAllData data = null;
        JSONObject jsonObject = null;

        try
        {
            jsonObject = new JSONObject(jsonStr);
            data = new ConsultAllData();
            // getBoolean accepts a JSON boolean or the strings "true" and "false" in any letter
            // case; any other value throws, and the method then returns a data object with no
            // payload and no error code set.
            errorCode = jsonObject.getBoolean("error");

            if(!errorCode)
            {
                // error is false
                JSONObject jsonObject1 = jsonObject.getJSONObject("msg");

                // All four values are read as arguments before setDatas runs, so a missing field
                // throws first and none of them is stored; the call takes them in the order
                // userId, userType, userName, token.
                data.setDatas(jsonObject1.getString("userId"),
                        jsonObject1.getString("userType"),
                        jsonObject1.getString("userName"),
                        jsonObject1.getString("token"));
                Log.d("cjw", jsonObject1.getString("userId")+"---"+jsonObject1.getString("userType")+"---"+jsonObject1.getString("userName"));

            }else
            {
                if(errorCode)
                {
                    data.setErrorMessage(jsonObject.getString("msg"));
                }

            }

            // Runs after both branches, so the flag is recorded whether the payload or the error
            // message was read; an exception in either branch skips this line too.
            data.setErrorCode(errorCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("wyp", "" + e.getMessage());
        }

        return data;
    }

    /**
     * o2O列表数据
     *
     * @return
     */
    public static Object GetO2OList(String jsonStr) {
        // Each shop_list row becomes one list entry holding the row's own fields plus the
        // flattened full_arr and c_group values. setData is reached only after every row parses,
        // so one bad row discards the whole list and the returned object carries neither the error
        // text nor any rows; the empty catch gives no sign of this.
        O2OlistAllData o2OlistAllData = new O2OlistAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            JSONArray jsonArray_shop_list = jsonObject_msg.getJSONArray("shop_list");
            List<O2OlistAllData.O2OlistAllData_ListData> o2oAllData_ListDatas = new ArrayList<>();
            for (int i = 0; i < jsonArray_shop_list.length(); i++) {
                JSONObject jsonObject_shop_list = jsonArray_shop_list.getJSONObject(i);
                O2OlistAllData.O2OlistAllData_ListData o2oOlistAllData_ListData = new O2OlistAllData.O2OlistAllData_ListData();
                String product_id = jsonObject_shop_list.getString("product_id");
                String discountPrice = jsonObject_shop_list.getString("discountPrice");
                String isdouble = jsonObject_shop_list.getString("isdouble");
                String pic = jsonObject_shop_list.getString("pic");
                String discount = jsonObject_shop_list.getString("discount");
                String sale = jsonObject_shop_list.getString("sale");
                String id = jsonObject_shop_list.getString("id");
                String price = jsonObject_shop_list.getString("price");
                String isavctive_full = jsonObject_shop_list.getString("isavctive_full");
                String price_id = jsonObject_shop_list.getString("price_id");
                String name = jsonObject_shop_list.getString("name");
                String price_on_tag = jsonObject_shop_list.getString("price_on_tag");
                // full_arr and c_group are required in every row; their fields are copied onto the
                // row object itself instead of being kept as nested objects, so a row missing
                // either sub-object aborts the whole parse.
                JSONObject jsonObject_full_arr = jsonObject_shop_list.getJSONObject("full_arr");
                String fulltype = jsonObject_full_arr.getString("fulltype");
                String full = jsonObject_full_arr.getString("full");
                String cut = jsonObject_full_arr.getString("cut");
                JSONObject jsonObject_c_group = jsonObject_shop_list.getJSONObject("c_group");
                String systime = jsonObject_c_group.getString("systime");
                String status = jsonObject_c_group.getString("status");
                String end_time = jsonObject_c_group.getString("end_time");
                String start_time = jsonObject_c_group.getString("start_time");
                o2oOlistAllData_ListData.setProduct_id(product_id);
                o2oOlistAllData_ListData.setDiscountPrice(discountPrice);
                o2oOlistAllData_ListData.setIsdouble(isdouble);
                o2oOlistAllData_ListData.setPic(pic);
                o2oOlistAllData_ListData.setDiscount(discount);
                o2oOlistAllData_ListData.setSale(sale);
                o2oOlistAllData_ListData.setId(id);
                o2oOlistAllData_ListData.setPrice(price);
                o2oOlistAllData_ListData.setIsavctive_full(isavctive_full);
                o2oOlistAllData_ListData.setPrice_id(price_id);
                o2oOlistAllData_ListData.setName(name);
                o2oOlistAllData_ListData.setPrice_on_tag(price_on_tag);
                o2oOlistAllData_ListData.setFulltype(fulltype);
                o2oOlistAllData_ListData.setFull(full);
                o2oOlistAllData_ListData.setCut(cut);
                o2oOlistAllData_ListData.setSystime(systime);
                o2oOlistAllData_ListData.setStatus(status);
                o2oOlistAllData_ListData.setEnd_time(end_time);
                o2oOlistAllData_ListData.setStart_time(start_time);
                o2oAllData_ListDatas.add(o2oOlistAllData_ListData);
            }
            // error is passed as the raw text of the response flag, e.g. "false" when the server
            // sent a boolean false.
            o2OlistAllData.setData(error, o2oAllData_ListDatas);
        } catch (Exception e) {

        }
        return o2OlistAllData;
    }

    /**
     * o2O数据解析
     *
     * @return
     */
    public static Object GetO2O(String jsonStr) {
        // Reads total and the store_list array from msg; as in GetO2OList, setData runs last, so
        // any missing field leaves the returned object empty and the exception is dropped without
        // logging.
        O2OAllData o2oAllData = new O2OAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String total = jsonObject_msg.getString("total");
            JSONArray jsonArray_store_list = jsonObject_msg.getJSONArray("store_list");
            List<O2OAllData.O2OListData> o2oListDatas = new ArrayList<>();
            for (int i = 0; i < jsonArray_store_list.length(); i++) {
                JSONObject jsonObject_store_list = jsonArray_store_list.getJSONObject(i);
                O2OAllData.O2OListData o2OListData = new O2OAllData.O2OListData();
                String id = jsonObject_store_list.getString("id");
                String phone = jsonObject_store_list.getString("phone");
                String pic = jsonObject_store_list.getString("pic");
                String address = jsonObject_store_list.getString("address");
                String store_name = jsonObject_store_list.getString("store_name");
                o2OListData.setId(id);
                o2OListData.setPhone(phone);
                o2OListData.setPic(pic);
                o2OListData.setAddress(address);
                o2OListData.setStore_name(store_name);
                o2oListDatas.add(o2OListData);
            }
            // total, error and the finished store list are stored together in one call, so a
            // caller never sees a total without its rows.
            o2oAllData.setData(total, error, o2oListDatas);
        } catch (Exception e) {

        }
        return o2oAllData;
    }

    /**
     * Returns a List of O2OBrand typed as Object. Entries are appended as soon as each one parses,
     * so if the fourth brand lacks "logo" the first three are returned and parsing stops there; a
     * reply without msg or brand_list gives an empty list.
     */
    public static Object getO2OBrandsList(String jsonStr) {

        List<O2OBrand> o2oBrands = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjMsg = jsonObj.getJSONObject("msg");
            JSONArray jsonArrBrand_list = jsonObjMsg.getJSONArray("brand_list");
            for (int i = 0; i < jsonArrBrand_list.length(); i++) {
                JSONObject jsonObjBrand = jsonArrBrand_list.getJSONObject(i);
                String id = jsonObjBrand.getString("id");
                String name = jsonObjBrand.getString("name");
                String logo = jsonObjBrand.getString("logo");
                // The key is spelled "stroe_id" in the response and must match exactly, or the
                // brand and every later one are dropped.
                String stroe_id = jsonObjBrand.getString("stroe_id");
                O2OBrand o2oBrand = new O2OBrand();
                o2oBrand.setId(id);
                o2oBrand.setName(name);
                o2oBrand.setLogo(logo);
                o2oBrand.setStroe_id(stroe_id);
                o2oBrands.add(o2oBrand);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o2oBrands;
    }

    /**
     * Returns the slide_list entries as O2OSlide objects; entries are added one by one, so a
     * missing field in one entry keeps the slides before it and drops it and every later one.
     */
    public static Object getO2OSlides(String jsonStr) {
        List<O2OSlide> o2oSlides = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonObjMsg = jsonObj.getJSONObject("msg");
            JSONArray jsonArrSlides = jsonObjMsg.getJSONArray("slide_list");
            for (int i = 0; i < jsonArrSlides.length(); i++) {
                JSONObject jsonSlide = jsonArrSlides.getJSONObject(i);
                O2OSlide o2oSlide = new O2OSlide();
                o2oSlide.setStore_id(jsonSlide.getString("store_id"));
                o2oSlide.setPic(jsonSlide.getString("pic"));
                o2oSlide.setProduct_id(jsonSlide.getString("product_id"));
                o2oSlides.add(o2oSlide);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o2oSlides;
    }

    /**
     * 换货数据解析
     *
     * @return
     */
    public static Object GetHuanHuo(String jsonStr) {
        // error is stored before msg is read, so a reply that carries error but no msg still
        // returns the error text; a malformed string returns the empty object without any log.
        HuanHuoAllData huanHuoAllData = new HuanHuoAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            huanHuoAllData.setError(error);
            String msg = jsonObject.getString("msg");
            huanHuoAllData.setMsg(msg);
        } catch (Exception e) {

        }

        return huanHuoAllData;
    }

    /**
     * 退货数据解析
     *
     * @return
     */
    public static Object GetTuiHuo(String jsonStr) {
        // Same two-step order as GetHuanHuo: the error text is saved first, then msg, and any
        // failure is swallowed by the empty catch.
        TuiHuoAllData tuiHuoAllData = new TuiHuoAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            tuiHuoAllData.setError(error);
            String msg = jsonObject.getString("msg");
            tuiHuoAllData.setMsg(msg);
        } catch (Exception e) {

        }

        return tuiHuoAllData;
    }

    /**
     * 确认收货
     *
     * @return
     */
    public static Object GetShouHuo(String jsonStr) {
        // error and msg are read and stored in turn; the result is never null, and a reply that
        // fails to parse yields an object with both fields unset.
        ShouHuoAllData shouHuoAllData = new ShouHuoAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            shouHuoAllData.setError(error);
            String msg = jsonObject.getString("msg");
            shouHuoAllData.setMsg(msg);
        } catch (Exception e) {

        }

        return shouHuoAllData;
    }

    /**
     * 注册
     *
     * @return
     */
    public static Object GetZhuChe(String jsonStr) {
        // Copies the error and msg texts in that order; a failure after the first setter leaves
        // only error filled, and nothing is logged.
        ZhuCheAllData zhuCheAllData = new ZhuCheAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            zhuCheAllData.setError(error);
            String msg = jsonObject.getString("msg");
            zhuCheAllData.setMsg(msg);
        } catch (Exception e) {

        }

        return zhuCheAllData;
    }

    /**
     * 银联
     *
     * @param jsonStr
     * @return
     */
    public static Object GetUnionPayApp(String jsonStr) {
        // Stores the error text first, then the tn string from the msg object; when msg is plain
        // text rather than an object, getJSONObject throws and only error is kept.
        UnionpayAppAllData unionpayAppAllData = new UnionpayAppAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            unionpayAppAllData.setError(error);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String tn = jsonObject_msg.getString("tn");
            unionpayAppAllData.setTn(tn);
        } catch (Exception e) {

        }

        return unionpayAppAllData;
    }

    /**
     * 品牌列表
     *
     * @return
     */
    public static Object GetPinPaiList(String jsonStr) {
        // total comes from the top level of the response, not from msg as in GetCTuan and
        // GetJingXuan. The result is created as the first statement inside the try, so it is
        // non-null unless that constructor itself throws.
        PinPaiListAllData pinPaiListAllData = null;
        try {
            pinPaiListAllData = new PinPaiListAllData();
            JSONObject jsonObject = new JSONObject(jsonStr);
            String total = jsonObject.getString("total");
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            JSONArray jsonArray_shop_list = jsonObject_msg.getJSONArray("shop_list");
            for (int i = 0; i < jsonArray_shop_list.length(); i++) {
                JSONObject jsonObject2 = jsonArray_shop_list.getJSONObject(i);
                String id = jsonObject2.getString("id");
                String name = jsonObject2.getString("name");
                String price = jsonObject2.getString("price");
                String pic = jsonObject2.getString("pic");
                String price_id = jsonObject2.getString("price_id");
                String discountPrice = jsonObject2.getString("discountPrice");
                String isdouble = jsonObject2.getString("isdouble");
                // setDatas is called once per row with the shared total and the seven row fields;
                // how those calls accumulate into a list is decided inside PinPaiListAllData. A
                // failing row stops the loop, keeping what earlier calls stored.
                pinPaiListAllData.setDatas(total, id, name, price, pic, price_id, discountPrice, isdouble);
            }

        } catch (Exception e) {

        }

        return pinPaiListAllData;
    }

    /**
     * 拼团列表
     *
     * @return
     */
    public static Object GetCTuan(String jsonStr) {
        // Reads total from msg and, for each shop_list row, copies the c_group time window and
        // status into the data object's cgroupData field, then passes the row fields and that
        // holder to setDatas.
        CTuanALLData cTuanALLData = null;
        try {
            cTuanALLData = new CTuanALLData();
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String total = jsonObject_msg.getString("total");
            JSONArray jsonArray_shop_list = jsonObject_msg.getJSONArray("shop_list");
            for (int i = 0; i < jsonArray_shop_list.length(); i++) {
                JSONObject jsonObject2 = jsonArray_shop_list.getJSONObject(i);
                String product_id = jsonObject2.getString("product_id");
                String id = jsonObject2.getString("id");
                String name = jsonObject2.getString("name");
                String price = jsonObject2.getString("price");
                String pic = jsonObject2.getString("pic");
                String price_id = jsonObject2.getString("price_id");
                String discountPrice = jsonObject2.getString("discountPrice");
                String isdouble = jsonObject2.getString("isdouble");
                // c_group is required in every row; a row without it throws and ends the loop,
                // keeping the rows already passed to setDatas.
                JSONObject c_group = jsonObject2.getJSONObject("c_group");
                String start_time = c_group.getString("start_time");
                String end_time = c_group.getString("end_time");
                String status = c_group.getString("status");
                String systime = c_group.getString("systime");
                cTuanALLData.cgroupData.setStart_time(start_time);
                cTuanALLData.cgroupData.setEnd_time(end_time);
                cTuanALLData.cgroupData.setStatus(status);
                cTuanALLData.cgroupData.setSystime(systime);
                cTuanALLData.setDatas(total, product_id, id, name, price, pic, price_id, discountPrice, isdouble, cTuanALLData.cgroupData);
            }

        } catch (Exception e) {

        }

        return cTuanALLData;
    }

    /**
     * 最新版本
     *
     * @return
     */
    public static Object GetVersion(String jsonStr) {
        // Both version holders are created before parsing, so nowversionData is never null when
        // passed on; nextversion is optional while nowversion is required.
        VersionAllData versionAllData = new VersionAllData();
        try {

            VersionAllData.NextversionData nextversionData = new VersionAllData.NextversionData();
            VersionAllData.NowversionData nowversionData = new VersionAllData.NowversionData();

            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            // The inner try makes nextversion optional: if it is missing, or any of its nine
            // fields is missing, the exception is caught here, nextversionData becomes null and
            // parsing continues with nowversion.
            try {

                JSONObject jsonObject_nextversion = jsonObject_msg.getJSONObject("nextversion");
                if (jsonObject_nextversion == null) {
                    nextversionData = null;

                } else {
                    String createtime = jsonObject_nextversion.getString("createtime");
                    String id = jsonObject_nextversion.getString("id");
                    String edituser = jsonObject_nextversion.getString("edituser");
                    String adduser = jsonObject_nextversion.getString("adduser");
                    String modify = jsonObject_nextversion.getString("modify");
                    String downurl = jsonObject_nextversion.getString("downurl");
                    String type = jsonObject_nextversion.getString("type");
                    String info = jsonObject_nextversion.getString("info");
                    String version = jsonObject_nextversion.getString("version");


                    nextversionData.setCreatetime(createtime);
                    nextversionData.setId(id);
                    nextversionData.setEdituser(edituser);
                    nextversionData.setAdduser(adduser);
                    nextversionData.setModify(modify);
                    nextversionData.setDownurl(downurl);
                    nextversionData.setType(type);
                    nextversionData.setInfo(info);
                    nextversionData.setVersion(version);
                }

            } catch (Exception e) {
                nextversionData = null;
                e.printStackTrace();
            }

            // nowversion is read without a downurl field, unlike nextversion. A failure here
            // reaches the outer handler, so setData is never called and the result carries no
            // version data at all.
            JSONObject jsonObject_nowversion = jsonObject_msg.getJSONObject("nowversion");
            String createtime = jsonObject_nowversion.getString("createtime");
            String id = jsonObject_nowversion.getString("id");
            String edituser = jsonObject_nowversion.getString("edituser");
            String adduser = jsonObject_nowversion.getString("adduser");
            String modify = jsonObject_nowversion.getString("modify");
            String type = jsonObject_nowversion.getString("type");
            String info = jsonObject_nowversion.getString("info");
            String version = jsonObject_nowversion.getString("version");

            nowversionData.setCreatetime(createtime);
            nowversionData.setId(id);
            nowversionData.setEdituser(edituser);
            nowversionData.setAdduser(adduser);
            nowversionData.setModify(modify);
            nowversionData.setType(type);
            nowversionData.setInfo(info);
            nowversionData.setVersion(version);

            // error is passed as text; nextversionData may be null when the reply had no usable
            // nextversion, so callers must check it before reading the download URL.
            versionAllData.setData(error, nextversionData, nowversionData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return versionAllData;
    }

    /**
     * 精选商品
     *
     * @return
     */
    public static Object GetJingXuan(String jsonStr) {
        // Same row layout as GetCTuan: total from msg, the product fields of each shop_list row,
        // and its c_group window copied into the data object's cgroupData before setDatas; a
        // failing row stops the loop silently.
        JingXuanAllData jingXuanAllData = null;
        try {

            jingXuanAllData = new JingXuanAllData();
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String total = jsonObject_msg.getString("total");
            JSONArray jsonArray_shop_list = jsonObject_msg.getJSONArray("shop_list");

            for (int i = 0; i < jsonArray_shop_list.length(); i++) {
                JSONObject jsonObject2 = jsonArray_shop_list.getJSONObject(i);
                String product_id = jsonObject2.getString("product_id");
                String id = jsonObject2.getString("id");
                String name = jsonObject2.getString("name");
                String price = jsonObject2.getString("price");
                String pic = jsonObject2.getString("pic");
                String price_id = jsonObject2.getString("price_id");
                String discountPrice = jsonObject2.getString("discountPrice");
                String isdouble = jsonObject2.getString("isdouble");
                JSONObject c_group = jsonObject2.getJSONObject("c_group");
                String start_time = c_group.getString("start_time");
                String end_time = c_group.getString("end_time");
                String status = c_group.getString("status");
                String systime = c_group.getString("systime");
                jingXuanAllData.cgroupData.setStart_time(start_time);
                jingXuanAllData.cgroupData.setEnd_time(end_time);
                jingXuanAllData.cgroupData.setStatus(status);
                jingXuanAllData.cgroupData.setSystime(systime);
                jingXuanAllData.setDatas(total, product_id, id, name, price, pic, price_id, discountPrice, isdouble, jingXuanAllData.cgroupData);
            }
        } catch (Exception e) {

        }

        return jingXuanAllData;
    }

    /**
     * 一元秒杀数据解析
     *
     * @return
     */
    public static Object getYiYuanMiaoSha(String jsonStr) {
        // Here msg is a JSON array rather than an object. Each element gets its own new CgroupData
        // whose times come straight from the element, with the key "sys_time" going to setSystime,
        // and the result's list field is assigned directly.
        JingXuanAllData allDatas = new JingXuanAllData();
        List<JingXuanAllData.JingXuanData> datas = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray jsonArr_msg = jsonObj.getJSONArray("msg");
            for (int i = 0; i < jsonArr_msg.length(); i++) {
                JingXuanAllData.JingXuanData data = new JingXuanAllData.JingXuanData();
                JSONObject jsonObject2 = jsonArr_msg.getJSONObject(i);
                String product_id = jsonObject2.getString("product_id");
                String pic = jsonObject2.getString("pic");
                // getInt also accepts a numeric string such as "2"; a non-numeric value throws and
                // ends the loop, and the elements from earlier passes remain because the list was
                // already assigned on those passes.
                int type = jsonObject2.getInt("type");
                JingXuanAllData.CgroupData cGroupData = new JingXuanAllData.CgroupData();
                cGroupData.setStart_time(jsonObject2.getString("start_time"));
                cGroupData.setEnd_time(jsonObject2.getString("end_time"));
                cGroupData.setSystime(jsonObject2.getString("sys_time"));
                cGroupData.setType(type);
                data.setcGroupData(cGroupData);
                data.setProduct_id(product_id);
                data.setPic(pic);
                datas.add(data);
                // The same list object is assigned on every pass, so the field always points at
                // the growing list; with an empty msg array this line never runs and the field
                // keeps whatever value the new object started with.
                allDatas.jingXuanDatas = datas;
            }
        } catch (Exception e) {

        }
        return allDatas;
    }

    /**
     * 爆款
     *
     * @return
     */
    public static Object GetBaoKuan(String jsonStr) {
        // Collects shop_list rows into one Shop_listData inside the result. Each row has its own
        // try, so a row missing a field is logged and skipped while later rows still parse; only a
        // missing msg or shop_list aborts everything.
        BaoKuanAllData baoKuanAllData = new BaoKuanAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            JSONArray jsonArray_shop_list = jsonObject_msg.getJSONArray("shop_list");
            BaoKuanAllData.Shop_listData shop_listData = new BaoKuanAllData.Shop_listData();
            List<BaoKuanAllData.Shop_listListData> shop_listListDatas = new ArrayList<>();
            for (int i = 0; i < jsonArray_shop_list.length(); i++) {
                JSONObject jsonObject_shop_list = jsonArray_shop_list.getJSONObject(i);
                try {
                    // getString throws rather than returning null when show_img is absent, so this
                    // test passes whenever the key exists, and rows without it end up in the inner
                    // catch instead.
                    if (jsonObject_shop_list.getString("show_img") != null) {
                        BaoKuanAllData.Shop_listListData shop_listListData = new BaoKuanAllData.Shop_listListData();
                        BaoKuanAllData.Self_discountData self_discountData = new BaoKuanAllData.Self_discountData();
                        String show_img = jsonObject_shop_list.getString("show_img");
                        String id = jsonObject_shop_list.getString("id");
                        String self_type = jsonObject_shop_list.getString("self_type");
                        String price = jsonObject_shop_list.getString("price");
                        String product_id = jsonObject_shop_list.getString("product_id");
                        String price_id = jsonObject_shop_list.getString("price_id");
                        String name = jsonObject_shop_list.getString("name");
                        String discountPrice = jsonObject_shop_list.getString("discountPrice");
                        String pic = jsonObject_shop_list.getString("pic");
                        String is_empty = jsonObject_shop_list.getString("is_empty");
                        String sale = jsonObject_shop_list.getString("sale");
                        // self_discount must be present in the row; its three time fields go into
                        // a Self_discountData that is attached to the row before the row is added.
                        JSONObject jsonObject_self_discount = jsonObject_shop_list.getJSONObject("self_discount");
                        String systime = jsonObject_self_discount.getString("systime");
                        String end_time = jsonObject_self_discount.getString("end_time");
                        String start_time = jsonObject_self_discount.getString("start_time");
                        self_discountData.setStart_time(start_time);
                        self_discountData.setEnd_time(end_time);
                        self_discountData.setSystime(systime);
                        shop_listListData.setShow_img(show_img);
                        shop_listListData.setId(id);
                        shop_listListData.setSelf_type(self_type);
                        shop_listListData.setPrice(price);
                        shop_listListData.setProduct_id(product_id);
                        shop_listListData.setPrice_id(price_id);
                        shop_listListData.setName(name);
                        shop_listListData.setDiscountPrice(discountPrice);
                        shop_listListData.setPic(pic);
                        shop_listListData.setIs_empty(is_empty);
                        shop_listListData.setSale(sale);
                        shop_listListData.setSelf_discountData(self_discountData);
                        shop_listListDatas.add(shop_listListData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Setting the list and the data inside the loop means both are assigned after the
                // first row, whether or not that row parsed; for an empty shop_list neither call
                // runs.
                shop_listData.setShop_listListDatas(shop_listListDatas);
                baoKuanAllData.setData(shop_listData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baoKuanAllData;
    }

    /**
     * 品牌
     *
     * @return
     */
    public static Object GetPinPai(String jsonStr) {
        // Copies id, image, icon and name from each shop_list row and the two flags from its
        // nested active object into the data object's activeData, then passes both to setDatas;
        // the first failing row ends the loop silently.
        PinPaiAllData pinPaiAllData = null;
        try {
            pinPaiAllData = new PinPaiAllData();

            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            JSONArray jsonArray_shop_list = jsonObject_msg.getJSONArray("shop_list");
            for (int i = 0; i < jsonArray_shop_list.length(); i++) {
                JSONObject jsonObject2 = jsonArray_shop_list.getJSONObject(i);
                String id = jsonObject2.getString("id");
                String image = jsonObject2.getString("image");
                String icon = jsonObject2.getString("icon");
                String name = jsonObject2.getString("name");
                // active is required in every row; its isdoublecreate and isavctive_full texts are
                // read before the holder is updated.
                JSONObject jsonObject_active = jsonObject2.getJSONObject("active");
                String isdoublecreate = jsonObject_active.getString("isdoublecreate");
                String isavctive_full = jsonObject_active.getString("isavctive_full");
                pinPaiAllData.activeData.setIsdoublecreate(isdoublecreate);
                pinPaiAllData.activeData.setIsavctive_full(isavctive_full);
                pinPaiAllData.setDatas(id, name, image, icon, pinPaiAllData.activeData);
            }

        } catch (Exception e) {

        }

        return pinPaiAllData;
    }

    /**
     * 回调数据解析
     *
     * @return
     */
    public static Object GetAlipayHuiDiao(String jsonStr) {
        // msg is read and stored before error, so a reply without msg stores nothing, while a
        // reply without error still keeps msg.
        AlipayHuiDiaoAllData alipayHuiDiaoALlData = new AlipayHuiDiaoAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String msg = jsonObject.getString("msg");
            alipayHuiDiaoALlData.setMsg(msg);
            String error = jsonObject.getString("error");
            alipayHuiDiaoALlData.setError(error);
        } catch (Exception e) {

        }

        return alipayHuiDiaoALlData;
    }

    /**
     * 获取支付宝数据
     *
     * @return
     */
    public static Object GetAlipay(String jsonStr) {
        // The whole msg value is taken as the order info string and nothing else is read; if msg
        // were an object, getString would return its JSON text.
        AlipayAllData alipayAllData = new AlipayAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String orderInfo = jsonObject.getString("msg");
            alipayAllData.setOrderInfo(orderInfo);
        } catch (Exception e) {

        }

        return alipayAllData;
    }


    /**
     * 商品详情属性数据解析
     *
     * @return
     */
    public static Object GetShopDetailShuXingAllData(String jsonStr) {
        // Parses the product detail reply, one large msg object, into a single
        // ShopDetailShuXingAllData. Required parts are read inside one outer try, so the first
        // missing key stops parsing and the caller gets whatever setters already ran;
        // getValByAttrs (in either of two shapes) and pro_mul_attr have their own inner try blocks
        // and may be absent.
        ShopDetailShuXingAllData shopDetailShuXingAllData = new ShopDetailShuXingAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            // full_cut is required; a missing array aborts the whole parse before anything is
            // stored on the result.
            JSONArray full_cut_array = jsonObject_msg.getJSONArray("full_cut");
            int full_cut_arraySize = full_cut_array.length();
            Log.e("HttpJsonGetShopDetailShuXingAllData的GetShopDetailShuXingAllData", full_cut_arraySize+"");

            // Each rule becomes a two-entry map; e.g. {"full":"100","cut":"10"} gives {full=100.0,
            // cut=10.0}, since getDouble also parses numeric strings. Rules keep their response
            // order.
            List<Map<String, Double>> list = new ArrayList<Map<String, Double>>();
            for(int i=0;i<full_cut_arraySize;i++){
                JSONObject object_full_cut = full_cut_array.getJSONObject(i);
                Map<String, Double> map = new HashMap<String, Double>();
                double full = object_full_cut.getDouble("full");
                double cut = object_full_cut.getDouble("cut");
                map.put("full", full);
                map.put("cut", cut);
                list.add(map);
            }


            shopDetailShuXingAllData.setFull_cut_list(list);
            String cTuanTimeNow = jsonObject_msg.getString("now_time");
            String cTuanTimeEnd = jsonObject_msg.getString("end_time_string");
            shopDetailShuXingAllData.setNow_time(cTuanTimeNow);
            shopDetailShuXingAllData.setEnd_time_string(cTuanTimeEnd);

            // The holder is created before the two parsing attempts, so it is passed to setData
            // even when neither shape of getValByAttrs parses, in which case its list is simply
            // not set.
            ShopDetailShuXingAllData.GetValByAttrsData getValByAttrsData = new ShopDetailShuXingAllData.GetValByAttrsData();
            List<ShopDetailShuXingAllData.GetValByAttrsListData> getValByAttrsListDatas;
            // First attempt reads getValByAttrs as an object keyed by attribute combination. When
            // the value is an array, getJSONObject throws JSONException, this block is skipped
            // silently and the array attempt below is the one that stores a list.
            try {
                JSONObject jsonObject_getValByAttrs = jsonObject_msg.getJSONObject("getValByAttrs");
                Iterator<String> key = jsonObject_getValByAttrs.keys();

                getValByAttrsListDatas = new ArrayList<>();
                while (key.hasNext()) {
                    String key_string = key.next();
                    ShopDetailShuXingAllData.GetValByAttrsListData getValByAttrsListData = new ShopDetailShuXingAllData.GetValByAttrsListData();
                    JSONObject jsonObject_key = jsonObject_getValByAttrs.getJSONObject(key_string);
                    ShopDetailShuXingAllData.GetValByAttrs_full_mail getValByAttrs_full_mail = new ShopDetailShuXingAllData.GetValByAttrs_full_mail();
                    // The test searches the serialized text of the whole entry, so the string
                    // "free_type" anywhere inside it, not only under full_mail, triggers this
                    // read; full_mail must then exist, or the JSONException ends this entire
                    // attempt.
                    if (jsonObject_key.toString().indexOf("free_type") >= 0) {
                        JSONObject jsonObject_full_mail = jsonObject_key.getJSONObject("full_mail");
                        String getValByAttrs_msg = jsonObject_full_mail.getString("msg");
                        String getValByAttrs_free_type = jsonObject_full_mail.getString("free_type");
                        getValByAttrs_full_mail.setFree_type(getValByAttrs_free_type);
                        getValByAttrs_full_mail.setMsg(getValByAttrs_msg);
                    }
                    String is_show = jsonObject_key.getString("is_show");
                    String price = jsonObject_key.getString("price");
                    String product_attr_id = jsonObject_key.getString("product_attr_id");
                    String product_attr_id_2 = jsonObject_key.getString("product_attr_id_2");
                    String stock_num = jsonObject_key.getString("stock_num");
                    String discountPrice = jsonObject_key.getString("discountPrice");
                    String price_on_tag = jsonObject_key.getString("price_on_tag");
                    getValByAttrsListData.setIs_show(is_show);
                    getValByAttrsListData.setPrice(price);
                    getValByAttrsListData.setProduct_attr_id(product_attr_id);
                    getValByAttrsListData.setProduct_attr_id_2(product_attr_id_2);
                    getValByAttrsListData.setStock_num(stock_num);
                    getValByAttrsListData.setDiscountPrice(discountPrice);
                    getValByAttrsListData.setPrice_on_tag(price_on_tag);
                    // These three fields are read only in the object shape of getValByAttrs;
                    // entries parsed by the array attempt below leave them unset, and a missing
                    // one ends the object attempt.
                    getValByAttrsListData.setStock_number_limit(jsonObject_key.getString("stock_number_limit"));
                    getValByAttrsListData.setPreviewPrice(jsonObject_key.getString("previewPrice"));
                    getValByAttrsListData.setStock_number_limit_sale(jsonObject_key.getString("stock_number_limit_sale"));
                    getValByAttrsListDatas.add(getValByAttrsListData);
                }
                // The list is stored only after every key parses; one bad entry means this attempt
                // stores nothing.
                getValByAttrsData.setGetValByAttrsListDatas(getValByAttrsListDatas);
            } catch (JSONException e) {

            }


            // Second attempt reads getValByAttrs as an array. For an object value getJSONArray
            // throws before anything runs, so at most one of the two attempts stores a list on
            // getValByAttrsData.
            try {
                JSONArray jsonObject_getValByAttrsArray = jsonObject_msg.getJSONArray("getValByAttrs");
                getValByAttrsListDatas = new ArrayList<>();
                for (int i = 0; i < jsonObject_getValByAttrsArray.length(); i++) {
                    JSONObject jsonObject_getValByAttr = jsonObject_getValByAttrsArray.getJSONObject(i);
                    String is_show = jsonObject_getValByAttr.getString("is_show");
                    String price = jsonObject_getValByAttr.getString("price");
                    String product_attr_id = jsonObject_getValByAttr.getString("product_attr_id");
                    String product_attr_id_2 = jsonObject_getValByAttr.getString("product_attr_id_2");
                    String stock_num = jsonObject_getValByAttr.getString("stock_num");
                    String discountPrice = jsonObject_getValByAttr.getString("discountPrice");
                    String price_on_tag = jsonObject_getValByAttr.getString("price_on_tag");
                    ShopDetailShuXingAllData.GetValByAttrsListData getValByAttrsListData = new ShopDetailShuXingAllData.GetValByAttrsListData();
                    getValByAttrsListData.setIs_show(is_show);
                    getValByAttrsListData.setPrice(price);
                    getValByAttrsListData.setProduct_attr_id(product_attr_id);
                    getValByAttrsListData.setProduct_attr_id_2(product_attr_id_2);
                    getValByAttrsListData.setStock_num(stock_num);
                    getValByAttrsListData.setDiscountPrice(discountPrice);
                    getValByAttrsListData.setPrice_on_tag(price_on_tag);
                    getValByAttrsListDatas.add(getValByAttrsListData);
                }
                getValByAttrsData.setGetValByAttrsListDatas(getValByAttrsListDatas);
            } catch (JSONException e) {

            }


            // now_time and end_time_string are read a second time here for the setData call below;
            // has_double is required.
            String now_time = jsonObject_msg.getString("now_time");
            String end_time_string = jsonObject_msg.getString("end_time_string");
            String has_double = jsonObject_msg.getString("has_double");
            // default_pro_price and item_detail are both required; a missing one ends the parse
            // before setData, so the caller receives only full_cut, the two times and the
            // change-photo flag is not yet set either.
            JSONObject jsonObject_default_pro_price = jsonObject_msg.getJSONObject("default_pro_price");
            ShopDetailShuXingAllData.Default_pro_priceData default_pro_priceData = new ShopDetailShuXingAllData.Default_pro_priceData();
            String default_pro_price_product_attr_id = jsonObject_default_pro_price.getString("product_attr_id");
            String default_pro_price_product_attr_id_2 = jsonObject_default_pro_price.getString("product_attr_id_2");
            default_pro_priceData.setProduct_attr_id(default_pro_price_product_attr_id);
            default_pro_priceData.setProduct_attr_id_2(default_pro_price_product_attr_id_2);
            JSONObject jsonObject_item_detail = jsonObject_msg.getJSONObject("item_detail");
            ShopDetailShuXingAllData.Item_detailData item_detailData = new ShopDetailShuXingAllData.Item_detailData();
            ShopDetailShuXingAllData.Item_detail_full_mail item_detail_full_mail = new ShopDetailShuXingAllData.Item_detail_full_mail();
            String id = jsonObject_item_detail.getString("id");
            String supplier_id = jsonObject_item_detail.getString("supplier_id");
            String price = jsonObject_item_detail.getString("price");
            String status = jsonObject_item_detail.getString("status");
            String price_id = jsonObject_item_detail.getString("price_id");
            String name = jsonObject_item_detail.getString("name");
            String photo_color_id = jsonObject_item_detail.getString("photo_color_id");
            String is_del = jsonObject_item_detail.getString("is_del");
            String discountPrice = jsonObject_item_detail.getString("discountPrice");
            String soldCount = jsonObject_item_detail.getString("soldCount");
            String price_on_tag = jsonObject_item_detail.getString("price_on_tag");

            // Same text search as for the getValByAttrs entries: "free_type" anywhere in
            // item_detail makes full_mail mandatory; otherwise item_detail_full_mail is attached
            // with its fields unset.
            if (jsonObject_item_detail.toString().indexOf("free_type") >= 0) {
                JSONObject jsonObject_full_mail = jsonObject_item_detail.getJSONObject("full_mail");
                String item_detail_msg = jsonObject_full_mail.getString("msg");
                String item_detail_free_type = jsonObject_full_mail.getString("free_type");
                item_detail_full_mail.setMsg(item_detail_msg);
                item_detail_full_mail.setFree_type(item_detail_free_type);
            }
            String stock_number_limit_sale = jsonObject_item_detail.getString("stock_number_limit_sale");
            String stock_number_limit = jsonObject_item_detail.getString("stock_number_limit");
            String previewPrice = jsonObject_item_detail.getString("previewPrice");
            item_detailData.setId(id);
            item_detailData.setSupplier_id(supplier_id);
            item_detailData.setPrice(price);
            item_detailData.setStatus(status);
            item_detailData.setPrice_id(price_id);
            item_detailData.setName(name);
            item_detailData.setPhoto_color_id(photo_color_id);
            item_detailData.setIs_del(is_del);
            item_detailData.setDiscountPrice(discountPrice);
            item_detailData.setSoldCount(soldCount);
            item_detailData.setPrice_on_tag(price_on_tag);
            item_detailData.setItem_detail_full_mail(item_detail_full_mail);
            item_detailData.setPreviewPrice(previewPrice);
            item_detailData.setStock_number_limit(stock_number_limit);
            item_detailData.setStock_number_limit_sale(stock_number_limit_sale);

            // breadCrumb is required and its entries keep their response order, each carrying id,
            // name and parent_id.
            JSONArray jsonArray_breadCrumb = jsonObject_msg.getJSONArray("breadCrumb");
            List<ShopDetailShuXingAllData.BreadCrumbListData> breadCrumbListDatas = new ArrayList<>();
            for (int i = 0; i < jsonArray_breadCrumb.length(); i++) {
                ShopDetailShuXingAllData.BreadCrumbListData breadCrumbListData = new ShopDetailShuXingAllData.BreadCrumbListData();
                JSONObject jsonObject_breadCrumb = jsonArray_breadCrumb.getJSONObject(i);
                String id_breadCrumb = jsonObject_breadCrumb.getString("id");
                String name_breadCrumb = jsonObject_breadCrumb.getString("name");
                String parent_id = jsonObject_breadCrumb.getString("parent_id");
                breadCrumbListData.setId(id_breadCrumb);
                breadCrumbListData.setName(name_breadCrumb);
                breadCrumbListData.setParent_id(parent_id);
                breadCrumbListDatas.add(breadCrumbListData);
            }
            ShopDetailShuXingAllData.BreadCrumbData breadCrumbData = new ShopDetailShuXingAllData.BreadCrumbData();
            breadCrumbData.setBreadCrumbListDatas(breadCrumbListDatas);

            // brand_detail is required; its seven fields are all read before the holder is filled.
            JSONObject jsonObject_brand_detail = jsonObject_msg.getJSONObject("brand_detail");
            String create_time = jsonObject_brand_detail.getString("create_time");
            String brand_des = jsonObject_brand_detail.getString("brand_des");
            String id_brand_detail = jsonObject_brand_detail.getString("id");
            String logo = jsonObject_brand_detail.getString("logo");
            String supplier_id_brand_detail = jsonObject_brand_detail.getString("supplier_id");
            String is_lock = jsonObject_brand_detail.getString("is_lock");
            String name_brand_detail = jsonObject_brand_detail.getString("name");
            ShopDetailShuXingAllData.Brand_detailData brand_detailData = new ShopDetailShuXingAllData.Brand_detailData();
            brand_detailData.setCreate_time(create_time);
            brand_detailData.setBrand_des(brand_des);
            brand_detailData.setId(id_brand_detail);
            brand_detailData.setLogo(logo);
            brand_detailData.setSupplier_id(supplier_id_brand_detail);
            brand_detailData.setIs_lock(is_lock);
            brand_detailData.setName(name_brand_detail);

            // pro_mul_attr is optional. Because the holder is given the same growing list after
            // each attribute, a failure leaves it with the attributes completed before the failing
            // one, or with no list if the first attribute fails or the key is missing.
            ShopDetailShuXingAllData.Pro_mul_attrData pro_mul_attrData = new ShopDetailShuXingAllData.Pro_mul_attrData();
            try {
                JSONObject jsonObject_pro_mul_attr = jsonObject_msg.getJSONObject("pro_mul_attr");
                Iterator<String> iterator_pro_mul_attr = jsonObject_pro_mul_attr.keys();
                List<ShopDetailShuXingAllData.Pro_mul_attrListData> pro_mul_attrListDatas = new ArrayList<>();
                while (iterator_pro_mul_attr.hasNext()) {
                    ShopDetailShuXingAllData.Pro_mul_attrListData pro_mul_attrListData = new ShopDetailShuXingAllData.Pro_mul_attrListData();
                    String key_pro_mul_attr = iterator_pro_mul_attr.next();
                    JSONObject jsonObject_key_pro_mul_attr = jsonObject_pro_mul_attr.getJSONObject(key_pro_mul_attr);
                    // attr_val lists the selectable values of one attribute as name/id pairs, kept
                    // in response order; relative_photo and name are read only after all of them.
                    JSONArray jsonArray_attr_val = jsonObject_key_pro_mul_attr.getJSONArray("attr_val");
                    List<ShopDetailShuXingAllData.Pro_mul_attrListDataForAttr_valListData> pro_mul_attrListDataForAttr_valListDatas = new ArrayList<>();
                    for (int i = 0; i < jsonArray_attr_val.length(); i++) {
                        JSONObject jsonObject_form_jsonArray_attr_val = jsonArray_attr_val.getJSONObject(i);
                        String attr_val_name = jsonObject_form_jsonArray_attr_val.getString("attr_val_name");
                        String attr_val_id = jsonObject_form_jsonArray_attr_val.getString("attr_val_id");
                        ShopDetailShuXingAllData.Pro_mul_attrListDataForAttr_valListData pro_mul_attrListDataForAttr_valListData = new ShopDetailShuXingAllData.Pro_mul_attrListDataForAttr_valListData();
                        pro_mul_attrListDataForAttr_valListData.setAttr_val_name(attr_val_name);
                        pro_mul_attrListDataForAttr_valListData.setAttr_val_id(attr_val_id);
                        pro_mul_attrListDataForAttr_valListDatas.add(pro_mul_attrListDataForAttr_valListData);
                    }
                    String relative_photo = jsonObject_key_pro_mul_attr.getString("relative_photo");
                    String name_key_pro_mul_attr = jsonObject_key_pro_mul_attr.getString("name");
                    pro_mul_attrListData.setDataForAttr_valListDatas(pro_mul_attrListDataForAttr_valListDatas);
                    pro_mul_attrListData.setRelative_photo(relative_photo);
                    pro_mul_attrListData.setName(name_key_pro_mul_attr);
                    pro_mul_attrListDatas.add(pro_mul_attrListData);
                    pro_mul_attrData.setPro_mul_attrListDatas(pro_mul_attrListDatas);
                }
            } catch (Exception e) {

            }


            List<String> strings_pro_photo = new ArrayList<>();

            Map<String, List<String>> id_photo = new HashMap<String, List<String>>();

            //判断是否显示具体产品图片
            boolean changePhoto = false;

            // changePhoto becomes true when any parsed attribute has relative_photo "1"; e.g.
            // values "0" and "1" give true, all "0" give false. If the getter yields null the loop
            // is skipped and the flag stays false.
            if (pro_mul_attrData.getPro_mul_attrListDatas()!=null){
                for (int i=0;i<pro_mul_attrData.getPro_mul_attrListDatas().size();i++){

                    if (pro_mul_attrData.getPro_mul_attrListDatas().get(i).getRelative_photo().equals("1")){
                        changePhoto = true;
                    }

                }
            }

            // The flag is stored before pro_photo is read, so it survives a pro_photo failure even
            // though setData below does not run in that case.
            shopDetailShuXingAllData.setChangePhoto(changePhoto);

            // The flag decides which shape pro_photo must have: a flat array of URLs when false,
            // an object mapping keys to URL arrays when true. A shape mismatch throws and aborts
            // the rest of the parse, including setData and discount_base.
            if (!changePhoto){
                JSONArray json_proPhoto = jsonObject_msg.getJSONArray("pro_photo");

                int l = json_proPhoto.length();
                for (int i = 0; i < l; i++) {

                    strings_pro_photo.add(json_proPhoto.getString(i));
                }

            }else{
                // Every URL goes both into the flat list and into id_photo under its key; e.g.
                // {"5":["a","b"],"6":["c"]} yields strings [a, b, c] and id_photo {5=[a,b],
                // 6=[c]}.
                JSONObject jsonObject_pro_photo = jsonObject_msg.getJSONObject("pro_photo");
                Iterator<String> iterator_pro_photo = jsonObject_pro_photo.keys();

                while (iterator_pro_photo.hasNext()) {
                    String key_pro_photo = iterator_pro_photo.next();
                    JSONArray jsonArray_pro_photo = jsonObject_pro_photo.getJSONArray(key_pro_photo);

                    List<String> photo = new ArrayList<String>();
                    for (int i = 0; i < jsonArray_pro_photo.length(); i++) {
                        strings_pro_photo.add(jsonArray_pro_photo.getString(i));
                        photo.add(jsonArray_pro_photo.getString(i));

                        Log.e("cjw","JSON:photoKey"+key_pro_photo+"photoUrl"+jsonArray_pro_photo.getString(i));
                    }

                    id_photo.put(key_pro_photo, photo);

                }
            }

            ShopDetailShuXingAllData.Pro_photoData pro_photoData = new ShopDetailShuXingAllData.Pro_photoData();
            pro_photoData.setStrings(strings_pro_photo);

            // id_photo stays an empty map when changePhoto is false, so callers reading it must
            // fall back to the flat photo list.
            shopDetailShuXingAllData.setId_photo(id_photo);





            // Stores all parsed parts in one call; the brand name, description and create time go
            // both inside brand_detailData and as the three trailing arguments.
            shopDetailShuXingAllData.setData(now_time, end_time_string, has_double, pro_mul_attrData, brand_detailData, pro_photoData, getValByAttrsData, breadCrumbData, item_detailData, default_pro_priceData
            ,name_brand_detail, brand_des, create_time);


            // discount_base is parsed after setData, so a reply without it still returns the full
            // details and only lacks discount_baseData; the outer catch logs the failure.
            JSONObject jsonObjDiscountBase = jsonObject_msg.getJSONObject("discount_base");
            ShopDetailShuXingAllData.Discount_baseData discount_baseData = new ShopDetailShuXingAllData.Discount_baseData();
            discount_baseData.setPreviewIsAllowBuy(jsonObjDiscountBase.getString("previewIsAllowBuy"));
            discount_baseData.setPreviewShowTime(jsonObjDiscountBase.getString("previewShowTime"));
            discount_baseData.setEnd_time_string(jsonObjDiscountBase.getString("end_time_string"));
            discount_baseData.setStart_time_string(jsonObjDiscountBase.getString("start_time_string"));

            shopDetailShuXingAllData.setDiscount_baseData(discount_baseData);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return shopDetailShuXingAllData;

    }


    /**
     * 退款
     *
     * @return
     */
    public static Object GetTuiKuan(String jsonStr) {
        // Both values are read before either is stored, so a missing msg leaves error unset as
        // well; failures are swallowed without logging.
        TuiKuanAllData tuiKuanAllData = new TuiKuanAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            String msg = jsonObject.getString("msg");
            tuiKuanAllData.setMsg(msg);
            tuiKuanAllData.setError(error);
        } catch (Exception e) {

        }

        return tuiKuanAllData;
    }


    /**
     * 判断是否能购买
     *
     * @return
     */
    public static Object GetGouWuIsBuy(String jsonStr) {
        // Only JSONException is caught. Both values are read before either setter runs, so the
        // object is either filled with both error and msg or left empty.
        GouWuCheIsBuyAllData gouWuCheIsBuyAllData = new GouWuCheIsBuyAllData();
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            String msg = jsonObject.getString("msg");
            gouWuCheIsBuyAllData.setError(error);
            gouWuCheIsBuyAllData.setMsg(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gouWuCheIsBuyAllData;
    }


    /**
     * 购物车修改数量解析
     *
     * @return
     */
    public static Object GetGouWuModify(String jsonStr) {
        // Same read-then-store order as GetGouWuIsBuy: error and msg are both fetched before being
        // copied, and a parse failure is printed and leaves both unset.
        GouWuCheModifyAllData gouWuCheModifyAllData = new GouWuCheModifyAllData();
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            String msg = jsonObject.getString("msg");
            gouWuCheModifyAllData.setError(error);
            gouWuCheModifyAllData.setMsg(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gouWuCheModifyAllData;
    }

    /**
     * 购物车新增解析
     *
     * @return
     */
    public static Object GetGouWuAdd(String jsonStr) {
        // Copies error and msg as text after reading both; any JSONException is printed and the
        // object is returned untouched.
        GouWuCheAddAllData gouWuCheGetAddAllData = new GouWuCheAddAllData();
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            String msg = jsonObject.getString("msg");
            gouWuCheGetAddAllData.setError(error);
            gouWuCheGetAddAllData.setMsg(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gouWuCheGetAddAllData;
    }

    /**
     * 购物车删除解析
     *
     * @return
     */
    public static Object GetGouWuDelete(String jsonStr) {
        // Reads error and msg, then stores them; the returned object is never null, and on a
        // malformed reply its fields are simply not set.
        GouWuCheDeleteAllData gouWuCheDeleteAllData = new GouWuCheDeleteAllData();
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            String msg = jsonObject.getString("msg");
            gouWuCheDeleteAllData.setError(error);
            gouWuCheDeleteAllData.setMsg(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gouWuCheDeleteAllData;
    }

    /**
     * 购物车有效数据解析
     *
     * @return
     */
    public static Object GetGouWuYouXiao(String jsonStr) {
        // msg is an object whose keys each name a group; each group yields a KeyData with its num,
        // name and goods list. keyDatas is stored only after every group parses, so any failure
        // leaves the result with no data and the empty catch hides it.
        GouWuCheYouXiaoAllData gouWuCheYouXiaoAllData = new GouWuCheYouXiaoAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            Iterator<String> iterator = jsonObject_msg.keys();
            List<GouWuCheYouXiaoAllData.KeyData> keyDatas = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject jsonObject_key = jsonObject_msg.getJSONObject(key);
                JSONArray jsonArray_goods = jsonObject_key.getJSONArray("goods");
                GouWuCheYouXiaoAllData.KeyData keyData = new GouWuCheYouXiaoAllData.KeyData();
                GouWuCheYouXiaoAllData.GoodsDataList goodsDataList = new GouWuCheYouXiaoAllData.GoodsDataList();
                List<GouWuCheYouXiaoAllData.GoodsData> goodsDatas = new ArrayList<>();
                // Every goods entry must carry all thirteen fields; they are copied as text, so
                // numeric values such as num or price arrive in their string form.
                for (int i = 0; i < jsonArray_goods.length(); i++) {

                    GouWuCheYouXiaoAllData.GoodsData goodsData = new GouWuCheYouXiaoAllData.GoodsData();
                    JSONObject jsonObject_goods = jsonArray_goods.getJSONObject(i);
                    String uid = jsonObject_goods.getString("uid");
                    String id = jsonObject_goods.getString("id");
                    String isbuy = jsonObject_goods.getString("isbuy");
                    String num = jsonObject_goods.getString("num");
                    String price = jsonObject_goods.getString("price");
                    String created = jsonObject_goods.getString("created");
                    String name = jsonObject_goods.getString("name");
                    String attr2 = jsonObject_goods.getString("attr2");
                    String modify = jsonObject_goods.getString("modify");
                    String attr1 = jsonObject_goods.getString("attr1");
                    String pid = jsonObject_goods.getString("pid");
                    String pic = jsonObject_goods.getString("pic");
                    String attrname = jsonObject_goods.getString("attrname");
                    goodsData.setUid(uid);
                    goodsData.setId(id);
                    goodsData.setIsbuy(isbuy);
                    goodsData.setNum(num);
                    goodsData.setPrice(price);
                    goodsData.setCreated(created);
                    goodsData.setName(name);
                    goodsData.setAttr2(attr2);
                    goodsData.setModify(modify);
                    goodsData.setAttr1(attr1);
                    goodsData.setPid(pid);
                    goodsData.setPic(pic);
                    goodsData.setAttrname(attrname);
                    goodsDatas.add(goodsData);

                }
                // The group's num and name are read after its goods, so a group missing either of
                // them loses its goods too and, through the outer catch, so does the whole result.
                String num = jsonObject_key.getString("num");
                String name = jsonObject_key.getString("name");

                Log.e("cjw", num + name);

                goodsDataList.setGoodsDatas(goodsDatas);
                keyData.setGoDataList(goodsDataList);
                keyData.setName(name);
                keyData.setNum(num);
                keyDatas.add(keyData);


            }
            // Stores the groups in the order the msg keys were iterated.
            gouWuCheYouXiaoAllData.setDatas(keyDatas);

        } catch (Exception e) {

        }

        return gouWuCheYouXiaoAllData;
    }


    /**
     * 我的订单数量解析
     *
     * @return
     */
    public static Object GetMyOrder(String jsonStr) {


        // Reads the per-status counts from msg.statusStat under the keys "0", "1", "2", "11" and
        // "after_sale"; all five are read before any is stored, so a missing key leaves every
        // count unset.
        MyOrderAllData myOrderAllData = new MyOrderAllData();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            JSONObject jsonObject_msg_statusStat = jsonObject_msg.getJSONObject("statusStat");
            String statusStat_0 = jsonObject_msg_statusStat.getString("0");
            String statusStat_1 = jsonObject_msg_statusStat.getString("1");
            String statusStat_2 = jsonObject_msg_statusStat.getString("2");
            String statusStat_11 = jsonObject_msg_statusStat.getString("11");
            String statusStat_after_sale = jsonObject_msg_statusStat.getString("after_sale");
            myOrderAllData.setStatusStat_0(statusStat_0);
            myOrderAllData.setStatusStat_1(statusStat_1);
            myOrderAllData.setStatusStat_2(statusStat_2);
            myOrderAllData.setStatusStat_11(statusStat_11);
            myOrderAllData.setStatusStat_after_sale(statusStat_after_sale);


        } catch (Exception e) {

        }

        return myOrderAllData;
    }

    /**
     * 取消订单
     *
     * @return
     */
    public static Object GetCancelOrder(String jsonStr) {
        // Only the error text is kept; msg is not read, so callers cannot get a message from this
        // result.
        CancelOrderAllData cancelOrderAllData = new CancelOrderAllData();

        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");

            cancelOrderAllData.setError(error);

        } catch (Exception e) {

        }
        return cancelOrderAllData;
    }


    /**
     * 待付款列表解析
     *
     * @return
     */
    public static Object GetDfkOrder(String jsonStr) {

        // Returns a List of DfkOrderAllData, one per invoicelist entry. Each order is added only
        // after it fully parses, so the first malformed order ends the loop: earlier orders are
        // returned, it and every later one are dropped without any log.
        List<DfkOrderAllData> dfkOrderAllDatas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String totalRecord = jsonObject_msg.getString("totalRecord");
            String pageSize = jsonObject_msg.getString("pageSize");
            String page = jsonObject_msg.getString("page");
            String totalPage = jsonObject_msg.getString("totalPage");
            JSONObject jsonObject_statusStat = jsonObject_msg.getJSONObject("statusStat");
            // The status count passed with every order comes from statusStat under key "0";
            // GetDfhOrder uses key "1" for the same purpose. statusStat is required, as are the
            // four paging values above.
            String statusStat = jsonObject_statusStat.getString("0");
            JSONArray jsonArray_invoicelist = jsonObject_msg.getJSONArray("invoicelist");
            for (int i = 0; i < jsonArray_invoicelist.length(); i++) {
                JSONObject jsoObject2 = jsonArray_invoicelist.getJSONObject(i);
                DfkOrderAllData dfkOrderAllData = new DfkOrderAllData();
                String invoiceid = jsoObject2.getString("invoiceid");
                String created = jsoObject2.getString("created");
                String paytime = jsoObject2.getString("paytime");
                String freight = jsoObject2.getString("freight");
                String coupon = jsoObject2.getString("coupon");
                String balance = jsoObject2.getString("balance");
                String credittype = jsoObject2.getString("credittype");
                String status = jsoObject2.getString("status");
                // The paging values from msg are copied into every order, so any element of the
                // returned list carries the same page, pageSize, totalRecord and totalPage.
                dfkOrderAllData.setPage(page);
                dfkOrderAllData.setPageSize(pageSize);
                dfkOrderAllData.setTotalRecord(totalRecord);
                dfkOrderAllData.setTotalPage(totalPage);
                String remark = jsoObject2.getString("remark");
                dfkOrderAllData.setRemark(remark);
                // The recipient fields name, tel, addressname, address and zip are required on
                // each order and are grouped into one UserInfo.
                DfkOrderAllData.UserInfo info = new DfkOrderAllData.UserInfo();
                String name = jsoObject2.getString("name");
                String tel = jsoObject2.getString("tel");
                String addressname = jsoObject2.getString("addressname");
                String address = jsoObject2.getString("address");
                String zip = jsoObject2.getString("zip");
                info.setName(name);
                info.setTel(tel);
                info.setAddressName(addressname);
                info.setAddress(address);
                info.setZip(zip);
                JSONObject jsonObject_brandList = jsoObject2.getJSONObject("brandList");
                Iterator<String> iterator_brandList = jsonObject_brandList.keys();
                // After the loop pinPaiName holds the name of the last brand key iterated; when
                // brandList has no keys it keeps its initial value, and a brand without "name"
                // drops the order.
                String pinPaiName = "";
                while (iterator_brandList.hasNext()) {
                    String key = iterator_brandList.next();
                    JSONObject jsonObject_key = jsonObject_brandList.getJSONObject(key);
                    pinPaiName = jsonObject_key.getString("name");
                }
                // subInvoiceList is an object keyed by line item; each value becomes one
                // DfkOrderListData, and an empty object gives an order with an empty item list.
                JSONObject jsonObject_subInvoiceList = jsoObject2.getJSONObject("subInvoiceList");
                Iterator<String> iterator = jsonObject_subInvoiceList.keys();
                List<DfkOrderAllData.DfkOrderListData> dfkOrderListDatas = new ArrayList<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject jsonObject_key = jsonObject_subInvoiceList.getJSONObject(key);
                    DfkOrderAllData.DfkOrderListData dfkOrderListData = new DfkOrderAllData.DfkOrderListData();
                    String pic = jsonObject_key.getString("pic");
                    String name_subInvoiceList = jsonObject_key.getString("name");
                    String market_price = jsonObject_key.getString("market_price");
                    String price = jsonObject_key.getString("price");
                    String num = jsonObject_key.getString("num");
                    String credittype_subInvoiceList = jsonObject_key.getString("credittype");
                    String attr1 = jsonObject_key.getString("attr1");
                    String attr2 = jsonObject_key.getString("attr2");
                    dfkOrderListData.setPic(pic);
                    dfkOrderListData.setName(name_subInvoiceList);
                    dfkOrderListData.setMarket_price(market_price);
                    dfkOrderListData.setPrice(price);
                    dfkOrderListData.setNum(num);
                    dfkOrderListData.setCredittype(credittype_subInvoiceList);
                    JSONArray jsonArray_attr = jsonObject_key.getJSONArray("attr");
                    // Matches each attr entry by id against the item's attr1 and attr2 ids to fill
                    // the two attribute name/value pairs; e.g. attr1 "12" and an entry {id:"12",
                    // name:"Color", value:"Red"} set Attr1Name to Color and Attr1Value to Red.
                    // Because of the else-if, when attr1 equals attr2 only the first pair is
                    // filled, and entries matching neither are ignored.
                    for (int i2 = 0; i2 < jsonArray_attr.length(); i2++) {
                        JSONObject jsonObject_attr = jsonArray_attr.getJSONObject(i2);
                        String id = jsonObject_attr.getString("id");
                        String name_attr = jsonObject_attr.getString("name");
                        String value = jsonObject_attr.getString("value");
                        if (id.equals(attr1)) {
                            dfkOrderListData.setAttr1Value(value);
                            dfkOrderListData.setAttr1Name(name_attr);
                        } else if (id.equals(attr2)) {
                            dfkOrderListData.setAttr2Name(name_attr);
                            dfkOrderListData.setAttr2Value(value);
                        }
                    }
                    String pid = jsonObject_key.getString("pid");
                    dfkOrderListData.setPid(pid);
                    dfkOrderListDatas.add(dfkOrderListData);
                }
                // setDatas receives the order fields in a fixed positional order, including the
                // shared status count, the brand name and the recipient info; changing the order
                // of arguments here changes which field gets which value.
                dfkOrderAllData.setDatas(statusStat, invoiceid, created, paytime, freight, coupon, balance, pinPaiName, status, info, dfkOrderListDatas);
                dfkOrderAllDatas.add(dfkOrderAllData);
            }
        } catch (Exception e) {

        }

        return dfkOrderAllDatas;

    }

    /**
     * 待发货列表解析
     *
     * @return
     */
    public static Object GetDfhOrder(String jsonStr) {


        // Same list shape as GetDfkOrder, adding the applyList records and the operate set; the
        // status count comes from statusStat key "1". A failing order ends the loop, and the error
        // message is logged through MyLog.
        List<DfhOrderAllData> dfhOrderAllDatas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String totalRecord = jsonObject_msg.getString("totalRecord");
            String pageSize = jsonObject_msg.getString("pageSize");
            String page = jsonObject_msg.getString("page");
            String totalPage = jsonObject_msg.getString("totalPage");
            JSONObject jsonObject_statusStat = jsonObject_msg.getJSONObject("statusStat");
            String statusStat = jsonObject_statusStat.getString("1");
            JSONArray jsonArray_invoicelist = jsonObject_msg.getJSONArray("invoicelist");
            for (int i = 0; i < jsonArray_invoicelist.length(); i++) {
                JSONObject jsoObject2 = jsonArray_invoicelist.getJSONObject(i);
                DfhOrderAllData dfhOrderAllData = new DfhOrderAllData();
                String invoiceid = jsoObject2.getString("invoiceid");
                String created = jsoObject2.getString("created");
                String paytime = jsoObject2.getString("paytime");
                String freight = jsoObject2.getString("freight");
                String coupon = jsoObject2.getString("coupon");
                String balance = jsoObject2.getString("balance");
                String credittype = jsoObject2.getString("credittype");
                String status = jsoObject2.getString("status");
                dfhOrderAllData.setPage(page);
                dfhOrderAllData.setPageSize(pageSize);
                dfhOrderAllData.setTotalRecord(totalRecord);
                dfhOrderAllData.setTotalPage(totalPage);
                String remark = jsoObject2.getString("remark");
                dfhOrderAllData.setRemark(remark);
                DfhOrderAllData.UserInfo info = new DfhOrderAllData.UserInfo();
                String name = jsoObject2.getString("name");
                String tel = jsoObject2.getString("tel");
                String addressname = jsoObject2.getString("addressname");
                String address = jsoObject2.getString("address");
                String zip = jsoObject2.getString("zip");
                info.setName(name);
                info.setTel(tel);
                info.setAddressName(addressname);
                info.setAddress(address);
                info.setZip(zip);

                JSONObject jsonObject_brandList = jsoObject2.getJSONObject("brandList");
                Iterator<String> iterator_brandList = jsonObject_brandList.keys();
                String pinPaiName = "";
                while (iterator_brandList.hasNext()) {
                    String key = iterator_brandList.next();
                    JSONObject jsonObject_key = jsonObject_brandList.getJSONObject(key);
                    pinPaiName = jsonObject_key.getString("name");
                }


                // applyListDatas stays null when applyList is missing or not an object, since the
                // outer catch skips the assignment; if a later record fails, the inner catch
                // leaves the list holding the records parsed before it.
                List<DfhOrderAllData.ApplyListData> applyListDatas = null;
                try {
                    JSONObject jsonObject_applyList = jsoObject2.getJSONObject("applyList");
                    Iterator<String> iterator_applyList = jsonObject_applyList.keys();
                    applyListDatas = new ArrayList<>();
                    try {

                        List<String> strings_Sort = new ArrayList<>();
                        while (iterator_applyList.hasNext()) {
                            String key = iterator_applyList.next();
                            strings_Sort.add(key);
                        }
                        // Keys are sorted as strings, not numbers, so "10" comes before "9"; the
                        // records follow that sorted order rather than the response order.
                        Collections.sort(strings_Sort);
                        for (int j = 0; j < strings_Sort.size(); j++) {

                            String key = strings_Sort.get(j);
                            JSONObject jsonObject_key = jsonObject_applyList.getJSONObject(key);
                            String id = jsonObject_key.getString("id");
                            String s = jsonObject_key.getString("status");
                            DfhOrderAllData.ApplyListData applyListData = new DfhOrderAllData.ApplyListData();
                            applyListData.setId(id);
                            applyListData.setStatus(s);
                            applyListDatas.add(applyListData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // operate is required on each order here; its strings are stored as a map from
                // each value to itself, which acts as a set, so duplicates collapse into one
                // entry.
                JSONArray jsonArrOperate = jsoObject2.getJSONArray("operate");
                Map<String, String> ops = new HashMap<String, String>();
                for(int j=0;j<jsonArrOperate.length();j++){
                    String op = jsonArrOperate.getString(j);
                    ops.put(op,op);
                }

                dfhOrderAllData.setOperates(ops);
                JSONObject jsonObject_subInvoiceList = jsoObject2.getJSONObject("subInvoiceList");
                Iterator<String> iterator = jsonObject_subInvoiceList.keys();
                List<DfhOrderAllData.DfhOrderListData> dfhOrderListDatas = new ArrayList<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject jsonObject_key = jsonObject_subInvoiceList.getJSONObject(key);
                    DfhOrderAllData.DfhOrderListData dfhOrderListData = new DfhOrderAllData.DfhOrderListData();
                    String pic = jsonObject_key.getString("pic");
                    String name_subInvoiceList = jsonObject_key.getString("name");
                    // The key is stored as the item id first; it is replaced further down once the
                    // item's own "id" field is read.
                    dfhOrderListData.setId(key);
                    String market_price = jsonObject_key.getString("market_price");
                    String price = jsonObject_key.getString("price");
                    String num = jsonObject_key.getString("num");
                    String credittype_subInvoiceList = jsonObject_key.getString("credittype");
                    String attr1 = jsonObject_key.getString("attr1");
                    String attr2 = jsonObject_key.getString("attr2");
                    System.out.println("attr1" + attr1 + "attr2:" + attr2);
                    dfhOrderListData.setPic(pic);
                    dfhOrderListData.setName(name_subInvoiceList);
                    dfhOrderListData.setMarket_price(market_price);
                    dfhOrderListData.setPrice(price);
                    dfhOrderListData.setNum(num);
                    dfhOrderListData.setCredittype(credittype_subInvoiceList);
                    JSONArray jsonArray_attr = jsonObject_key.getJSONArray("attr");
                    for (int i2 = 0; i2 < jsonArray_attr.length(); i2++) {
                        JSONObject jsonObject_attr = jsonArray_attr.getJSONObject(i2);
                        String id = jsonObject_attr.getString("id");
                        String name_attr = jsonObject_attr.getString("name");
                        String value = jsonObject_attr.getString("value");
                        if (id.equals(attr1)) {
                            dfhOrderListData.setAttr1Value(value);
                            dfhOrderListData.setAttr1Name(name_attr);
                        } else if (id.equals(attr2)) {
                            dfhOrderListData.setAttr2Name(name_attr);
                            dfhOrderListData.setAttr2Value(value);
                        }
                    }

                    String active_cut = jsonObject_key.getString("active_cut");
                    dfhOrderListData.setActive_cut(active_cut);
                    // This overwrites the id set from the key at the top of the loop, so the
                    // stored id is the value of this field.
                    String  id = jsonObject_key.getString("id");
                    dfhOrderListData.setId(id);
                    String pid = jsonObject_key.getString("pid");
                    dfhOrderListData.setPid(pid);
                    dfhOrderListDatas.add(dfhOrderListData);
                }
                dfhOrderAllData.setDatas(statusStat, invoiceid, created, paytime, freight, coupon, balance, pinPaiName, status, info, dfhOrderListDatas, applyListDatas);
                dfhOrderAllDatas.add(dfhOrderAllData);
            }
        } catch (Exception e) {

            // Failures are logged with their message; as in the other order parsers, orders parsed
            // before the failure are still returned.
            MyLog.e("GetDfhOrder",e.getMessage());

        }

        return dfhOrderAllDatas;
    }

    /**
     * 待收货列表解析
     *
     * @return
     */
    public static Object GetDshOrder(String jsonStr) {


        // Each order here also carries expressList shipment records and tradeno, and no statusStat
        // count is read. Orders are added after full parsing, so a malformed order stops the loop
        // and keeps only the earlier ones.
        List<DshOrderAllData> dshOrderAllDatas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String totalRecord = jsonObject_msg.getString("totalRecord");
            String pageSize = jsonObject_msg.getString("pageSize");
            String page = jsonObject_msg.getString("page");
            String totalPage = jsonObject_msg.getString("totalPage");
            JSONArray jsonArray_invoicelist = jsonObject_msg.getJSONArray("invoicelist");
            for (int i = 0; i < jsonArray_invoicelist.length(); i++) {
                JSONObject jsoObject_invoicelist = jsonArray_invoicelist.getJSONObject(i);
                DshOrderAllData dshOrderAllData = new DshOrderAllData();
                String invoiceid = jsoObject_invoicelist.getString("invoiceid");
                String created = jsoObject_invoicelist.getString("created");
                String paytime = jsoObject_invoicelist.getString("paytime");
                String freight = jsoObject_invoicelist.getString("freight");
                String coupon = jsoObject_invoicelist.getString("coupon");
                String balance = jsoObject_invoicelist.getString("balance");
                String tradeno = jsoObject_invoicelist.getString("tradeno");
                dshOrderAllData.setPage(page);
                dshOrderAllData.setPageSize(pageSize);
                dshOrderAllData.setTotalRecord(totalRecord);
                dshOrderAllData.setTotalPage(totalPage);
                String remark = jsoObject_invoicelist.getString("remark");
                dshOrderAllData.setRemark(remark);
                String credittype = jsoObject_invoicelist.getString("credittype");
                String status = jsoObject_invoicelist.getString("status");
                DshOrderAllData.UserInfo userInfo = new DshOrderAllData.UserInfo();
                String name = jsoObject_invoicelist.getString("name");
                String tel = jsoObject_invoicelist.getString("tel");
                String addressname = jsoObject_invoicelist.getString("addressname");
                String address = jsoObject_invoicelist.getString("address");
                String zip = jsoObject_invoicelist.getString("zip");
                userInfo.setName(name);
                userInfo.setTel(tel);
                userInfo.setAddressName(addressname);
                userInfo.setAddress(address);
                userInfo.setZip(zip);
                // expressList is required and kept in response order; each record needs id,
                // status, created, expressid and express.
                JSONArray jsonArray_expressList = jsoObject_invoicelist.getJSONArray("expressList");
                List<DshOrderAllData.ExpressListData> expressListDatas = new ArrayList<>();
                for (int j = 0; j < jsonArray_expressList.length(); j++) {
                    JSONObject jsonObject_expressList = jsonArray_expressList.getJSONObject(j);
                    String id = jsonObject_expressList.getString("id");
                    String status_expressList = jsonObject_expressList.getString("status");
                    String expressCreated = jsonObject_expressList.getString("created");
                    String expressid = jsonObject_expressList.getString("expressid");
                    String express = jsonObject_expressList.getString("express");
                    DshOrderAllData.ExpressListData expressListData = new DshOrderAllData.ExpressListData();
                    expressListData.setId(id);
                    expressListData.setStatus(status_expressList);
                    expressListData.setCreated(expressCreated);
                    expressListData.setExpressid(expressid);
                    expressListData.setExpress(express);
                    expressListDatas.add(expressListData);
                }


                // As in the other order parsers, only the last brand's name survives the loop.
                JSONObject jsonObject_brandList = jsoObject_invoicelist.getJSONObject("brandList");
                Iterator<String> iterator_brandList = jsonObject_brandList.keys();
                String pinPaiName = "";
                while (iterator_brandList.hasNext()) {
                    String key = iterator_brandList.next();
                    JSONObject jsonObject_key = jsonObject_brandList.getJSONObject(key);
                    pinPaiName = jsonObject_key.getString("name");

                }
                JSONObject jsonObject_subInvoiceList = jsoObject_invoicelist.getJSONObject("subInvoiceList");
                Iterator<String> iterator = jsonObject_subInvoiceList.keys();
                List<DshOrderAllData.DshOrderListData> dshOrderListDatas = new ArrayList<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject jsonObject_key = jsonObject_subInvoiceList.getJSONObject(key);
                    DshOrderAllData.DshOrderListData dshOrderListData = new DshOrderAllData.DshOrderListData();
                    // The line item id is the subInvoiceList key itself, not a field inside the
                    // value.
                    String id = key;
                    dshOrderListData.setId(id);
                    String pic = jsonObject_key.getString("pic");
                    String pid = jsonObject_key.getString("pid");
                    String name_subInvoiceList = jsonObject_key.getString("name");
                    String market_price = jsonObject_key.getString("market_price");
                    String price = jsonObject_key.getString("price");
                    String num = jsonObject_key.getString("num");
                    String credittype_subInvoiceList = jsonObject_key.getString("credittype");
                    String active_cut = jsonObject_key.getString("active_cut");

                    dshOrderListData.setPid(pid);
                    dshOrderListData.setPic(pic);
                    dshOrderListData.setName(name_subInvoiceList);
                    dshOrderListData.setMarket_price(market_price);
                    dshOrderListData.setPrice(price);
                    dshOrderListData.setNum(num);
                    dshOrderListData.setCredittype(credittype_subInvoiceList);
                    dshOrderListData.setActive_cut(active_cut);
                    String attr1 = jsonObject_key.getString("attr1");
                    String attr2 = jsonObject_key.getString("attr2");
                    JSONArray jsonArray_attr = jsonObject_key.getJSONArray("attr");
                    for (int i2 = 0; i2 < jsonArray_attr.length(); i2++) {
                        JSONObject jsonObject_attr = jsonArray_attr.getJSONObject(i2);
                        String idx = jsonObject_attr.getString("id");
                        String name_attr = jsonObject_attr.getString("name");
                        String value = jsonObject_attr.getString("value");
                        if (idx.equals(attr1)) {
                            dshOrderListData.setAttr1Value(value);
                            dshOrderListData.setAttr1Name(name_attr);
                        } else if (idx.equals(attr2)) {
                            dshOrderListData.setAttr2Name(name_attr);
                            dshOrderListData.setAttr2Value(value);
                        }
                    }

                    // operate is optional per line item; items without it get no operate map, so
                    // callers must allow for an unset map.
                    if (jsonObject_key.has("operate")){
                        Map<String, String> singleProductMap = new HashMap<String, String>();
                        JSONArray jsonArr =  jsonObject_key.getJSONArray("operate");
                        for(int ai=0;ai<jsonArr.length();ai++){
                            String op = jsonArr.getString(ai);
                            singleProductMap.put(op, op);
                        }
                        dshOrderListData.setOperates(singleProductMap);
                    }

                    dshOrderListDatas.add(dshOrderListData);
                }


                // Here a failure anywhere in applyList, including a missing key, sets the list to
                // null, so callers see either the full sorted list or null, never a partial one.
                List<DshOrderAllData.ApplyListData> applyListDatas = new ArrayList<>();
                try {

                    JSONObject jsonObject_applyList = jsoObject_invoicelist.getJSONObject("applyList");
                    Iterator<String> iterator_applyList = jsonObject_applyList.keys();

                    List<String> strings_Sort = new ArrayList<>();
                    while (iterator_applyList.hasNext()) {
                        String key = iterator_applyList.next();
                        strings_Sort.add(key);
                    }
                    Collections.sort(strings_Sort);
                    for (int j = 0; j < strings_Sort.size(); j++) {
                        String key = strings_Sort.get(j);
                        JSONObject jsonObject_key = jsonObject_applyList.getJSONObject(key);
                        String s = jsonObject_key.getString("status");
                        String type = jsonObject_key.getString("type");
                        DshOrderAllData.ApplyListData applyListData = new DshOrderAllData.ApplyListData();
                        // The record id is taken from the key; unlike GetDfhOrder the record's own
                        // id field is not read, while type is.
                        applyListData.setId(key);
                        applyListData.setStatus(s);
                        applyListData.setType(type);
                        applyListDatas.add(applyListData);
                    }
                } catch (Exception e) {
                    applyListDatas = null;
                    Log.e("TAG", "申请对象 Json数据解析 ...出异常了");
                    e.printStackTrace();
                }
                // The argument order here differs from GetDfkOrder and GetDfhOrder: tradeno sits
                // after balance and the express list comes last.
                dshOrderAllData.setDatas(invoiceid, created, paytime, freight, coupon, balance, tradeno, pinPaiName, status, userInfo, dshOrderListDatas, applyListDatas, expressListDatas);
                dshOrderAllDatas.add(dshOrderAllData);
            }
        } catch (Exception e) {

        }

        return dshOrderAllDatas;

    }

    /**
     * 已完成列表解析
     *
     * @return
     */
    public static Object GetCompleteOrder(String jsonStr) {


        // Completed orders follow the GetDshOrder layout plus an optional order-level operate set,
        // per-record pid in applyList, and a modify field on each express record. A failing order
        // stops the loop and drops later orders silently.
        List<CompleteOrderAllData> completeOrderAllDatas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String totalRecord = jsonObject_msg.getString("totalRecord");
            String pageSize = jsonObject_msg.getString("pageSize");
            String page = jsonObject_msg.getString("page");
            String totalPage = jsonObject_msg.getString("totalPage");
            JSONArray jsonArray_invoicelist = jsonObject_msg.getJSONArray("invoicelist");
            int length = jsonArray_invoicelist.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsoObject2 = jsonArray_invoicelist.getJSONObject(i);
                String invoiceid = jsoObject2.getString("invoiceid");
                String created = jsoObject2.getString("created");
                String paytime = jsoObject2.getString("paytime");
                String freight = jsoObject2.getString("freight");
                String coupon = jsoObject2.getString("coupon");
                String balance = jsoObject2.getString("balance");
                String credittype = jsoObject2.getString("credittype");
                String status = jsoObject2.getString("status");
                CompleteOrderAllData completeOrderAllData = new CompleteOrderAllData();
                completeOrderAllData.setPage(page);
                completeOrderAllData.setPageSize(pageSize);
                completeOrderAllData.setTotalRecord(totalRecord);
                completeOrderAllData.setTotalPage(totalPage);
                CompleteOrderAllData.UserInfo userInfo = new CompleteOrderAllData.UserInfo();
                String name = jsoObject2.getString("name");
                String tel = jsoObject2.getString("tel");
                String addressname = jsoObject2.getString("addressname");
                String address = jsoObject2.getString("address");
                String zip = jsoObject2.getString("zip");
                userInfo.setName(name);
                userInfo.setTel(tel);
                userInfo.setAddressName(addressname);
                userInfo.setAddress(address);
                userInfo.setZip(zip);
                String remark = jsoObject2.getString("remark");
                completeOrderAllData.setRemark(remark);
                // Express records must also carry modify here; a record without it drops the whole
                // order.
                JSONArray jsonArray_expressList = jsoObject2.getJSONArray("expressList");
                List<CompleteOrderAllData.ExpressListData> expressListDatas = new ArrayList<>();
                for (int j = 0; j < jsonArray_expressList.length(); j++) {
                    JSONObject jsonObject_expressList = jsonArray_expressList.getJSONObject(j);
                    String id = jsonObject_expressList.getString("id");
                    String status_expressList = jsonObject_expressList.getString("status");
                    String expressCreated = jsonObject_expressList.getString("created");
                    String expressid = jsonObject_expressList.getString("expressid");
                    String express = jsonObject_expressList.getString("express");
                    String modify = jsonObject_expressList.getString("modify");
                    CompleteOrderAllData.ExpressListData expressListData = new CompleteOrderAllData.ExpressListData();
                    expressListData.setId(id);
                    expressListData.setStatus(status_expressList);
                    expressListData.setCreated(expressCreated);
                    expressListData.setExpressid(expressid);
                    expressListData.setExpress(express);
                    expressListData.setModify(modify);
                    expressListDatas.add(expressListData);
                }

                //判断是否有operate字段
                if (jsoObject2.has("operate")){
                    // The order-level operate array is optional; when present its strings become a
                    // map from each value to itself, and when absent no map is set on the order.
                    JSONArray jsonArrayOperates = jsoObject2.getJSONArray("operate");
                    Map<String, String> operates = new HashMap<String, String>();
                    for(int j=0;j<jsonArrayOperates.length();j++){
                        String operate = jsonArrayOperates.getString(j);
                        Log.e("TAG", "=====> "+operate);
                        operates.put(operate, operate);
                    }
                    completeOrderAllData.setOperates(operates);
                }

                // Only the last brand's name is kept after the loop.
                JSONObject jsonObject_brandList = jsoObject2.getJSONObject("brandList");
                Iterator<String> iterator_brandList = jsonObject_brandList.keys();
                String pinPaiName = "";
                while (iterator_brandList.hasNext()) {
                    String key = iterator_brandList.next();
                    JSONObject jsonObject_key = jsonObject_brandList.getJSONObject(key);
                    pinPaiName = jsonObject_key.getString("name");
                }
                // applyList must exist, since get throws when it is absent and the order is
                // dropped. An array value, which carries no records, is turned into a single blank
                // ApplyListData, so the list holds one entry; an object value is read as sorted
                // records.
                Object obj = jsoObject2.get("applyList");
                List<CompleteOrderAllData.ApplyListData> apListDatas = new ArrayList<CompleteOrderAllData.ApplyListData>();
                if( obj instanceof JSONArray ){
                    jsoObject2.getJSONArray("applyList");

                    CompleteOrderAllData.ApplyListData applyListData = new CompleteOrderAllData.ApplyListData();

                    apListDatas.add(applyListData);
                }else{
                    JSONObject jsonObject_applyList = jsoObject2.getJSONObject("applyList");
                    Iterator<String> iterator_applyList = jsonObject_applyList.keys();

                    List<String> strings_Sort = new ArrayList<>();
                    while (iterator_applyList.hasNext()) {
                        String key = iterator_applyList.next();
                        strings_Sort.add(key);
                    }
                    // Same string sort as in GetDfhOrder, so "10" precedes "9"; each record needs
                    // id, pid, status and type.
                    Collections.sort(strings_Sort);
                    for (int j = 0; j < strings_Sort.size(); j++) {
                        String key = strings_Sort.get(j);
                        JSONObject jsonObject_key = jsonObject_applyList.getJSONObject(key);
                        String apid = jsonObject_key.getString("id");
                        String pids = jsonObject_key.getString("pid");
                        String s = jsonObject_key.getString("status");
                        String type = jsonObject_key.getString("type");
                        CompleteOrderAllData.ApplyListData applyListData = new CompleteOrderAllData.ApplyListData();
                        applyListData.setId(apid);
                        applyListData.setStatus(s);
                        applyListData.setType(type);
                        applyListData.setPid(pids);
                        apListDatas.add(applyListData);

                    }

                }
                JSONObject jsonObject_subInvoiceList = jsoObject2.getJSONObject("subInvoiceList");
                Iterator<String> iterator = jsonObject_subInvoiceList.keys();
                List<CompleteOrderAllData.CompleteOrderListData> completeOrderListDatas = new ArrayList<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject jsonObject_key = jsonObject_subInvoiceList.getJSONObject(key);
                    CompleteOrderAllData.CompleteOrderListData completeOrderListData = new CompleteOrderAllData.CompleteOrderListData();
                    // The line item id is the subInvoiceList key; pid is read from the value right
                    // after it.
                    completeOrderListData.setId(key);
                    String pid = jsonObject_key.getString("pid");
                    completeOrderListData.setPid(pid);
                    String pic = jsonObject_key.getString("pic");
                    String name_subInvoiceList = jsonObject_key.getString("name");
                    String market_price = jsonObject_key.getString("market_price");
                    String price = jsonObject_key.getString("price");
                    String num = jsonObject_key.getString("num");
                    String credittype_subInvoiceList = jsonObject_key.getString("credittype");
                    String active_cut = jsonObject_key.getString("active_cut");
                    completeOrderListData.setPic(pic);
                    completeOrderListData.setName(name_subInvoiceList);
                    completeOrderListData.setMarket_price(market_price);
                    completeOrderListData.setPrice(price);
                    completeOrderListData.setNum(num);
                    completeOrderListData.setCredittype(credittype_subInvoiceList);
                    completeOrderListData.setActive_cut(active_cut);
                    String attr1 = jsonObject_key.getString("attr1");
                    String attr2 = jsonObject_key.getString("attr2");
                    JSONArray jsonArray_attr = jsonObject_key.getJSONArray("attr");
                    for (int i2 = 0; i2 < jsonArray_attr.length(); i2++) {
                        JSONObject jsonObject_attr = jsonArray_attr.getJSONObject(i2);
                        String id = jsonObject_attr.getString("id");
                        String name_attr = jsonObject_attr.getString("name");
                        String value = jsonObject_attr.getString("value");
                        if (id.equals(attr1)) {
                            completeOrderListData.setAttr1Value(value);
                            completeOrderListData.setAttr1Name(name_attr);
                        } else if (id.equals(attr2)) {
                            completeOrderListData.setAttr2Name(name_attr);
                            completeOrderListData.setAttr2Value(value);
                        }
                    }

                    // Per-item operate is optional and handled like the order-level one, as a
                    // self-keyed map.
                    if (jsonObject_key.has("operate")){
                        Map<String, String> singleProductMap = new HashMap<String, String>();
                        JSONArray jsonArr =  jsonObject_key.getJSONArray("operate");
                        for(int ai=0;ai<jsonArr.length();ai++){
                            String op = jsonArr.getString(ai);
                            singleProductMap.put(op, op);
                        }
                        completeOrderListData.setOperates(singleProductMap);
                    }


                    completeOrderListDatas.add(completeOrderListData);
                }
                // Argument order matches GetShOrder: items before the apply records, then user
                // info and express records.
                completeOrderAllData.setDatas(invoiceid, created, paytime, freight, coupon, balance, pinPaiName, status, completeOrderListDatas, apListDatas, userInfo, expressListDatas);
                completeOrderAllDatas.add(completeOrderAllData);
            }
        } catch (Exception e) {

        }

        return completeOrderAllDatas;
    }

    /**
     * 售后列表解析
     *
     * @return
     */
    public static Object GetShOrder(String jsonStr) {


        // After-sale orders use the same layout as completed orders, but applyList is handled with
        // nested try blocks: a missing applyList gives null, and a bad record keeps the records
        // sorted and parsed before it.
        List<ShOrderAllData> shOrderAllDatas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String totalRecord = jsonObject_msg.getString("totalRecord");
            String pageSize = jsonObject_msg.getString("pageSize");
            String page = jsonObject_msg.getString("page");
            String totalPage = jsonObject_msg.getString("totalPage");
            JSONArray jsonArray_invoicelist = jsonObject_msg.getJSONArray("invoicelist");
            for (int i = 0; i < jsonArray_invoicelist.length(); i++) {
                JSONObject jsoObject2 = jsonArray_invoicelist.getJSONObject(i);
                ShOrderAllData shOrderAllData = new ShOrderAllData();
                String invoiceid = jsoObject2.getString("invoiceid");
                String created = jsoObject2.getString("created");
                String paytime = jsoObject2.getString("paytime");
                String freight = jsoObject2.getString("freight");
                String coupon = jsoObject2.getString("coupon");
                String balance = jsoObject2.getString("balance");
                String credittype = jsoObject2.getString("credittype");
                String status = jsoObject2.getString("status");
                shOrderAllData.setPage(page);
                shOrderAllData.setPageSize(pageSize);
                shOrderAllData.setTotalRecord(totalRecord);
                shOrderAllData.setTotalPage(totalPage);
                ShOrderAllData.UserInfo userInfo = new ShOrderAllData.UserInfo();
                String name = jsoObject2.getString("name");
                String tel = jsoObject2.getString("tel");
                String zip = jsoObject2.getString("zip");
                String addressname = jsoObject2.getString("addressname");
                String address = jsoObject2.getString("address");
                userInfo.setName(name);
                userInfo.setTel(tel);
                userInfo.setZip(zip);
                userInfo.setAddressName(addressname);
                userInfo.setAddress(address);
                String remark = jsoObject2.getString("remark");
                shOrderAllData.setRemark(remark);
                JSONArray jsonArray_expressList = jsoObject2.getJSONArray("expressList");
                List<ShOrderAllData.ExpressListData> expressListDatas = new ArrayList<>();
                for (int j = 0; j < jsonArray_expressList.length(); j++) {
                    JSONObject jsonObject_expressList = jsonArray_expressList.getJSONObject(j);
                    String id = jsonObject_expressList.getString("id");
                    String status_expressList = jsonObject_expressList.getString("status");
                    String expressCreated = jsonObject_expressList.getString("created");
                    String expressid = jsonObject_expressList.getString("expressid");
                    String express = jsonObject_expressList.getString("express");
                    String modify = jsonObject_expressList.getString("modify");
                    ShOrderAllData.ExpressListData expressListData = new ShOrderAllData.ExpressListData();
                    expressListData.setId(id);
                    expressListData.setStatus(status_expressList);
                    expressListData.setCreated(expressCreated);
                    expressListData.setExpressid(expressid);
                    expressListData.setExpress(express);
                    expressListData.setModify(modify);
                    expressListDatas.add(expressListData);
                }

                JSONObject jsonObject_brandList = jsoObject2.getJSONObject("brandList");
                Iterator<String> iterator_brandList = jsonObject_brandList.keys();
                String pinPaiName = "";
                while (iterator_brandList.hasNext()) {
                    String key = iterator_brandList.next();
                    JSONObject jsonObject_key = jsonObject_brandList.getJSONObject(key);
                    pinPaiName = jsonObject_key.getString("name");
                }
                // Starts as null and becomes a list only once applyList is found as an object, so
                // callers must handle both null and a possibly partial list.
                List<ShOrderAllData.ApplyListData> apListDatas = null;
                try {
                    JSONObject jsonObject_applyList = jsoObject2.getJSONObject("applyList");
                    Iterator<String> iterator_applyList = jsonObject_applyList.keys();
                    apListDatas = new ArrayList<>();
                    try {

                        List<String> strings_Sort = new ArrayList<>();
                        while (iterator_applyList.hasNext()) {
                            String key = iterator_applyList.next();
                            strings_Sort.add(key);
                        }
                        // Keys sorted as strings before the records are read, as in the other
                        // order parsers.
                        Collections.sort(strings_Sort);
                        for (int j = 0; j < strings_Sort.size(); j++) {

                            String key = strings_Sort.get(j);
                            JSONObject jsonObject_key = jsonObject_applyList.getJSONObject(key);
                            String applyList_id = jsonObject_key.getString("id");
                            String s = jsonObject_key.getString("status");
                            String type = jsonObject_key.getString("type");
                            ShOrderAllData.ApplyListData applyListData = new ShOrderAllData.ApplyListData();
                            applyListData.setId(applyList_id);
                            applyListData.setStatus(s);
                            applyListData.setType(type);
                            apListDatas.add(applyListData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // subInvoiceList is required; each key becomes the item id and pid, pic, name,
                // prices, num, credittype, active_cut, attr1, attr2 and attr are all required.
                JSONObject jsonObject_subInvoiceList = jsoObject2.getJSONObject("subInvoiceList");
                Iterator<String> iterator = jsonObject_subInvoiceList.keys();
                List<ShOrderAllData.ShOrderListData> shOrderListDatas = new ArrayList<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject jsonObject_key = jsonObject_subInvoiceList.getJSONObject(key);
                    ShOrderAllData.ShOrderListData shOrderListData = new ShOrderAllData.ShOrderListData();
                    shOrderListData.setId(key);
                    String pid = jsonObject_key.getString("pid");
                    shOrderListData.setPid(pid);
                    String pic = jsonObject_key.getString("pic");
                    String name_subInvoiceList = jsonObject_key.getString("name");
                    String market_price = jsonObject_key.getString("market_price");
                    String price = jsonObject_key.getString("price");
                    String num = jsonObject_key.getString("num");
                    String credittype_subInvoiceList = jsonObject_key.getString("credittype");
                    String active_cut = jsonObject_key.getString("active_cut");
                    shOrderListData.setPic(pic);
                    shOrderListData.setName(name_subInvoiceList);
                    shOrderListData.setMarket_price(market_price);
                    shOrderListData.setPrice(price);
                    shOrderListData.setNum(num);
                    shOrderListData.setCredittype(credittype_subInvoiceList);
                    shOrderListData.setActive_cut(active_cut);
                    String attr1 = jsonObject_key.getString("attr1");
                    String attr2 = jsonObject_key.getString("attr2");
                    JSONArray jsonArray_attr = jsonObject_key.getJSONArray("attr");
                    for (int i2 = 0; i2 < jsonArray_attr.length(); i2++) {
                        JSONObject jsonObject_attr = jsonArray_attr.getJSONObject(i2);
                        String id = jsonObject_attr.getString("id");
                        String name_attr = jsonObject_attr.getString("name");
                        String value = jsonObject_attr.getString("value");
                        if (id.equals(attr1)) {
                            shOrderListData.setAttr1Value(value);
                            shOrderListData.setAttr1Name(name_attr);
                        } else if (id.equals(attr2)) {
                            shOrderListData.setAttr2Name(name_attr);
                            shOrderListData.setAttr2Value(value);
                        }
                    }

                    //判断是否有operate字段
                    if (jsonObject_key.has("operate")){
                        // Built only when the item has an operate array; the map holds each string
                        // as both key and value.
                        Map<String, String> operates = new HashMap<String, String>();
                        JSONArray jsonArrOperate = jsonObject_key.getJSONArray("operate");
                        for(int j=0;j<jsonArrOperate.length();j++){
                            String operate = jsonArrOperate.getString(j);
                            operates.put(operate, operate);
                        }
                        shOrderListData.setOperates(operates);
                    }
                    shOrderListDatas.add(shOrderListData);
                }
                shOrderAllData.setDatas(invoiceid, created, paytime, freight, coupon, balance, pinPaiName, status, shOrderListDatas, apListDatas, userInfo, expressListDatas);
                shOrderAllDatas.add(shOrderAllData);
            }
        } catch (Exception e) {

        }

        return shOrderAllDatas;
    }

	/**
	 * 获取售后跟踪信息
	 * @param jsonStr
	 * @return
	 */
	public static Object getAfterSaleTrack(String jsonStr) {
		// Returns a non-null AfterSaleTrack; now_time, operate and info are required, and the
		// three setters run only after all of them parse, so any JSONException leaves the object
		// empty.
		AfterSaleTrack afterSaleTrack = new AfterSaleTrack();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject jsonMsg = jsonObj.getJSONObject("msg");
			String now_time = jsonMsg.getString("now_time");

			//操作
			Map<String, String> operates = new HashMap<String, String>();
			// Each operate string maps to itself, so the map works as a set of the listed strings
			// with duplicates merged.
			JSONArray jsonOperates = jsonMsg.getJSONArray("operate");
			for(int j=0;j<jsonOperates.length();j++){
				String operate = jsonOperates.getString(j);
				operates.put(operate, operate);
			}

			//信息
			JSONArray jsonInfos = jsonMsg.getJSONArray("info");
			List<AfterSaleTrack.Info> infos = new ArrayList<AfterSaleTrack.Info>();
			for(int i=0;i<jsonInfos.length();i++){
				JSONObject jsonInfo = jsonInfos.getJSONObject(i);
				AfterSaleTrack.Info info = new AfterSaleTrack.Info();
				// Keys are dispatched by name, so the order of fields within an info object does
				// not matter, unrecognised keys are ignored, and fields absent from an entry stay
				// unset on its Info.
				Iterator<String> keys = jsonInfo.keys();
				while(keys.hasNext()){
					String key = keys.next();
					if(key.equals("remark")){
						info.setRemark(jsonInfo.getString(key));
					}else if(key.equals("text")){
						info.setText(jsonInfo.getString(key));
					}else if(key.equals("time")){
						info.setTime(jsonInfo.getString(key));
					}else if(key.equals("expires")){
						info.setExpires(jsonInfo.getString(key));
					}else if(key.equals("pic")){
						// pic is an array of URL strings copied in order; a non-array pic value
						// throws and ends the whole parse.
						List<String> picUrls = new ArrayList<String>();
						JSONArray jsonPicUrls = jsonInfo.getJSONArray(key);
						for(int j=0;j<jsonPicUrls.length();j++){
							picUrls.add(jsonPicUrls.getString(j));
						}
						info.setPicUrls(picUrls);
					}else if(key.equals("title")){
						info.setTitle(jsonInfo.getString(key));
					}else if(key.equals("operater")){
						info.setOperater(jsonInfo.getString(key));
					}
				}
				infos.add(info);
			}

			// The info entries keep the order of the info array.
			afterSaleTrack.setInfos(infos);
			afterSaleTrack.setNow_time(now_time);
			afterSaleTrack.setOperaters(operates);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return afterSaleTrack;
	}

    /**
     * Parses wallet figures from three msg sub-objects, bouns, refund and oshopbonus, which share
     * the field names sucessmoney, aotumoney, allcash, cancash and djcash; their values land in
     * three parallel setter groups. When error is true only the msg text is kept.
     */
    public static Object GetConsultList2(String jsonStr){
        MywalletDetailData data = new MywalletDetailData();
        JSONObject jsonObject = null;

        try
        {
            jsonObject = new JSONObject(jsonStr);
            // The flag is stored first, so it is available even when the payload below fails to
            // parse.
            data.setError(jsonObject.getBoolean("error"));

            if(! data.isError())
            {
                // error is false
                JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                JSONObject jsonObject2 = jsonObject1.getJSONObject("bouns");
                // Values arrive as strings and go through Double.parseDouble; a non-numeric value,
                // or the text "null", throws NumberFormatException, which the general catch
                // handles like any other failure, leaving the remaining groups unset.
                data.setSucessmoney(Double.parseDouble(jsonObject2.getString("sucessmoney")));
                data.setAotumoney(Double.parseDouble(jsonObject2.getString("aotumoney")));
                data.setAllcash(jsonObject2.getString("allcash"));
                // cancash and djcash go through double and back to text, so "12" is stored as
                // "12.0" and "3.50" as "3.5"; allcash is stored exactly as received.
                data.setCancash(Double.parseDouble(jsonObject2.getString("cancash"))+"");
                data.setDjcash(Double.parseDouble(jsonObject2.getString("djcash"))+"");
                data.setPreTaxBonus(jsonObject2.getString("pre_tax_bonus"));

                // The refund group fills the setters with the 1 suffix, in the same field order as
                // the bonus group above.
                JSONObject jsonObject3 = jsonObject1.getJSONObject("refund");
                data.setSucessmoney1(Double.parseDouble(jsonObject3.getString("sucessmoney")));
                data.setAotumoney1(Double.parseDouble(jsonObject3.getString("aotumoney")));
                data.setAllcash1(jsonObject3.getString("allcash"));
                data.setCancash1(Double.parseDouble(jsonObject3.getString("cancash"))+"");
                data.setDjcash1(Double.parseDouble(jsonObject3.getString("djcash"))+"");

                // The third group fills the setters with the Oshop prefix; it is read last, so a
                // failure in an earlier group leaves it unset.
                JSONObject oshopBonusOj = jsonObject1.getJSONObject("oshopbonus");
                data.setOshop_sucessmoney(Double.parseDouble(oshopBonusOj.getString("sucessmoney")));
                data.setOshop_aotumoney(Double.parseDouble(oshopBonusOj.getString("aotumoney")));
                data.setOshop_allcash(oshopBonusOj.getString("allcash"));
                data.setOshop_cancash(Double.parseDouble(oshopBonusOj.getString("cancash"))+"");
                data.setOshop_djcash(Double.parseDouble(oshopBonusOj.getString("djcash"))+"");

            }else
            {
                // On error true, msg is expected to be the error text.
                data.setMsg(jsonObject.getString("msg"));

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("wyp", "" + e.getMessage());
        }

        return data;
    }


    /**
     * Lists bank cards: each cardlist entry is passed to setDatas3 together with an icon URL built
     * from its cardtype. The holder name comes from the "name" key and the bank name from the
     * "address" key.
     */
    public static Object GetConsultList3(String jsonStr){
        boolean errorCode = false;
        ConsultAllData data3 = null;
        JSONObject jsonObject = null;

        try
        {
            jsonObject = new JSONObject(jsonStr);
            data3 = new ConsultAllData();
            errorCode = jsonObject.getBoolean("error");

            if(!errorCode)
            {
                // error is false
                JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                JSONArray jsonArray = jsonObject1.getJSONArray("cardlist");

                for (int i = 0; i < jsonArray.length(); i++) {

                    // The cast expects each element to be an object; a non-object element raises
                    // ClassCastException, which the general catch handles, ending the loop.
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    String cardId = jsonObject2.getString("id");
                    String card = jsonObject2.getString("card");
                    String cardtype = jsonObject2.getString("cardtype");
                    String cardHolderName = jsonObject2.getString("name");
                    String bankName = jsonObject2.getString("address");
                    String province = jsonObject2.getString("province");
                    String city = jsonObject2.getString("city");
                    String district = jsonObject2.getString("district");

                    //组装出银行卡的图标URL
                    StringBuffer sb = new StringBuffer();
                    // The icon URL is a fixed image prefix, then the cardtype value, then ".png";
                    // e.g. cardtype "3" produces a URL ending in "bank3.png".
                    sb.append("http://public.shop.example//images/bank").append(jsonObject2.getString("cardtype")).append(".png");

                    String bankCardIconUrl = sb.toString();
                    String bankCardNum = card;
                    data3.setDatas3(bankCardIconUrl, bankName, bankCardNum, cardHolderName, cardId, cardtype, province, city, district);

                }
            }else
            {
                if(errorCode)
                {
                    data3.setErrorMessage(jsonObject.getString("msg"));
                }

            }
            // Runs after both branches, so the flag is set whether cards or an error message were
            // read.
            data3.setErrorCode(errorCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return data3;
    }


    /**
     * Lists selectable banks; msg.banks_icon is a template in which the placeholder "{id}" is
     * replaced by each bank's id to give that bank's icon URL.
     */
    public static Object GetConsultList4(String jsonStr){
        boolean errorCode = false;
        ConsultAllData data4 = null;
        JSONObject jsonObject = null;

        try
        {
            jsonObject = new JSONObject(jsonStr);
            data4 = new ConsultAllData();
            errorCode = jsonObject.getBoolean("error");

            if(!errorCode)
            {
                // error is false
                JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                // The template is read once and reused for every bank in the list.
                String bankIcon = jsonObject1.getString("banks_icon");
                JSONArray jsonArray = jsonObject1.getJSONArray("banks");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    String bankId = jsonObject2.getString("id");
                    // For example, a template ending "/{id}.png" and id "7" give a URL ending
                    // "/7.png"; every occurrence of the placeholder is replaced, and a template
                    // without it is used unchanged.
                    String bankIconUrl = bankIcon.replace("{id}", bankId);
                    String bankName = jsonObject2.getString("name");
                    data4.setDatas4(bankIconUrl,bankName,bankId);

                }


            }else
            {
                if(errorCode)
                {
                    data4.setErrorMessage(jsonObject.getString("msg"));


                }

            }

            data4.setErrorCode(errorCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("wyp", "" + e.getMessage());
        }

        return data4;
    }


    /**
     * Returns a List of DeliveryAddressAllData filled from the msg array; each record passes its
     * thirteen fields to setDatas in the fixed order uid, id, zip, phone, def, created, address,
     * tel, name, province, modify, district, city.
     */
    public static Object GetDeliveryAddress(String jsonStr) {

        List<DeliveryAddressAllData> listdata = new ArrayList<>();
        try {
            DeliveryAddressAllData deliveryAddressAllData = new DeliveryAddressAllData();
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray_msg = jsonObject.getJSONArray("msg");
            for (int i = 0; i < jsonArray_msg.length(); i++) {
                JSONObject jsonObject2 = jsonArray_msg.getJSONObject(i);
                String uid = jsonObject2.getString("uid");
                String id = jsonObject2.getString("id");
                String zip = jsonObject2.getString("zip");
                String phone = jsonObject2.getString("phone");
                String def = jsonObject2.getString("def");
                String created = jsonObject2.getString("created");
                String address = jsonObject2.getString("address");
                String tel = jsonObject2.getString("tel");
                String name = jsonObject2.getString("name");
                String province = jsonObject2.getString("province");
                String modify = jsonObject2.getString("modify");
                String district = jsonObject2.getString("district");
                String city = jsonObject2.getString("city");
                deliveryAddressAllData.setDatas(uid, id, zip, phone, def, created, address, tel, name, province, modify, district, city);
                listdata.add(deliveryAddressAllData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("wyp", "" + e.getMessage());
        }
        return listdata;
    }

    /**
     * Returns null only when the string is not valid JSON; otherwise it returns an
     * AccountAllMessage that is filled only when error is false and every required field is
     * present.
     */
    public static Object getAccountMesesage(String json) {
        AccountAllMessage accountMes = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            accountMes = new AccountAllMessage();
            boolean errorCode = jsonObject.getBoolean("error");
            if (!errorCode) {
                JSONObject jsonObject2 = jsonObject.getJSONObject("msg");
                // uid, province, city and time use optInt, which yields 0 for a missing or
                // non-numeric value instead of throwing; realname, nickname, identity, address,
                // birthday and pic use getString and are required.
                int id = jsonObject2.optInt("uid");//uid
                String account_name = jsonObject2.getString("realname");//realname
                String nick_name = jsonObject2.getString("nickname");//nickname
                String identity_num = jsonObject2.getString("identity");
                String address = jsonObject2.getString("address");//地址
                String birthday = jsonObject2.getString("birthday");//生日
                String pic = jsonObject2.getString("pic");//头像

                // The name provice is used as it stands; it carries the optInt value of the
                // "province" key.
                int provice = jsonObject2.optInt("province");
                int city = jsonObject2.optInt("city");
                int sex = 2;
                // sex defaults to 2 and is replaced only when the value is neither the text
                // "null", which is how getString renders a JSON null, nor blank; e.g. "1" gives 1
                // and a JSON null keeps 2. A non-numeric value still throws in getInt and skips
                // setDatas.
                if(jsonObject2.getString("sex")!=null&&!jsonObject2.getString("sex").equals("null") && !jsonObject2.getString("sex").equals("")){
                    sex = jsonObject2.getInt("sex");
                }
                int time = jsonObject2.optInt("time");
                // sign, email, email_verify, tel, tel_verify and tx_verify use optString, so
                // missing keys give a default value instead of aborting.
                String sign = jsonObject2.optString("sign");//签名

                String email = jsonObject2.optString("email");//邮箱
                String emailVerify = jsonObject2.optString("email_verify");//邮箱验证
                String tel = jsonObject2.optString("tel");//电话号码
                String telVerify = jsonObject2.optString("tel_verify");//电话验证

                String txVerify = jsonObject2.optString("tx_verify");//实名

                System.out.println(id + "========================");
                // setDatas takes seventeen values in a fixed positional order, with pic last;
                // changing the argument order would shift values into the wrong fields.
                accountMes.setDatas(id, account_name, nick_name, identity_num, address, sex, birthday,
                        provice, city, time, sign, email, emailVerify, tel, telVerify,txVerify,pic );
                Log.v("AccountAllMessageJson", jsonObject2.optInt("uid") + jsonObject2.getString("realname") +
                        jsonObject2.getString("nickname") + jsonObject2.getString("identity"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return accountMes;
    }
    /**
     * Hands the raw response back unparsed, so the caller receives the original string.
     */
    public static Object getSecurityTelephone(String json){
        return  json;
    }

    public static Object ShopMessage(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            HelpingCenter helpCenter = new HelpingCenter();
            boolean errorCode = jsonObject.getBoolean("error");
            if(!errorCode){
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for (int i =0;i<jsonArray.length();i++){
                    JSONObject job = jsonArray.getJSONObject(i);
                    String internent = job.getString("help_shopping");
                    helpCenter.setHelpShop(internent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    public static Object YUANFEI(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            new HelpingCenter();
            boolean errorCode = jsonObject.getBoolean("error");
            if(!errorCode){
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for (int i =0;i<jsonArray.length();i++){
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置默认地址
     *
     * @return
     */
    public static Object GetShouHuoDiZhiSheZhiMoRen(String jsonStr) {

        // error is stored before msg is read, so a reply without msg still returns the error text;
        // only JSONException is caught.
        ShouHuoDiZhiSheZhiMoRenAllData shouHuoDiZhiSheZhiMoRenAllData = new ShouHuoDiZhiSheZhiMoRenAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            shouHuoDiZhiSheZhiMoRenAllData.setError(error);
            String msg = jsonObject.getString("msg");
            shouHuoDiZhiSheZhiMoRenAllData.setMsg(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shouHuoDiZhiSheZhiMoRenAllData;
    }


    /**
     * 删除收货地址
     *
     * @return
     */
    public static Object GetShouHuoDiZhiDelete(String jsonStr) {

        // Same order as the other address parsers: the error text is saved, then msg; a failure
        // between the two leaves msg unset.
        ShouHuoDiZhiDeleteAllData shouHuoDiZhiDeleteAllData = new ShouHuoDiZhiDeleteAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            shouHuoDiZhiDeleteAllData.setError(error);
            String msg = jsonObject.getString("msg");
            shouHuoDiZhiDeleteAllData.setMsg(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shouHuoDiZhiDeleteAllData;
    }


    /**
     * 更新地址
     *
     * @return
     */
    public static Object GetShouHuoDiZhiUpdate(String jsonStr) {

        // Copies error then msg as text; the returned object is never null.
        ShouHuoDiZhiUpdateAllData shouHuoDiZhiUpdateAllData = new ShouHuoDiZhiUpdateAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            shouHuoDiZhiUpdateAllData.setError(error);
            String msg = jsonObject.getString("msg");
            shouHuoDiZhiUpdateAllData.setMsg(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shouHuoDiZhiUpdateAllData;
    }


    /**
     * 新增地址
     *
     * @return
     */
    public static Object GetShouHuoDiZhiAdd(String jsonStr) {

        // Stores error and msg in turn; a malformed string prints the exception and returns the
        // object with nothing set.
        ShouHuoDiZhiAddAllData shouHuoDiZhiAddAllData = new ShouHuoDiZhiAddAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            shouHuoDiZhiAddAllData.setError(error);
            String msg = jsonObject.getString("msg");
            shouHuoDiZhiAddAllData.setMsg(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shouHuoDiZhiAddAllData;
    }


    /**
     * 查看收货地址
     *
     * @return
     */
    public static Object GetShouHuoDiZhiSelect(String jsonStr) {

        // error is stored before the address array is read; setData runs only after every record
        // parses, so a failing record leaves the result with just the error text.
        ShouHuoDiZhiSelectAllData shouHuoDiZhiSelectAllData = new ShouHuoDiZhiSelectAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            shouHuoDiZhiSelectAllData.setError(error);
            JSONArray jsonArray_msg = jsonObject.getJSONArray("");
            List<ShouHuoDiZhiSelectAllData.ShouHuoDiZhiSelectData> shouHuoDiZhiSelectDatas = new ArrayList<>();
            for (int i = 0; i < jsonArray_msg.length(); i++) {
                ShouHuoDiZhiSelectAllData.ShouHuoDiZhiSelectData shouHuoDiZhiSelectData = new ShouHuoDiZhiSelectAllData.ShouHuoDiZhiSelectData();
                JSONObject jsonObject_msg = jsonArray_msg.getJSONObject(i);
                String uid = jsonObject_msg.getString("uid");
                String id = jsonObject_msg.getString("id");
                String zip = jsonObject_msg.getString("zip");
                String phone = jsonObject_msg.getString("phone");
                String def = jsonObject_msg.getString("def");
                String created = jsonObject_msg.getString("created");
                String address = jsonObject_msg.getString("address");
                String tel = jsonObject_msg.getString("tel");
                String name = jsonObject_msg.getString("name");
                String province = jsonObject_msg.getString("province");
                String modify = jsonObject_msg.getString("modify");
                String district = jsonObject_msg.getString("district");
                String city = jsonObject_msg.getString("city");
                shouHuoDiZhiSelectData.setUid(uid);
                shouHuoDiZhiSelectData.setId(id);
                shouHuoDiZhiSelectData.setZip(zip);
                shouHuoDiZhiSelectData.setPhone(phone);
                shouHuoDiZhiSelectData.setDef(def);
                shouHuoDiZhiSelectData.setCreated(created);
                shouHuoDiZhiSelectData.setAddress(address);
                shouHuoDiZhiSelectData.setTel(tel);
                shouHuoDiZhiSelectData.setName(name);
                shouHuoDiZhiSelectData.setProvince(province);
                shouHuoDiZhiSelectData.setModify(modify);
                shouHuoDiZhiSelectData.setDistrict(district);
                shouHuoDiZhiSelectData.setCity(city);
                shouHuoDiZhiSelectDatas.add(shouHuoDiZhiSelectData);
            }
            shouHuoDiZhiSelectAllData.setData(shouHuoDiZhiSelectDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shouHuoDiZhiSelectAllData;
    }



    /**
     * Returns a List of BuyListAllData, one per key of the msg object, each mapped by
     * MyJsonObject.toBean and then given its goods, fid, full and cut values. Nothing is parsed
     * when error is true.
     */
    public static Object GetBuyListText(String jsonStr) {
        System.out.println("GetBuyListText========="+jsonStr);
        List<BuyListAllData> buyListAllDatas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean errorCode = jsonObject.getBoolean("error");
            if (!errorCode) {
                JSONObject jsonObject2 = jsonObject.getJSONObject("msg");
                Iterator<String> it = jsonObject2.keys();
                // The raw msg JSON is stored on the application instance before any entry is
                // parsed, so it is saved even when every entry later fails.
                MyApplication.getInstance().setBuylist(jsonObject2.toString());
                while (it.hasNext()) {
                    // Each entry has its own try, so a failing entry is skipped silently and the
                    // loop moves on to the next key.
                    try {
                        String name = it.next();
                        JSONObject jsonobject_buylist = jsonObject2.getJSONObject(name);
                        // toBean maps the entry's fields onto a new BuyListAllData; the goods and
                        // full_cut parts are then set by hand below.
                        BuyListAllData buyListAllData = (BuyListAllData) MyJsonObject.toBean(jsonobject_buylist, BuyListAllData.class);
                        JSONObject goods = jsonobject_buylist.getJSONObject("goods");
                        Iterator<String> keys2 = goods.keys();
                        List<GoodsAllData> list_goodsAllData = new ArrayList<>();
                        // Only the first key of goods is read, by an if rather than a loop; its
                        // name becomes the fid and its array the goods list. With no keys, goods
                        // and fid stay unset on the entry.
                        if (keys2.hasNext()) {
                            String index = keys2.next();
                            JSONArray jsonArray_goods = goods.getJSONArray(index);

                            for (int i = 0; i < jsonArray_goods.length(); i++) {
                                GoodsAllData goodsAllData = (GoodsAllData) MyJsonObject.toBean(jsonArray_goods.getJSONObject(i), GoodsAllData.class);
                                list_goodsAllData.add(goodsAllData);
                            }
                            buyListAllData.setGoods(list_goodsAllData);
                            buyListAllData.setFid(index);
                        }



                        // The entry is added before full_cut is read, so an entry lacking full_cut
                        // is still returned, just without full and cut.
                        buyListAllDatas.add(buyListAllData);
                        System.out.println("name===" + name);

                        JSONObject full_cut =  jsonobject_buylist.getJSONObject("full_cut");
                        buyListAllData.setFull(full_cut.getString("full"));
                        buyListAllData.setCut(full_cut.getString("cut"));

                    } catch (Exception e) {

                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buyListAllDatas;
    }

    /**
     * Returns the invoice ids from the msg array joined with commas, e.g. ["101","102"] gives
     * "101,102". On error true or a parse failure it returns the initial value, and an element
     * that cannot be read as a string is skipped without adding a comma.
     */
    public static Object getCreateOrderResult(String jsonStr) {
        String invoiceid = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean errorCode = jsonObject.getBoolean("error");
            if (!errorCode) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for(int i=0;i<jsonArray.length();i++){
                    try {
                        // The length check places commas only between ids, never before the first
                        // one.
                        if(invoiceid.length()>0){
                            invoiceid+=","+jsonArray.getString(i);
                        }else{
                            invoiceid=jsonArray.getString(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invoiceid;
    }

    /**
     * Parses a three-level msg object into a list of lists: one inner list per top-level key,
     * holding one FreightEntity per innermost name/price pair. E.g.
     * {"1":{"a":{"Express":"8","Post":"5"}}} gives one inner list with Express→8 and Post→5.
     */
    public static Object GeyFreight(String jsonStr) {
        FreightDatas data = new FreightDatas();
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(jsonStr);
            data.setError(dataJson.getBoolean("error"));
            JSONObject msgJson = dataJson.getJSONObject("msg");
            if (!data.isError()) {
                List<List<FreightDatas.FreightEntity>> list = new ArrayList<>();

                // Inner lists follow the iteration order of the top-level keys, so callers index
                // them by position rather than by key.
                Iterator<String> iterator = msgJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Log.e("cjw", key + "#" + msgJson.get(key));
                    JSONObject json2 = msgJson.getJSONObject(key);

                    // Entries from every second-level key under one top-level key are merged into
                    // the same inner list, so the middle level does not appear in the result.
                    List<FreightDatas.FreightEntity> entities = new ArrayList<>();
                    Iterator<String> iterator2 = json2.keys();
                    while (iterator2.hasNext()) {
                        String key2 = iterator2.next();
                        Log.e("cjw", key2 + "#" + json2.get(key2));
                        JSONObject json3 = json2.getJSONObject(key2);
                        Iterator<String> iterator3 = json3.keys();

                            while (iterator3.hasNext()) {
                                String key3 = iterator3.next();
                                // A new entity is created for each innermost pair: the key becomes
                                // the name and its text value the price.
                                FreightDatas.FreightEntity entity = new FreightDatas.FreightEntity();
                                Log.e("cjw", key3 + "#" + json3.getString(key3));
                                entity.setFreightName(key3);
                                entity.setFreightPrice(json3.getString(key3));
                                entities.add(entity);

                            }

                    }
                    list.add(entities);

                }
                // The list is stored only after every level parses; a failure anywhere leaves the
                // result with just the error flag.
                data.setList(list);
            } else {
                data.setMsg(dataJson.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns null when error is true or when parsing fails before the object is built.
     * MyJsonObject.toBean maps msg onto MyScoreData, then the list array is mapped item by item
     * and replaces the list field.
     */
    public static Object GetMyScore(String jsonStr) {
        MyScoreData myScoreData = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean errorCode = jsonObject.getBoolean("error");
            if (!errorCode) {
                JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
                // The list field is set by hand below, so whatever toBean may have done with
                // "list" is replaced.
                myScoreData = (MyScoreData)MyJsonObject.toBean(jsonObject_msg,MyScoreData.class);
                JSONArray jsonArray_list = jsonObject_msg.getJSONArray("list");
                System.out.println("jsonArray_list==========="+jsonArray_list.length());
                List<MyScoreListData> myScoreListDatas = new ArrayList<>();
                for(int i=0;i<jsonArray_list.length();i++){
                    JSONObject jsonObject_listdata = (JSONObject)jsonArray_list.get(i);
                    MyScoreListData myScoreListData = (MyScoreListData) MyJsonObject.toBean(jsonObject_listdata,MyScoreListData.class);
                    myScoreListDatas.add(myScoreListData);
                }
                // Reached only when every list item mapped; a failing item leaves the object from
                // toBean without this list.
                myScoreData.setList(myScoreListDatas);
                System.out.println("myScoreData======"+myScoreData.getAccountsroce());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myScoreData;
    }

    public static Object AddQuestion(String jsonStr) {
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean errorCode = jsonObject.getBoolean("error");
            if (!errorCode) {
                msg = jsonObject.getString("msg");
                msg = "发表成功！";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns MySayData items mapped from msg.list; a failure mid-array keeps the items mapped so
     * far, since each one is appended as it is built.
     */
    public static Object GetQuestion(String jsonStr) {
        List<MySayData> mySayDatas = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean errorCode = jsonObject.getBoolean("error");
            if (!errorCode) {
                JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
                JSONArray jsonArray_list = jsonObject_msg.getJSONArray("list");
                System.out.println("jsonArray_list==========="+jsonArray_list.length());

                for(int i=0;i<jsonArray_list.length();i++){
                    JSONObject jsonObject_listdata = (JSONObject)jsonArray_list.get(i);
                    MySayData myScoreListData = (MySayData) MyJsonObject.toBean(jsonObject_listdata,MySayData.class);
                    mySayDatas.add(myScoreListData);
                }
                System.out.println("mySayDatas======"+mySayDatas.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mySayDatas;
    }

    /**
     * Returns the msg text when error is false, and the initial value when error is true or
     * parsing fails.
     */
    public static Object AppPyramid(String jsonStr) {
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean errorCode = jsonObject.getBoolean("error");
            if (!errorCode) {
                msg = jsonObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Maps msg onto MyPyramidData, then sets three fields by hand: the available_bonus strings,
     * recommendtel when present, and apply_status from apply_info. Returns null when error is true
     * or parsing fails before mapping.
     */
    public static Object GetPyramid(String jsonStr) {
        MyPyramidData myPyramidData = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean errorCode = jsonObject.getBoolean("error");
            if (!errorCode) {
                JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
                myPyramidData = (MyPyramidData)MyJsonObject.toBean(jsonObject_msg,MyPyramidData.class);
                List<String> available_bonus = new ArrayList<>();
                // available_bonus is optional; without it an empty list is still set, so callers
                // never need to test for a missing list from this path.
                if(jsonObject_msg.has("available_bonus")){
                    JSONArray jsonArray_list = jsonObject_msg.getJSONArray("available_bonus");
                    for(int i=0;i<jsonArray_list.length();i++){
                        available_bonus.add(jsonArray_list.getString(i));
                    }
                }
                System.out.println("available_bonus============"+available_bonus.size());
                // recommendtel is copied only when present; otherwise it keeps whatever toBean
                // left there.
                if(jsonObject_msg.has("recommendtel")){
                    myPyramidData.setRecommendtel(jsonObject_msg.getString("recommendtel"));
                }
                myPyramidData.setAvailable_bonus(available_bonus);
                // apply_status is read from apply_info.status when apply_info exists and is set to
                // blank text otherwise.
                if(jsonObject_msg.has("apply_info")){
                    myPyramidData.setApply_status(jsonObject_msg.getJSONObject("apply_info").getString("status"));
                }else{
                    myPyramidData.setApply_status("");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myPyramidData;
    }

    /**
     * Returns null when error is true; otherwise msg is mapped onto MyMessageListData and its list
     * is replaced by the MyMessageData items mapped from msg.list.
     */
    public static Object GetMessage(String jsonStr) {
        MyMessageListData myMessageListData = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean errorCode = jsonObject.getBoolean("error");
            if (!errorCode) {
                JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
                // If an item in the list fails, setList below is skipped and the object from
                // toBean is returned as it stands.
                myMessageListData = (MyMessageListData)MyJsonObject.toBean(jsonObject_msg,MyMessageListData.class);
                JSONArray jsonArray_list = jsonObject_msg.getJSONArray("list");
                System.out.println("jsonArray_list==========="+jsonArray_list.length());
               List<MyMessageData> myScoreListDatas = new ArrayList<>();
                for(int i=0;i<jsonArray_list.length();i++){
                    JSONObject jsonObject_listdata = (JSONObject)jsonArray_list.get(i);
                    MyMessageData myScoreListData = (MyMessageData) MyJsonObject.toBean(jsonObject_listdata,MyMessageData.class);
                    myScoreListDatas.add(myScoreListData);
                }
                myMessageListData.setList(myScoreListDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myMessageListData;
    }

    /**
     * Returns the url only when status equals 1; getInt also accepts the string "1". Any other
     * status, or a parse failure, returns the initial value.
     */
    public static Object UploadPhoto(String jsonStr) {
        String sURL = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(jsonObject.getInt("status")==1){
                sURL = jsonObject.getString("url");
                System.out.println("sURL======"+sURL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sURL;
    }

    /**
     * Returns null unless every required part parses, because the SZData object is only created
     * after all reads succeed. It gathers the typeName map, an optional months summary and the
     * list items, then stores them together with page and, when present, totalPage.
     */
    public static Object getSZData(String jsonStr) {
        SZData data = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            JSONObject msg = jsonObject.getJSONObject("msg");
            JSONObject typeName = msg.getJSONObject("typeName");
            List<String> typeNames = new ArrayList<String>();
            Map<String, String> typeMap = new HashMap<String, String>();
            // Keys of typeName are ids and values are names; typeNames keeps the names in
            // iteration order and typeMap inverts the pairs, e.g. {"1":"A","2":"B"} gives [A, B]
            // and {A=1, B=2}. Two ids with the same name leave only the later id in typeMap.
            Iterator<String> iterator = typeName.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Log.e("cjw", key + "#" + typeName.get(key));
                typeNames.add(typeName.getString(key));
                typeMap.put(typeName.getString(key), key);
            }

            SZData.Months months = new SZData.Months();
            List<SZData.Item> items = new ArrayList<SZData.Item>();
            // months is optional; without it the Months object stays empty and is still stored,
            // with the hasMonths flag telling callers whether its contents are real.
            if(msg.has("months")){
                JSONObject m = msg.getJSONObject("months");
                List<SZData.OneMonth> oneMonths = new ArrayList<SZData.OneMonth>();
                JSONObject oneM = m.getJSONObject("month");
                Iterator<String> iterator1 = oneM.keys();
                while(iterator1.hasNext()){
                    String key = iterator1.next();

                    Log.e("cjw", key + "#" + oneM.get(key));
                    SZData.OneMonth oneMonth = new SZData.OneMonth();
                    // Each month key is kept as its label, paired with the sr and zc texts of that
                    // month.
                    oneMonth.setYear_month(key);
                    oneMonth.setSrMonth(oneM.getJSONObject(key).getString("sr"));
                    oneMonth.setZcMonth(oneM.getJSONObject(key).getString("zc"));
                    oneMonths.add(oneMonth);
                }

                // allsr and allzc are read with getDouble, which also parses numeric strings; a
                // missing value aborts the whole parse.
                months.setAllsr(m.getDouble("allsr"));
                months.setAllzc(m.getDouble("allzc"));

                months.setMonth(oneMonths);
            }

            JSONArray list = msg.getJSONArray("list");
            int listSize = list.length();
            for (int i = 0; i < listSize; i++) {
                SZData.Item item = new SZData.Item();
                JSONObject itemJson = list.getJSONObject(i);
                item.setBalance(itemJson.getString("balance"));
                item.setCreated(itemJson.getString("created"));
                item.setId(itemJson.getString("id"));
                item.setType(itemJson.getString("type"));
                item.setUname(itemJson.getString("uname"));

                items.add(item);
            }

            // Created only here, after all list items parsed, so any earlier JSONException makes
            // the method return null.
            data = new SZData();
            // Boolean.parseBoolean yields true only for "true" in any letter case; e.g. "1"
            // becomes false.
            data.setError(Boolean.parseBoolean(error));
            // The whole msg object is kept as its JSON text alongside the parsed parts.
            data.setMsg(msg.toString());
            data.setTypeName(typeNames);
            data.setTypeMap(typeMap);
            // setHasMonths receives true when months is present.
            data.setHasMonths(msg.has("months"));
            data.setMonths(months);
            // page is required and read with getInt, while totalPage is set only when present.
            data.setPage(msg.getInt("page"));
            if (msg.has("totalPage")) {
                data.setTotalPage(msg.getInt("totalPage"));
            }
            data.setItems(items);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Object getCheckTXData(String jsonStr) {
        // Here the inner msg object, with its type and msg, is read only when error is true; on
        // false the result holds just the flag.
        TXCheckData data = new TXCheckData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            data.setError(jsonObject.getBoolean("error"));
            // The type is read with getInt, so a non-numeric type throws and leaves msg unset.
            if(data.isError()){
                JSONObject object = jsonObject.getJSONObject("msg");
                data.setType(object.getInt("type"));
                data.setMsg(object.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Object getIsUpData(String jsonStr) {
        // Each list entry gets readable names for its position and level by looking up its
        // "position" and "level" values as keys in msg.positionName and msg.levelName; the totle
        // count is read with getInt.
        IsUpData data = null;

        try {
            data = new IsUpData();
            JSONObject jsonObject = new JSONObject(jsonStr);
            data.setError(jsonObject.getBoolean("error"));
            if(!data.isError()){
                JSONObject jsonData = jsonObject.getJSONObject("msg");
                // Both name maps are required, even when the list is empty.
                JSONObject positionJson = jsonData.getJSONObject("positionName");
                JSONObject levelJson = jsonData.getJSONObject("levelName");
                data.setTotle(jsonData.getInt("totle"));

                List<IsUpData.IsUpEntity> entityLists = new ArrayList<IsUpData.IsUpEntity>();
                JSONArray array = jsonData.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    IsUpData.IsUpEntity entity = new IsUpData.IsUpEntity();
                    JSONObject object = array.getJSONObject(i);
                    entity.setId(object.getString("id"));
                    entity.setUsername(object.getString("username"));
                    // For example, position "3" with positionName {"3":"X"} stores X; a value with
                    // no matching key throws and the list is not stored.
                    entity.setPositionName(positionJson.getString(object.getString("position")));
                    entity.setLevelName(levelJson.getString(object.getString("level")));
                    entity.setPic(object.getString("pic"));
                    entity.setEmail(object.getString("email"));
                    entity.setTel(object.getString("tel"));
                    entity.setPerformance(object.getString("performance"));
                    entity.setCreated(object.getString("created"));
                    entityLists.add(entity);
                }
                data.setIsUpEntityList(entityLists);
            }else{
                // On error true the msg text is kept instead of any entries.
                data.setMsg(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Object getNoUpData(String jsonStr) {
        // Same flow as getIsUpData without the name lookups: each list entry copies id, username,
        // pic, email, tel, realname and created.
        NoUpData data = new NoUpData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data.setError(jsonObject.getBoolean("error"));
            if(!data.isError()){
                JSONObject jsonData = jsonObject.getJSONObject("msg");
                // totle is read with getInt, so a non-numeric total aborts before the list is
                // parsed.
                data.setTotel(jsonData.getInt("totle"));

                List<NoUpData.NoUpEntity> entityLists = new ArrayList<NoUpData.NoUpEntity>();
                JSONArray array = jsonData.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    NoUpData.NoUpEntity entityList = new NoUpData.NoUpEntity();
                    JSONObject object = array.getJSONObject(i);
                    entityList.setId(object.getString("id"));
                    entityList.setUsername(object.getString("username"));
                    entityList.setPic(object.getString("pic"));
                    entityList.setEmail(object.getString("email"));
                    entityList.setTel(object.getString("tel"));
                    entityList.setRealname(object.getString("realname"));
                    entityList.setCreated(object.getString("created"));
                    entityLists.add(entityList);
                }
                data.setNoUpEntities(entityLists);
            }else{
                data.setMsg(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Object GetCheckUpData(String jsonStr) {
        // The list is stored before the optional totle, totalPage, pageSize and page fields, so a
        // bad paging value still leaves the list intact.
        CheckUpData data = new CheckUpData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data.setError(jsonObject.getBoolean("error"));
            if(!data.isError()){
                JSONObject jsonData = jsonObject.getJSONObject("msg");

                List<CheckUpData.CheckUpEntity> entityLists = new ArrayList<CheckUpData.CheckUpEntity>();
                JSONArray array = jsonData.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    CheckUpData.CheckUpEntity entityList = new CheckUpData.CheckUpEntity();
                    JSONObject object = array.getJSONObject(i);
                    entityList.setId(object.getString("id"));
                    entityList.setUsername(object.getString("username"));
                    entityList.setPic(object.getString("pic"));
                    entityList.setRealname(object.getString("realname"));
                    entityList.setCreated(object.getString("created"));
                    entityList.setTel(object.getString("tel"));
                    entityLists.add(entityList);
                }
                data.setCheckUpEntities(entityLists);
                // totle is kept as text here, unlike getIsUpData and getNoUpData, which read it
                // with getInt.
                if(jsonData.has("totle")){
                    data.setTotel(jsonData.getString("totle"));
                }
                if(jsonData.has("totalPage")){
                    data.setTotalPage(jsonData.getInt("totalPage"));
                }
                if(jsonData.has("pageSize")){
                    data.setPageSize(jsonData.getInt("pageSize"));
                }
                if(jsonData.has("page")){
                    data.setPage(jsonData.getInt("page"));
                }
            }else{
                data.setMsg(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Object GetUserCardData(String jsonStr) {
        // Every field is guarded by has, so absent fields stay unset instead of aborting; only msg
        // and msg.list are required.
        UserCardData data = new UserCardData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data.setError(jsonObject.getBoolean("error"));
            if(!data.isError()){
                JSONObject JSONData = jsonObject.getJSONObject("msg");
                JSONObject jsonData = JSONData.getJSONObject("list");
                // position and level are translated through the name maps only when both the map
                // and the value exist; a value missing from its map still throws and skips every
                // field below.
                if(JSONData.has("positionName")&&jsonData.has("position")){
                    data.setPositionName(JSONData.getJSONObject("positionName").getString(jsonData.getString("position")));
                }
                if(JSONData.has("levelName")&&jsonData.has("level")){
                    data.setLevelName(JSONData.getJSONObject("levelName").getString(jsonData.getString("level")));
                }
                // The remaining fields are copied in turn when present; a field holding a JSON
                // null still yields the text "null" from getString.
                if(jsonData.has("id")){
                    data.setId(jsonData.getString("id"));
                }
                if(jsonData.has("username")){
                    data.setUsername(jsonData.getString("username"));
                }
                if(jsonData.has("realname")){
                    data.setRealname(jsonData.getString("realname"));
                }
                if(jsonData.has("nickname")){
                    data.setNickname(jsonData.getString("nickname"));
                }
                if(jsonData.has("recommendname")){
                    data.setRecommendname(jsonData.getString("recommendname"));
                }
                if(jsonData.has("parentusername")){
                    data.setParentusername(jsonData.getString("parentusername"));
                }
                if(jsonData.has("pic")){
                    data.setPic(jsonData.getString("pic"));
                }
                if(jsonData.has("credit")){
                    data.setCredit(jsonData.getString("credit"));
                }
                if(jsonData.has("weekpyramid")){
                    data.setWeekpyramid(jsonData.getString("weekpyramid"));
                }
                if(jsonData.has("weeksupplier")){
                    data.setWeeksupplier(jsonData.getString("weeksupplier"));
                }
                if(jsonData.has("email")){
                    data.setEmail(jsonData.getString("email"));
                }
                if(jsonData.has("tel")){
                    data.setTel(jsonData.getString("tel"));
                }
                if(jsonData.has("created")){
                    data.setCreated(jsonData.getString("created"));
                }
            }else{
                data.setMsg(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Object GetResSupplierList(String jsonStr) {
        // Reads list only when totle is not 0, so a zero total yields an empty list even if list
        // has entries; company_name is stored as the item name, and pic and createtime are
        // optional.
        SupplierListData data = new SupplierListData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data.setError(jsonObject.getBoolean("error"));
            if(!data.isError()){
                JSONObject JSONData = jsonObject.getJSONObject("msg");
                List<SupplierListData.SupplierItem> items = new ArrayList<SupplierListData.SupplierItem>();
                // getInt also accepts a numeric string; a non-numeric totle throws and leaves the
                // supplier items unset.
                if(JSONData.getInt("totle")!=0){
                    JSONArray jsonArray = JSONData.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SupplierListData.SupplierItem item = new SupplierListData.SupplierItem();
                        item.setId(jsonArray.getJSONObject(i).getString("id"));
                        item.setName(jsonArray.getJSONObject(i).getString("company_name"));
                        // An item without pic or createtime keeps those fields unset but is still
                        // added.
                        if(jsonArray.getJSONObject(i).has("pic")){
                            item.setPic(jsonArray.getJSONObject(i).getString("pic"));
                        }
                        if(jsonArray.getJSONObject(i).has("createtime")){
                            item.setCreatetime(jsonArray.getJSONObject(i).getString("createtime"));
                        }
                        items.add(item);
                    }
                }
                data.setSupplierItems(items);
            }else{
                data.setMsg(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Object GetSupplierCard(String jsonStr) {
        // Each field is copied only when present, so an empty msg object yields a result holding
        // only the error flag.
        SupplierCardData data = new SupplierCardData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data.setError(jsonObject.getBoolean("error"));
            if(!data.isError()){
                JSONObject jsonData = jsonObject.getJSONObject("msg");
                if(jsonData.has("id")){
                    data.setId(jsonData.getString("id"));
                }
                if(jsonData.has("username")){
                    data.setUsername(jsonData.getString("username"));
                }
                if(jsonData.has("company_name")){
                    data.setCompany_name(jsonData.getString("company_name"));
                }
                if(jsonData.has("pic")){
                    data.setPic(jsonData.getString("pic"));
                }
                if(jsonData.has("email")){
                    data.setEmail(jsonData.getString("email"));
                }
                if(jsonData.has("tel")){
                    data.setTel(jsonData.getString("tel"));
                }
                if(jsonData.has("contact")){
                    data.setContact(jsonData.getString("contact"));
                }
                if(jsonData.has("created")){
                    data.setCreated(jsonData.getString("created"));
                }
                if(jsonData.has("contact_person")){
                    data.setContact_person(jsonData.getString("contact_person"));
                }
                if(jsonData.has("contact_phone")){
                    data.setContact_phone(jsonData.getString("contact_phone"));
                }
                if(jsonData.has("nikename")){
                    data.setNikename(jsonData.getString("nikename"));
                }
                // brand elements are cast to String; a non-string element raises
                // ClassCastException, which the JSONException handler does not catch, so it
                // reaches the caller.
                if(jsonData.has("brand")){
                    JSONArray jsonArray_brand = jsonData.getJSONArray("brand");
                    ArrayList<String> arrayList = new ArrayList<String>();
                    for (int i = 0;i<jsonArray_brand.length();i++){
                        arrayList.add((String) jsonArray_brand.get(i));
                    }
                    data.setBrand(arrayList);
                }
                if(jsonData.has("recommend")){
                    data.setRecommend(jsonData.getString("recommend"));
                }
            }else{
                data.setMsg(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取我的推广数量
     *
     * @return
     */
    public static Object GetTgNum(String jsonStr) {

         // On error false it keeps the two totals as text; on error true, the msg text; both
         // totals are required in the first case.
         TgMainData data = new TgMainData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data.setError(jsonObject.getBoolean("error"));
            if(!data.isError()){
                JSONObject JSONData = jsonObject.getJSONObject("msg");
                data.setPyramidtotle(JSONData.getString("pyramidtotle"));
                data.setSuppliertotle(JSONData.getString("suppliertotle"));
            }else{
                data.setMsg(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取分享数据
     *
     * @return
     */
    public static Object GetShareIndexOrGoodsInfo(String jsonStr) {

        // pic and logo are both written through setPic, so when both exist the logo value wins;
        // url, redict_url and keyword are required.
        ShareGoodsAndIndexData data = new ShareGoodsAndIndexData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data.setError(jsonObject.getBoolean("error"));
            if(!data.isError()){
                JSONObject JSONData = jsonObject.getJSONObject("msg");
                if (JSONData.has("pic")){
                    data.setPic(JSONData.getString("pic"));
                }
                // Runs after the pic check, which is what makes logo take precedence over pic.
                if (JSONData.has("logo")){
                    data.setPic(JSONData.getString("logo"));
                }
                data.setUrl(JSONData.getString("url"));
                data.setRedict_url(JSONData.getString("redict_url"));
                data.setKeyword(JSONData.getString("keyword"));
            }else{
                data.setMsg(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * 获取账户资料
     *
     * @return
     */
    public static Object GetZhangHu(String jsonStr) {
        // Reads error as text and five fields from msg; all reads come before the setters, so the
        // object is either fully filled or left untouched.
        ZhangHuZiLiaoAllData zhangHuZiLiaoAllData = new ZhangHuZiLiaoAllData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String error = jsonObject.getString("error");
            JSONObject jsonObject_msg = jsonObject.getJSONObject("msg");
            String pic = jsonObject_msg.getString("pic");
            String account = jsonObject_msg.getString("account");
            String level = jsonObject_msg.getString("level");
            String bonus = jsonObject_msg.getString("bonus");
            String credit = jsonObject_msg.getString("credit");
            zhangHuZiLiaoAllData.setError(error);
            zhangHuZiLiaoAllData.setPic(pic);
            zhangHuZiLiaoAllData.setAccount(account);
            zhangHuZiLiaoAllData.setLevel(level);
            zhangHuZiLiaoAllData.setBonus(bonus);
            zhangHuZiLiaoAllData.setCredit(credit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zhangHuZiLiaoAllData;
    }



    public static Object GetProfit(String jsonStr) {
        // Stores profit first, so it survives a failure in position_list; on error true nothing
        // else is read and no message is kept.
        ProfitData data = new ProfitData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            data.setError(jsonObject.getBoolean("error"));
            if (! data.isError()) {
                JSONObject JSONData = jsonObject.getJSONObject("msg");
                data.setProfit(JSONData.getString("profit"));
                List<String> buMen = new ArrayList<String>();
                Map<String, String> keyBuMen = new HashMap<String, String>();
                // position_list maps keys to names; buMen keeps the names in iteration order and
                // keyBuMen maps each name back to its key, so duplicate names keep only the last
                // key, e.g. {"1":"A","2":"A"} gives [A, A] and {A=2}.
                JSONObject object = JSONData.getJSONObject("position_list");
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Log.e("cjw", key + "#" + object.get(key));
                    buMen.add(object.getString(key));
                    keyBuMen.put(object.getString(key), key);
                }
                data.setBuMen(buMen);
                data.setKeyBuMen(keyBuMen);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}

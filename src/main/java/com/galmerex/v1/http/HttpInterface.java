/*
 * Sends name/value parameters to a server over HTTP with the Apache client and turns the reply
 * into a result object. A caller builds an instance with a parameter list, a request kind and a
 * URL, then calls one of the start methods. Each start method turns the list into NameValuePairs,
 * sends a GET or a form POST, and for JSON replies passes the text to getJson, which picks an
 * HttpJson parser by the request kind. The field object holds the last parsed result and is what
 * every failed path returns, so a failure gives back the previous result or null. CashTracePost
 * parses its own reply into a CashTraceData, and recordStringLog is a static helper that appends a
 * line to a file on external storage.
 */
package com.galmerex.v1.http;

import android.util.Log;

import com.galmerex.log.DebugLog;
import com.galmerex.v1.http.datatype.CashTraceData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.simple.JSONValue;

public class HttpInterface {
    /**
     * Set only by the list constructor; every start method reads it through PostBuilParam to build
     * the query string or form body.
     */
    private List<HttpData> httpDatas;
    private ReqTypeID reqTypeID;
    /**
     * Milliseconds, so 5000 means five seconds; only PostRq and CashTracePost apply it, as both
     * the connect and the socket read timeout, while the GET methods keep the client defaults.
     */
    private int timeoutConnection = 5000;
    /**
     * Shared between getJson, which writes each parsed result here, and the request methods, which
     * return it on any failure; it starts null, so a first call that fails returns null.
     */
    private Object object = null;
    /**
     * The GET methods append "?" and the encoded query to this field in place, so a second GET on
     * the same instance adds a second query to the already-extended address.
     */
    private String url = "";
    private HttpBinData httpBinData;

    /**
     * Keeps the request kind and URL but leaves httpDatas unset; the start methods all read
     * httpDatas.
     */
    public HttpInterface(HttpBinData httpBinData, ReqTypeID reqID, String rurl, Boolean def) {
        this.httpBinData = httpBinData;
        this.reqTypeID = reqID;
        this.url = rurl;
    }

    /**
     * Constructor for form-parameter requests; the list is kept as given and read again on each
     * start call.
     */
    public HttpInterface(List<HttpData> httplist, ReqTypeID reqID, String rurl) {
        this.httpDatas = httplist;
        this.reqTypeID = reqID;
        this.url = rurl;
    }

    /**
     * Builds the query from the pairs, sends a GET and, on status 200 with a body, returns the
     * parser result from getJson; any other status, an empty body or an exception returns the
     * field object instead.
     */
    private Object GetRq(List<NameValuePair> paramlist) {
        try {

            // 实例化一个默认的HttpClient
            HttpClient httpClent = new DefaultHttpClient();

            // The base URL is expected to carry no query of its own, because the encoded pairs
            // always follow a fresh "?".
            url += "?";
            // 实例化一个请求
            // Pairs a=1, b=2 give "?a=1&b=2"; each pair is URL-encoded as UTF-8, so spaces, "&" and
            // Chinese text stay intact.
            url += URLEncodedUtils.format(paramlist, "UTF-8");

            // A URL that cannot form a valid URI makes this constructor throw, which the catch
            // below turns into a return of object.
            HttpGet httpRequest = new HttpGet(url);

            // 得到一个请求
            HttpResponse httpResponse = httpClent.execute(httpRequest);

            // 接收反回结果
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                Log.d("cjw", "进了服务器响应！");
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    String results = EntityUtils.toString(entity, "UTF-8");
                    // Parsing with json-simple and calling toString re-serialises the reply before
                    // the kind-specific parser sees it; if the parse yields null, toString throws
                    // and the catch returns object.
                    Object ret = JSONValue.parse(results);
                    return getJson(ret.toString());
                }
            }

        } catch (Exception e) {
            Log.e("<<<异常信息", e.getMessage());
        }
        return object;
    }

    /**
     * Same request path as GetRq, but on status 200 the body text is returned as is, with no JSON
     * parsing and no call to getJson, so the field object is left untouched.
     */
    private Object GetRqForWeb(List<NameValuePair> paramlist) {
        try {

            // 实例化一个默认的HttpClient
            HttpClient httpClent = new DefaultHttpClient();

            url += "?";
            // 实例化一个请求
            url += URLEncodedUtils.format(paramlist, "UTF-8");
            HttpGet httpRequest = new HttpGet(url);

            // 得到一个请求
            HttpResponse httpResponse = httpClent.execute(httpRequest);

            // 接收反回结果
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                Log.d("cjw", "进了服务器响应！");
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    return EntityUtils.toString(entity, "UTF-8");
                }
            }

        } catch (Exception e) {
            Log.e("<<<异常信息", e.getMessage());
        }
        return object;
    }

    /**
     * Sends the pairs as a form body and, on status 200 with a body, returns the kind-specific
     * parse from getJson; non-200 replies, a missing body and exceptions all end in returning
     * object.
     */
    private Object PostRq(List<NameValuePair> paramlist) {
        HttpClient mHttpClient = new DefaultHttpClient();
        HttpParams httpParameters = mHttpClient.getParams();
        // Both timeouts come from the same field, so a slow server that connects but then stalls
        // also fails after five seconds.
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
        try {
            HttpPost httpPost = new HttpPost(url);

            // The pairs become an application/x-www-form-urlencoded body in UTF-8; for example
            // pairs a=1 and b=x y give the body a=1&b=x+y.
            httpPost.setEntity(new UrlEncodedFormEntity(paramlist, "UTF-8"));
            HttpResponse mHttpResponse = mHttpClient.execute(httpPost);
            if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
                DebugLog.d("DebugLog", "HttpInterface:PostRq getStatusCode() == 200");
                Object ret;
                HttpEntity entity = mHttpResponse.getEntity();
                if (entity != null) {
                    String results = EntityUtils.toString(entity, "UTF-8");
                    ret = JSONValue.parse(results);
                    DebugLog.d("DebugLog", "HttpInterface:PostRq entity != null");
                    return getJson(ret.toString());
                }
            } else {
                // For a non-200 reply the body is read to consume it and the text is thrown away,
                // so the method still falls through to return object.
                HttpEntity entity = mHttpResponse.getEntity();
                EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
            // The full stack trace is logged rather than only the message, and the exception is
            // not rethrown.
            DebugLog.d("DebugLog", "HttpInterface:PostRq exception: " + Log.getStackTraceString(e));
        }
        return object;
    }

    /**
     * Appends s and a line separator to a fixed file on external storage, creating its parent
     * folders and the file first when the file is missing. A failure to create or write is logged
     * or printed and never thrown, so callers get no signal that the line was lost.
     */
    public static void recordStringLog(String s) {
        File logFile = new File("/mnt/sdcard/mylogs.txt");
        if (!logFile.exists()) {
            logFile.getParentFile().mkdirs();
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                Log.e("行为日志写入失败", e.getMessage());
                e.printStackTrace();
            }
        }
        try {
            // Opening in append mode keeps earlier lines; each call adds exactly one line at the
            // end.
            FileWriter filerWriter = new FileWriter(logFile, true);// 后面这个参数代表是不是要接着上次的字符后面续写
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(s);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
            Log.e("行为日志写入成功", s);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the request kind to one HttpJson parser, stores its result in object and returns it.
     * Several kinds share a parser: LOGIN_ID, BANK_CARD_DELETE_ID and BIND_MOBILE_PHONE_NUM all
     * use GetConsultList, BANK_CARD_ADD_ID and GOUWU_ADD use GetGouWuAdd, and TG_IS_UP_CARD and
     * TG_NO_UP_CARD use GetUserCardData. A kind with no case leaves object unchanged, so the
     * caller gets the previous result back.
     */
    private Object getJson(String Jsonall) {
        switch (reqTypeID) {
            case ORDER_CANCEL_TUIKUAN:
                object = HttpJson.GetApply(Jsonall);
                break;
            case O2O_FENXIANG_ID:
                object = HttpJson.GetO2OFenXiang(Jsonall);
                break;
            case GET_LOGIN_PASSWORD_ID:
                object = HttpJson.GetZhuCheYanZhengMa(Jsonall);
                break;
            // 　　获取o2o商品列表
            case O2O_LIST_ID:
                object = HttpJson.GetO2OList(Jsonall);
                break;
            // 获得o2o界面
            case O2O_ID:
                object = HttpJson.GetO2O(Jsonall);
                break;
            case O2O_BRAND_LIST_ID:
                object = HttpJson.getO2OBrandsList(Jsonall);
                break;
            case O2O_SLIDES:
                object = HttpJson.getO2OSlides(Jsonall);
                break;
            case ORDER_HUANHUO_ID:
                object = HttpJson.GetHuanHuo(Jsonall);
                break;
            case ORDER_TUIHUO_ID:
                object = HttpJson.GetTuiHuo(Jsonall);
                break;
            case ORDER_SHOUHUO_ID:
                object = HttpJson.GetShouHuo(Jsonall);
                break;
            case REGISTER_ID:
                object = HttpJson.GetZhuChe(Jsonall);
                break;
            case CHAXUNZHANGHU_ID:
                object = HttpJson.GetZhangHu(Jsonall);
                break;
            case FIND_PROFIT:
                object = HttpJson.GetProfit(Jsonall);
                break;
            case GOUWU_GETFREIGHT:
                object = HttpJson.GeyFreight(Jsonall);
                break;
            case LOGIN_ID:
                object = HttpJson.GetConsultList(Jsonall);
                break;
            case MY_WALLET_BASIC_INFO_ID:
                object = HttpJson.GetConsultList2(Jsonall);
                break;
            case BANK_LIST_ID:
                object = HttpJson.GetConsultList3(Jsonall);
                break;
            case ALL_BANKS_ID:
                object = HttpJson.GetConsultList4(Jsonall);
                break;
            // BANK_CARD_DELETE_ID falls through to this branch, so both kinds get the same
            // GetConsultList result.
            case BANK_CARD_DELETE_ID:
            case BIND_MOBILE_PHONE_NUM:
                object = HttpJson.GetConsultList(Jsonall);
                break;
            case GET_OUT_SERCH_ID:
                object = HttpJson.getSZData(Jsonall);
                break;
            case BANK_CARD_ADD_ID:
                object = HttpJson.GetGouWuAdd(Jsonall);
                break;
            case TX_CHECK:
                object = HttpJson.getCheckTXData(Jsonall);
                break;
            // 品牌换一批
            case PINPAI_ID:
                object = HttpJson.GetPinPai(Jsonall);
                break;
            // 精选换一批
            case JINGXUAN_ID:
                object = HttpJson.GetJingXuan(Jsonall);
                break;
            case YIYUANMIAOSHA_ID:
                object = HttpJson.getYiYuanMiaoSha(Jsonall);
                break;
            case BAOKUAN_ID:
                object = HttpJson.GetBaoKuan(Jsonall);
                break;
            // 品牌数据
            case PINPAI_LIST_ID:
                object = HttpJson.GetPinPaiList(Jsonall);
                break;
            // 聚团数据
            case CTUAN_ID:
                object = HttpJson.GetCTuan(Jsonall);
                break;
            case VERSION:
                object = HttpJson.GetVersion(Jsonall);
                break;
            case DELIVERY_ADDRESS_ID:
                object = HttpJson.GetDeliveryAddress(Jsonall);
                break;
            case ACCOUNT_MESSAGE:
                object = HttpJson.getAccountMesesage(Jsonall);
                break;
            case ALIPAY_ID:
                object = HttpJson.GetAlipay(Jsonall);
                break;
            case ALIPAY_HUIDIAO_ID:
                object = HttpJson.GetAlipayHuiDiao(Jsonall);
                break;
            case UNIONPAYAPP_ID:
                object = HttpJson.GetUnionPayApp(Jsonall);
                break;
            case ORDER_TUIKUAN_ID:
                object = HttpJson.GetTuiKuan(Jsonall);
                break;
            case SHOP_DETAIL_SHUXING:
                object = HttpJson.GetShopDetailShuXingAllData(Jsonall);
                break;
            case HELP_SHOP:
                object = HttpJson.ShopMessage(Jsonall);
                break;
            case YUANFEI:
                object = HttpJson.YUANFEI(Jsonall);
                break;
            case PRODUCTS_CANSHU_MESSAGE:
                // Shares the parser with SHOP_DETAIL_SHUXING, so both kinds yield the same result
                // type.
                object = HttpJson.GetShopDetailShuXingAllData(Jsonall);
                break;
            // 待付款订单
            case DFK_ORDER_ID:
                object = HttpJson.GetDfkOrder(Jsonall);
                break;
            // 待发货订单
            case DFH_ORDER_ID:
                object = HttpJson.GetDfhOrder(Jsonall);
                break;
            // 待收货订单
            case DSH_ORDER_ID:
                object = HttpJson.GetDshOrder(Jsonall);
                break;
            // 完成订单
            case COMPLETE_ORDER_ID:
                object = HttpJson.GetCompleteOrder(Jsonall);
                break;
            case SH_ORDER_ID:
                object = HttpJson.GetShOrder(Jsonall);
                break;
            case ORDER_CANCEL_ID:
                object = HttpJson.GetCancelOrder(Jsonall);
                break;
            case MY_ORDER_ID:
                object = HttpJson.GetMyOrder(Jsonall);
                break;
            case AFTER_SALE_TRACK_ID:
                object = HttpJson.getAfterSaleTrack(Jsonall);
                break;
            case MY_SCORE:
                object = HttpJson.GetMyScore(Jsonall);
                break;
            case WANT_TO_SAY:
                System.out.println("case WANT_TO_SAY:===================");
                object = HttpJson.AddQuestion(Jsonall);
                break;
            case MY_PPYRAMID:
                System.out.println("case MY_PPYRAMID:===================");
                object = HttpJson.GetPyramid(Jsonall);
                break;
            case MY_SAY:
                System.out.println("case MY_SAY:===================");
                object = HttpJson.GetQuestion(Jsonall);
                break;
            case MY_MESSAGE:
                object = HttpJson.GetMessage(Jsonall);
                break;
            case UPLOAD_PHOTO:
                object = HttpJson.UploadPhoto(Jsonall);
                break;
            case APPLY:
                object = HttpJson.AppPyramid(Jsonall);
                break;
            case GOUWU_YOUXIAO:
                object = HttpJson.GetGouWuYouXiao(Jsonall);
                break;
            case GOUWU_DELETE:
                object = HttpJson.GetGouWuDelete(Jsonall);
                break;
            case GOUWU_ADD:
                object = HttpJson.GetGouWuAdd(Jsonall);
                break;
            case GOUWU_MODIFY:
                object = HttpJson.GetGouWuModify(Jsonall);
                break;
            case GOUWU_ISBUY:
                object = HttpJson.GetGouWuIsBuy(Jsonall);
                break;
            case GOUWU_GETBUYLIST:
                object = HttpJson.GetBuyListText(Jsonall);
                break;
            case GOUWU_CREATEORDER:
                object = HttpJson.getCreateOrderResult(Jsonall);
                break;
            case SHOUHUODIZHI_SELECTE:
                object = HttpJson.GetShouHuoDiZhiSelect(Jsonall);
                break;
            case SHOUHUODIZHI_ADD:
                object = HttpJson.GetShouHuoDiZhiAdd(Jsonall);
                break;
            case SHOUHUODIZHI_UPDATE:
                object = HttpJson.GetShouHuoDiZhiUpdate(Jsonall);
                break;
            case SHOUHUODIZHI_DELETE:
                object = HttpJson.GetShouHuoDiZhiDelete(Jsonall);
                break;
            case SHOUHUODIZHI_SHEZHIMOREN:
                object = HttpJson.GetShouHuoDiZhiSheZhiMoRen(Jsonall);
                break;

            case TG_IS_UP_LIST:
                object = HttpJson.getIsUpData(Jsonall);
                break;
            case TG_NO_UP_LIST:
                object = HttpJson.getNoUpData(Jsonall);
                break;
            case TG_CHECK_LIST:
                object = HttpJson.GetCheckUpData(Jsonall);
                break;
            case TG_IS_UP_CARD:
                object = HttpJson.GetUserCardData(Jsonall);
                break;
            case TG_NO_UP_CARD:
                object = HttpJson.GetUserCardData(Jsonall);
                break;
            case TG_RES_SUPPLIER_LIST:
                object = HttpJson.GetResSupplierList(Jsonall);
                break;
            case TG_SUPPLIER_CARD:
                object = HttpJson.GetSupplierCard(Jsonall);
                break;
            case TG_MAIN:
                object = HttpJson.GetTgNum(Jsonall);
                break;
            case SHARE_GOODS_AND_INDEX:
                object = HttpJson.GetShareIndexOrGoodsInfo(Jsonall);
                break;
        }
        return object;
    }

    /**
     * Copies every HttpData into a NameValuePair in list order; an empty list gives an empty query
     * or body, and repeated names are kept as separate pairs rather than merged.
     */
    private List<NameValuePair> PostBuilParam() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < httpDatas.size(); i++) {
            params.add(new BasicNameValuePair(httpDatas.get(i).getName(), httpDatas.get(i).getValue()));
        }
        return params;
    }

    /**
     * Form POST whose JSON reply is parsed according to the request kind.
     */
    public Object StartSend() {
        return PostRq(PostBuilParam());
    }

    /**
     * GET with the parameters in the query string; the reply is parsed according to the request
     * kind.
     */
    public Object StartSentForGet() {
        return GetRq(PostBuilParam());
    }

    /**
     * GET that returns the raw reply text instead of a parsed object.
     */
    public Object StartSendForGetForWeb() {
        return GetRqForWeb(PostBuilParam());
    }

    /**
     * Posts the parameters and builds a CashTraceData from the JSON reply; status picks which
     * timestamp field fills each entry's time. The result is null when the status is not 200, the
     * body is missing, or the call fails before a body is read.
     */
    public Object CashTracePost(int status) {

        List<NameValuePair> paramlist = PostBuilParam();

        HttpClient mHttpClient = new DefaultHttpClient();
        HttpParams httpParameters = mHttpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
        CashTraceData data = null;
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(paramlist, "UTF-8"));
            HttpResponse mHttpResponse = mHttpClient.execute(httpPost);
            if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
                Log.d("cjw", "进了服务器响应！");
                Object ret;
                HttpEntity entity = mHttpResponse.getEntity();
                if (entity != null) {
                    data = new CashTraceData();
                    String results = EntityUtils.toString(entity, "UTF-8");
                    ret = JSONValue.parse(results);
                    Log.d("cjw", "reply length: " + results.length());

                    // Uses the org.json parser here instead of json-simple, so missing keys below
                    // throw JSONException and the whole parse stops in the catch.
                    JSONObject jsonObject = new JSONObject(ret.toString());
                    // If "error" is absent, the exception leaves data as a freshly built object
                    // with no flag, message or entries set, and that object is still returned.
                    data.setError(jsonObject.getBoolean("error"));
                    if (!data.isError()) {
                        JSONObject mJsonObject = jsonObject.getJSONObject("msg");
                        // On success the entries sit at msg.list, while on error msg holds a plain
                        // string; the two branches read msg with different types for this reason.
                        JSONArray list = mJsonObject.getJSONArray("list");
                        int listL = list.length();
                        // An empty list skips the loop, so setCashTraceEntities is never called
                        // and the entries keep whatever default CashTraceData has.
                        if (listL > 0) {
                            List<CashTraceData.CashTraceEntity> listEntity = new ArrayList<CashTraceData.CashTraceEntity>();
                            for (int i = 0; i < listL; i++) {
                                JSONObject JsonEntity = list.getJSONObject(i);
                                CashTraceData.CashTraceEntity traceEntity = new CashTraceData.CashTraceEntity();
                                // Every key read in the loop is required; one missing key in any
                                // entry aborts the loop, and because the list is only set after
                                // the loop, no entries at all reach data.
                                traceEntity.setId(JsonEntity.getString("id"));
                                traceEntity.setUid(JsonEntity.getString("uid"));
                                traceEntity.setActname(JsonEntity.getString("actname"));
                                traceEntity.setCard(JsonEntity.getString("card"));
                                traceEntity.setCardtype(JsonEntity.getString("cardtype"));
                                traceEntity.setProvice(JsonEntity.getString("provice"));
                                traceEntity.setCity(JsonEntity.getString("city"));
                                traceEntity.setDistrict(JsonEntity.getString("district"));
                                traceEntity.setAddress(JsonEntity.getString("address"));
                                traceEntity.setMoney(JsonEntity.getString("money"));
                                traceEntity.setInfo(JsonEntity.getString("info"));
                                traceEntity.setStatus(JsonEntity.getString("status"));
                                traceEntity.setRoutine(JsonEntity.getString("routine"));
                                traceEntity.setType(JsonEntity.getInt("type"));
                                // Status 1 and 5 both read createtime, 2 reads reviewtime, 3
                                // overtime and 4 refusetime; any other status leaves the time
                                // unset, while the other fields are still filled.
                                switch (status) {
                                    case 1:
                                        traceEntity.setTime(JsonEntity.getString("createtime"));
                                        break;
                                    case 2:
                                        traceEntity.setTime(JsonEntity.getString("reviewtime"));
                                        break;
                                    case 3:
                                        traceEntity.setTime(JsonEntity.getString("overtime"));
                                        break;
                                    case 4:
                                        traceEntity.setTime(JsonEntity.getString("refusetime"));
                                        break;
                                    case 5:
                                        traceEntity.setTime(JsonEntity.getString("createtime"));
                                        break;
                                }
                                traceEntity.setRemark(JsonEntity.getString("remark"));
                                listEntity.add(traceEntity);
                            }
                            data.setCashTraceEntities(listEntity);
                        }
                    } else {
                        // When the server reports an error, only the message string is kept and no
                        // entries are set.
                        data.setMsg(jsonObject.getString("msg"));
                    }
                }
            } else {
                HttpEntity entity = mHttpResponse.getEntity();
                EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
            // The exception is only logged; data is returned in whatever state it reached, which
            // may be null or partly filled.
            Log.e("<<<异常信息", e.getMessage());
        }
        return data;
    }
}

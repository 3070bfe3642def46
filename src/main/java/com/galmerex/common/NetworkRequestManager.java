/*
 * Turns each client operation into a request model and sends it through the shared doRequest path.
 * Every public method builds one request object from its arguments and passes it with the caller's
 * listener to doRequest. doRequest wraps the request in a RequestEE and hands it to
 * RequestManager.execute. Results come back through the listener: a success body is passed on
 * unchanged, and a failure body is reduced to its message when it can be. Methods that need the
 * user's session read LoginStatus.getToken() at the moment they are called, and the manager itself
 * keeps no other state.
 */
package com.galmerex.common;

import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.cart.BatchDelRequest;
import com.galmerex.network.model.cart.BatchFollowRequest;
import com.galmerex.network.model.cart.UpdateCountRequest;
import com.galmerex.network.model.mine.CheckVerifyCodeRequest;
import com.galmerex.network.model.mine.FindBackPwdRequest;
import com.galmerex.network.model.mine.FindByEmailRequest;
import com.galmerex.network.model.mine.FindByPhoneRequest;
import com.galmerex.network.model.mine.ThirdPartyLogin;
import com.galmerex.network.model.o2o.O2OAdvertRequest;
import com.galmerex.network.model.o2o.O2OBestMatchRequest;
import com.galmerex.network.model.o2o.O2ONewRequest;
import com.galmerex.network.model.o2o.O2OShopRequest;
import com.galmerex.network.model.o2o.O2OStoreRequest;
import com.galmerex.network.model.order.AlipayRequest;
import com.galmerex.network.model.order.AlipayRevalsRequest;
import com.galmerex.network.model.order.GetCartsListResponse;
import com.galmerex.network.model.order.IsBuyRequest;
import com.galmerex.network.model.order.UnionPrePayRequest;
import com.galmerex.network.model.order.WxPrePayRequest;
import com.galmerex.network.request.CJWRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestManager {
    /**
     * Listener supplied by callers. onRequestSuccess gets the raw response body, and onRequestFail
     * gets the text that doRequest extracts from the failure body.
     */
    public interface OnRequestListener {
        public void onRequestSuccess(String retMsg);

        public void onRequestFail(String retMsg);
    }

    /**
     * The class has no instance fields, so the single instance carries no state; it exists only to
     * group the request methods.
     */
    private NetworkRequestManager() {
    }

    private static NetworkRequestManager mRequestManager;

    /**
     * Creates the instance on the first call and returns the cached one on every later call.
     */
    public static NetworkRequestManager getInstance() {
        if (mRequestManager == null) {
            synchronized (NetworkRequestManager.class) {
                mRequestManager = new NetworkRequestManager();
            }
        }

        return mRequestManager;
    }

    /**
     * 推荐商家
     */
    public void getRecomShop(final OnRequestListener onRequestListener) {
        O2OShopRequest request = new O2OShopRequest();
        doRequest(request, onRequestListener);
    }

    /**
     * Same name as the no-argument overload but sends a different request type, O2OStoreRequest,
     * carrying the paging values unchanged (for example page 2 with 10 per page); no range check
     * is made here.
     */
    public void getRecomShop(int curPage, int pageSize, final OnRequestListener onRequestListener) {
        O2OStoreRequest request = new O2OStoreRequest(curPage, pageSize);
        doRequest(request, onRequestListener);
    }

    /**
     * 最佳搭配
     */
    public void getBestMatch(final OnRequestListener onRequestListener) {
        O2OBestMatchRequest request = new O2OBestMatchRequest();
        doRequest(request, onRequestListener);
    }

    /**
     * 附近新品
     */
    public void getO2ONewPro(final OnRequestListener onRequestListener) {
        O2ONewRequest request = new O2ONewRequest();
        doRequest(request, onRequestListener);
    }

    /**
     * 温馨提示
     */
    public void getO2OAdvert(final OnRequestListener onRequestListener) {
        O2OAdvertRequest request = new O2OAdvertRequest();
        doRequest(request, onRequestListener);
    }

    /**
     * 找回密码
     *
     * @param account
     * @param verificationcode
     * @param pwd
     * @param rpwd
     * @param onRequestListener
     */
    public void resetPwd(String account, String verificationcode, String pwd, boolean rpwd,
                         String uType, final OnRequestListener onRequestListener) {
        // All five values go into the request in this order without any validation; rpwd travels
        // as a boolean flag next to the password.
        FindBackPwdRequest request = new FindBackPwdRequest(account,
                verificationcode, pwd, rpwd, uType);

        doRequest(request, onRequestListener);
    }


    /**
     * 检测验证码
     *
     * @param account
     * @param code
     * @param type     1邮箱 2手机
     * @param onRequestListener
     */
    public void checkVerifyCode(String account, String code, String type, final OnRequestListener onRequestListener) {
        CheckVerifyCodeRequest request = new CheckVerifyCodeRequest(account, code, type);

        doRequest(request, onRequestListener);
    }

    /**
     * 获取邮箱验证码
     *
     * @param email
     * @param onRequestListener
     */
    public void getEmailVeryCode(String email, final OnRequestListener onRequestListener) {
        FindByEmailRequest request = new FindByEmailRequest(email);

        doRequest(request, onRequestListener);
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     * @param onRequestListener
     */
    public void getPhoneVeryCode(String phone, final OnRequestListener onRequestListener) {
        FindByPhoneRequest request = new FindByPhoneRequest(phone);

        doRequest(request, onRequestListener);
    }

    /**
     * 银联支付获取订单编号
     *
     * @param invoiceNumber
     * @param onRequestListener
     */
    public void unionPayRequest(String invoiceNumber, final OnRequestListener onRequestListener) {
        // The token is fetched on every call rather than stored, so a token change between calls
        // is picked up.
        UnionPrePayRequest prepay = new UnionPrePayRequest(LoginStatus.getToken(), invoiceNumber);
        doRequest(prepay, onRequestListener);
    }

    /**
     * 微信支付获取订单编号
     *
     * @param invoiceNumber
     * @param onRequestListener
     */
    public void wxPayRequest(String invoiceNumber, final OnRequestListener onRequestListener) {
        WxPrePayRequest wxPrePay = new WxPrePayRequest(LoginStatus.getToken(), invoiceNumber);
        doRequest(wxPrePay, onRequestListener);
    }

    /**
     * 支付宝支付返回结果
     *
     * @param resultall
     * @param onRequestListener
     */
    public void aliPayReveal(String resultall, final OnRequestListener onRequestListener) {
        // Unlike the other payment calls, this one sends only the payment result string and adds
        // no session token.
        AlipayRevalsRequest aliResultRequest = new AlipayRevalsRequest(resultall);
        doRequest(aliResultRequest, onRequestListener);
    }

    /**
     * 支付宝支付获取订单信息
     *
     * @param invoiceNumber
     * @param onRequestListener
     */
    public void AliPayRequest(String invoiceNumber, final OnRequestListener onRequestListener) {
        AlipayRequest alipay = new AlipayRequest(LoginStatus.getToken(), invoiceNumber);
        doRequest(alipay, onRequestListener);
    }


    public void QQLogin(String openid, String nick, String headImg, final OnRequestListener onRequestListener) {
        // QQLogin, WeiboLogin and weChatLogin build the same request and differ only in the
        // LoginType they pass.
        ThirdPartyLogin request = new ThirdPartyLogin(openid, nick,
                headImg, ThirdPartyLogin.LoginType.QQ);

        doRequest(request, onRequestListener);
    }

    public void WeiboLogin(String openid, String nick, String headImg, final OnRequestListener onRequestListener) {
        ThirdPartyLogin request = new ThirdPartyLogin(openid, nick,
                headImg, ThirdPartyLogin.LoginType.Weibo);

        doRequest(request, onRequestListener);
    }

    public void weChatLogin(String openid, String nick, String headImg, final OnRequestListener onRequestListener) {
        ThirdPartyLogin request = new ThirdPartyLogin(openid, nick,
                headImg, ThirdPartyLogin.LoginType.WeChat);

        doRequest(request, onRequestListener);
    }

    /**
     * 批量关注
     * @param pids 商品Id列表，逗号分开
     * @param onRequestListener 监听器
     */
    public void batchFollowGoods(String pids, final OnRequestListener onRequestListener) {
        // The id list is sent as one string, for example "12,34"; nothing here splits or checks
        // it.
        BatchFollowRequest request = new BatchFollowRequest(LoginStatus.getToken(), pids);
        doRequest(request, onRequestListener);
    }

    /**
     * 批量删除
     * @param pids 商品Id列表，逗号分开
     * @param onRequestListener 监听器
     */
    public void batchDelCartGoods(String pids, final OnRequestListener onRequestListener) {
        BatchDelRequest request = new BatchDelRequest(LoginStatus.getToken(), pids);
        doRequest(request, onRequestListener);
    }

    /**
     * 确认购买
     * @param iids 商品Id列表，逗号分开
     * @param onRequestListener 监听器
     */
    public void createConfirmOrder(String iids, final OnRequestListener onRequestListener) {
        IsBuyRequest request = new IsBuyRequest(LoginStatus.getToken(), iids);
        doRequest(request, onRequestListener);
    }

    /**
     * 修改数量请求
     * @param good goodInfo
     * @param num 数量
     * @param onRequestListener 监听器
     */
    public void updateCountRequest(GetCartsListResponse.CartItem.Good good, int num, final OnRequestListener onRequestListener) {
        // Reads pid and both attributes from good, so a null good throws NullPointerException
        // before any request is sent; num is passed through without a range check.
        UpdateCountRequest ucRequest = new UpdateCountRequest(LoginStatus.getToken(), good.getPid(), good.getAttr1(), good.getAttr2(), num);
        doRequest(ucRequest, onRequestListener);
    }

    private void doRequest(CJWRequest cjwRequest, final OnRequestListener onRequestListener) {
        // The adapter lets callers pass a null listener: the request still runs, and its outcome
        // is simply dropped.
        RequestManager.execute(new RequestEE(cjwRequest, new RequestEE.RequestCallback() {
            @Override
            public void onRequestSuccess(String retMsg) {
                if (onRequestListener != null) {
                    onRequestListener.onRequestSuccess(retMsg);
                }
            }

            @Override
            public void onRequestFail(String retMsg) {
                if (onRequestListener != null) {
                    try {
                        // A failure body is parsed as JSON and its "msg" field reaches the
                        // listener; a body that cannot be parsed is passed on as it is.
                        JSONObject json = new JSONObject(retMsg);
                        // getString also throws JSONException when the body parses but has no
                        // "msg" key. For example, {"code":1,"msg":"expired"} delivers "expired",
                        // while {"code":1} delivers the whole body.
                        String returndes = json.getString("msg");
                        onRequestListener.onRequestFail(returndes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRequestListener.onRequestFail(retMsg);
                    }
                }
            }
        }));
    }
}

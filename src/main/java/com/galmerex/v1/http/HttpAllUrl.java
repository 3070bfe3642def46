/*
 * Holds the mall client's server addresses as string constants, with no methods. Apart from one
 * absolute address for the registration rules page, each constant is built by joining the base
 * URL_MAIN with a path. Java runs these joins once, in textual order, when the class is first
 * initialized, and they need URL_MAIN to be declared above them. URL_MAIN itself is not final, but
 * assigning it later changes only code that reads URL_MAIN directly: every derived constant keeps
 * the base it was built with. Several constants hold identical strings, for example the
 * order-operate and cancel-order pair, the address add and update pair, and the two sets of
 * help-center pages.
 */
package com.galmerex.v1.http;

/**
 * 网络路径
 */
public final class HttpAllUrl {

    /**
     * 注册协议
     */
    public static final String URL_ZHUCHEXIEYI = "http://www.mall.example/page/register_rule";

    /**
     * 网络请求地址
     */
    public static String URL_MAIN = "http://api3.mall.example";

    //------------------------ 消息 ------------------------
    // 账户总数
    public static final String URL_CHAXUNZHANGHU = URL_MAIN + "/member/appaccount/info";

    // 首页 精选
    public static final String URL_JINGXUAN = URL_MAIN + "/goods/index/item_query/app_one/tshop-um-sys_recommend/index/1";
    // 首页 一元秒杀
    public static final String URL_YiYuanMiaoSha = URL_MAIN + "/goods/recomslide/getRecomList";
    // 爆款
    public static final String URL_BAOKUAN = URL_MAIN + "/goods/index/get_hot_product";
    // 品牌
    public static final String URL_PINPAI = URL_MAIN + "/goods/index/get_data/app_one/tshop-um-sys_recom_brand/recom_brand/1";
    // 品牌详情
    public static final String URL_PINPAI_LIST = URL_MAIN + "/goods/index/get_product_by_brand";
    // 拼团
    public static final String URL_CTUAN = URL_MAIN + "/goods/index/item_query/app_one/tshop-um-sys_group_recom/group/1";
    // O2O 门店列表
    public static final String URL_O2O = URL_MAIN + "/o2o/o2o/getStroeList";
    // O2O 商品列表
    public static final String URL_O2O_LIST = URL_MAIN + "/o2o/o2o/getO2oGoodsList";
    // O2O 品牌列表
    public static final String URL_O2O_BRAND_LIST = URL_MAIN + "/o2o/o2o/getO2oBrands";
    // O2O 获取轮播图
    public static final String URL_O2O_SLIDES = URL_MAIN + "/o2o/o2o/getO2oSilde";
    // 已申请上级列表
    public static final String URL_IS_UP_LIST = URL_MAIN + "/member/appspread/GetMemList";
    // 未申请上级列表
    public static final String URL_NO_UP_LIST = URL_MAIN + "/member/appspread/GetCardMemList";
    // 上级申请列表
    public static final String URL_CHECK_UP_LIST = URL_MAIN + "/member/appspread/GetApplyList";
    // 审核申请
    public static final String URL_CHECK_UP_ONE = URL_MAIN + "/member/appspread/CheckApplyPost";
    // 上级详情
    public static final String URL_IS_UP_CARD = URL_MAIN + "/member/appspread/GetMem";
    // 未申请上级详情
    public static final String URL_NO_UP_CARD = URL_MAIN + "/member/appspread/GetCardMem";
    // 已注册供应商列表
    public static final String URL_RGS_SUPPLIER_LIST = URL_MAIN + "/member/appspread/GetSupList";
    // 未注册供应商列表
    public static final String URL_NOREG_SUPPLIER_LIST = URL_MAIN + "/member/appspread/GetMsgSupList";
    // 已注册供应商详情
    public static final String URL_SUPPLIER_CARD = URL_MAIN + "/member/appspread/GetSup";
    // 未注册供应商详情
    public static final String URL_NOREG_SUPPLIER_CARD = URL_MAIN + "/member/appspread/GetMsgSup";
    // 添加供应商
    public static final String URL_ADD_SUPPLIER = URL_MAIN + "/member/appspread/AddMsgSup";
    // 推广中心达标数据
    public static final String URL_TG_MAIN = URL_MAIN + "/member/appspread/GetTotle";
    // 推广收益
    public static final String URL_FIND_PROFIT = URL_MAIN + "/member/appspread/findprofit";
    // 提交上级申请
    public static final String URL_POST_CHECK_UP = URL_MAIN + "/member/appspread/ApplyPost";
    // 我的积分
    public static final String URL_MY_SCORE = URL_MAIN + "/member/appscore";
    // 个人消息
    public static final String URL_MY_MESSAGE = URL_MAIN + "/member/appmessage";
    // 提问列表
    public static final String URL_MY_SAY = URL_MAIN + "/member/appmessage/question_list";
    // 我的金字塔
    public static final String URL_MY_PYRAMID = URL_MAIN + "/member/apppyramid";
    // 我要提问
    public static final String URL_WANT_TO_SAY = URL_MAIN + "/member/appmessage/question_add";
    // 提交申请
    public static final String URL_APPLY = URL_MAIN + "/member/apppyramid/apply";
    //------------------------ 钱包 ------------------------


    // 获取钱包基本资料
    public static final String URL_MY_WALLET_BASIC_INFO = URL_MAIN + "/member/appwallet";
    // 获取银行卡列表
    public static final String URL_BANK_LIST = URL_MAIN + "/member/appwallet/bank";
    // 删除银行卡
    public static final String URL_BANK_CARD_DELETE = URL_MAIN + "/member/appwallet/delbank";
    // 获取所有银行
    public static final String URL_ALL_BANKS = URL_MAIN + "/data/allbanks";
    // 获取验证码
    public static final String URL_TX_PHONECODE = URL_MAIN + "/member/appaccount/getuserphonecode";
    // 添加银行卡
    public static final String URL_ADD_BANKS = URL_MAIN + "/member/appwallet/addbank";
    // 取消提现
    public static final String URL_CANCEL_TX = URL_MAIN + "/member/appwallet/cancelcashapply";
    // 申请提现检查
    public static final String URL_CHECK_APPLY_TX = URL_MAIN + "/member/appwallet/cashapplycheck";
    // 申请提现
    public static final String URL_APPLY_TX = URL_MAIN + "/member/appwallet/cashapply";
    // 提现记录
    public static final String URL_RECODE_TX = URL_MAIN + "/member/appwallet/cashlist";
    // 获取支出记录
    public static final String URL_GET_OUT_RECODE = URL_MAIN + "/member/appwallet/sz";

    //------------------------ 地址接口 ------------------------

    // 地域数据版本
    public static final String URL_QUERY_REGION_DATA_VERSION = URL_MAIN + "/appaddress/region";
    // 地域数据
    public static final String URL_QUERY_REGION_DATA = URL_MAIN + "/data/region";

    // 商品订单参数
    public static final String URL_SHOP_DETAIL_SHUXING = URL_MAIN + "/modules/modules/sys_buy_goods";
    // 商品列表介绍接口
    public static final String URL_SHOP_DETAIL_JIESHAO = URL_MAIN + "/modules/modules/sys_detail_content";

    /**
     * Unlike the other constants, this is a prefix rather than a complete address, since it ends
     * with an open id query parameter. Callers append the item id directly: appending 42 gives
     * URL_MAIN + "/modules/modules/sys_detail_html?id=42". Any further query parameters must
     * therefore be joined with an ampersand, not a second question mark.
     */
    public static final String URL_SHOP_HTML_URL_STRING = URL_MAIN + "/modules/modules/sys_detail_html?id=";
    // 地址列表
    public static final String URL_DELIVERY_ADDRESS_LIST = URL_MAIN + "/member/appaddress";

    /**
     * Its path follows the same pattern as the bind_email_code and bind_email pair below. The
     * matching bind_phone path is stored under CHNAGE_TELEPHONE_NUM in the personal-center group.
     */
    public static final String BIND_PHONE_CODE = URL_MAIN + "/member/appaccount/bind_phone_code";
    //绑定邮箱获取验证码
    public static final String BIND_EMAIL_CODE = URL_MAIN + "/member/appaccount/bind_email_code";
    //绑定邮箱
    public static final String BIND_EMAIL = URL_MAIN + "/member/appaccount/bind_email";

    //找回交易密码－－手机获取验证码
    public static final String FIND_CASH_PWD = URL_MAIN + "/forget/phone_find_code";
    // 找回交易密码－－邮箱获取验证码
    public static final String FIND_CASUH_MAIL = URL_MAIN + "/forget/email_find_code";

    //--------------------个人中心----------------------------
    // 订单列表
    public static final String URL_ORDER_LIST = URL_MAIN + "/member/apporder";
    // 订单处理
    public static final String URL_ORDER_OPERATE = URL_MAIN + "/member/apporder/operate";
    // 取消订单
    public static final String URL_CANCEL_ORDER = URL_MAIN + "/member/apporder/operate";
    //售后跟踪
    public static final String URL_AFTER_SALE_TRACK = URL_MAIN + "/member/apporder/aftersale";
    //个人消息
    public static final String URL_PERSON_MESSAGE = URL_MAIN + "/member/appaccount/profile";
    //个人消息 首页信息
    public static final String URL_PERSON_MESSAGE_CHECK = URL_MAIN + "/member/appaccount/info";
    //修改密码
    public static final String URL_CHANGE_PSW = URL_MAIN + "/member/appaccount/change_pwd";
    //修改手机号
    public static final String CHNAGE_TELEPHONE_NUM = URL_MAIN + "/member/appaccount/bind_phone";
    // 帮助中心 => 购物指南
    public static final String HELP_SHOPPING_TEXT = URL_MAIN + "/service/service/help_shopping";
    // 帮助中心 => 支付方式
    public static final String HELP_PAY_TEXT = URL_MAIN + "/service/service/help_pay";
    // 帮助中心 => 发票制度
    public static final String HELP_INVOICE_TEXT = URL_MAIN + "/service/service/help_invoice";
    // 帮助中心 => 发货规则
    public static final String HELP_DELIVER_TEXT = URL_MAIN + "/service/service/help_deliver";
    // 帮助中心 => 积分规则
    public static final String HELP_SHARE_INTEGRAL = URL_MAIN + "/service/service/help_share_integral";
    // 帮助中心 => 会员制度
    public static final String HELP_CHANGE_INTRO = URL_MAIN + "/service/service/help_change_intro";
    // 帮助中心 => 推广制度
    public static final String HELP_PROMOTION_TEXT = URL_MAIN + "/service/service/help_promotion";
    // 帮助中心 => 售后服务
    public static final String HELP_SAVESERVICE = URL_MAIN + "/service/service/help_salesevice";
    // 帮助中心 => 退换规则
    public static final String HELP_CHANGE_TEXT = URL_MAIN + "/service/service/help_change";
    // 帮助中心 => 联系我们
    public static final String HELP_CONTACT_TEXT = URL_MAIN + "/service/service/help_contact";
    // 帮助中心 => 关于我们
    public static final String WHO_WE_ARE_TEXT = URL_MAIN + "/service/service/help_about_us";

    // APP检查是否有新版本
    public static final String URL_VERSION = URL_MAIN + "/appversion";
    //运费
    public static final String URL_YUNFEI = URL_MAIN + "/freight";
    //支付宝
    public static final String URL_ALIPAY = URL_MAIN + "/payment/alipayapp";
    //支付宝 回调
    public static final String URL_ALIPAY_HUIDIAO = URL_MAIN + "/payment/alipayapp/revals";
    //登录
    public static final String URL_LOGIN = URL_MAIN + "/user/login";
    //注册
    public static final String URL_REGISTER = URL_MAIN + "/user/reg";
    //获取验证码
    public static final String URL_GET_LOGIN_PASSWORD = URL_MAIN + "/verify";
    //购物车有效商品请求接口
    public static final String URL_GOUWUCHE_YOUXIAO = URL_MAIN + "/member/appcart";
    //购物车删除失效商品
    public static final String URL_GOUWUCHE_DELETE = URL_MAIN + "/member/appcart/del";
    //购物车有效商品修改（数量，选中状态）
    public static final String URL_GOUWUCHE_MODIFY = URL_MAIN + "/member/appcart/update";
    //购物车添加
    public static final String URL_GOUWUCHE_ADD = URL_MAIN + "/member/appcart/add";
    //查询商品是否可以购买
    public static final String URL_GOUWUCHE_ISBUY = URL_MAIN + "/member/appcart/IsBuy";
    //结算接口
    public static final String URL_GOUWUCHE_GETBUYLIST = URL_MAIN + "/member/appcart/GetBuyList";
    //生成订单
    public static final String URL_GOUWUCHE_CREATEORDER = URL_MAIN + "/member/apporder/create";
    //生成购物车时计算运费
    public static final String URL_GOUWUCHE_GETFREIGHT = URL_MAIN + "/member/appcart/GetFreight";
    //立即购买
    public static final String URL_GOUWUCHE_ADDBUY = URL_MAIN + "/member/appcart/addbuy";


    //收货地址(增)
    public static final String URL_SHOUHUODIZHI_ADD = URL_MAIN + "/member/appaddress/store";
    //收货地址(删)
    public static final String URL_SHOUHUODIZHI_DELETE = URL_MAIN + "/member/appaddress/operate";
    //收货地址(改)
    public static final String URL_SHOUHUODIZHI_UPDATE = URL_MAIN + "/member/appaddress/store";
    //收货地址(查)
    public static final String URL_SHOUHUODIZHI_SELECT = URL_MAIN + "/member/appaddress";
    //设置默认地址
    public static final String URL_SHOUHUODIZHI_SHEZHIMOREN = URL_MAIN + "/member/appaddress/operate";
    //分享商品
    public static final String URL_SHARE_GOODS_AND_INDEX = URL_MAIN + "/share/share/get_share_words";
    //银联
    public static final String URL_UNIONPAYAPP = URL_MAIN + "/payment/unionpayapp";
    //根据账号默认找回登录密码中得手机找回功能
    public static final String URL_FIND_PSW_PHONE = URL_MAIN + "/forget/phone_find_code";
    //登录邮箱，找回密码,发验证码
    public static final String URL_FIND_PSW_EMAIL = URL_MAIN + "/forget/email_find_code";
    //校验验证码是否准确
    public static final String URL_FIND_PSW_CHECK = URL_MAIN + "/forget/find_check";
    //根据账号默认找回登录密码
    public static final String URL_FIND_PSW = URL_MAIN + "/forget/find_pwd";
    //推荐注册
    public static final String URL_RECOM_USER = URL_MAIN + "/register";
    //帮助中心 购物指南
    public static final String HELP_CENTER_SHOPPING = URL_MAIN + "/service/service/help_shopping";
    //帮助中心 支付方式
    public static final String HELP_CENTER_PAYMENT = URL_MAIN + "/service/service/help_pay";
    //帮助中心 发票制度
    public static final String HELP_CENTER_INVOICE = URL_MAIN + "/service/service/help_invoice";
    //帮助中心 发货规则
    public static final String HELP_CENTER_DISPATCH = URL_MAIN + "/service/service/help_deliver";
    //帮助中心 积分规则
    public static final String HELP_CENTER_CREDIT = URL_MAIN + "/service/service/help_share_integral";
    //帮助中心 会员制度
    public static final String HELP_CENTER_VIP = URL_MAIN + "/service/service/vipPrivilege";
    //帮助中心 退换规则
    public static final String HELP_CENTER_REFUND = URL_MAIN + "/service/service/help_change";
    //帮助中心 推广制度
    public static final String HELP_CENTER_GENERALIZE = URL_MAIN + "/service/service/help_promotion";
    //帮助中心 售后服务
    public static final String HELP_CENTER_AFTER_SALE = URL_MAIN + "/service/service/help_salesevice";
    //帮助中心 联系我们
    public static final String HELP_CENTER_CONTACT_US = URL_MAIN + "/service/service/help_contact";
    //帮助中心 关于我们
    public static final String HELP_CENTER_ABOUT_US = URL_MAIN + "/service/service/help_about_us";
    //注册协议
    public static final String REG_PROTOCOL = URL_MAIN + "/help_agreement";
    //会员制度协议
    public static final String HELP_SERVICE_PROTOCOL = URL_MAIN + "/service/service/help_change_intro";

}

/*
 * Holds a server address and request paths as public string constants, grouped by feature: user
 * account, cart and address, orders and payment, home page, categories and follows, and the shop
 * modules. Most values are paths with no leading slash, while a few are complete URLs with hosts
 * of their own. Some names share a value, such as ACCOUNT_INFO and PER_INFO, or FOCUS_BRAND and
 * MY_FOLLOW_BRAND. Each is a separate constant, so changing one leaves the other as it was. Being
 * static final strings, they are compile-time constants that Java copies into each class that
 * reads them, so a changed value reaches a caller only once that caller is recompiled.
 */
package com.galmerex.network.manager;

/**
 * <p/>
 * the interface of the network request
 */
public class NetworkInterface {

    /**
     * Scheme and host with no trailing slash and no path, while the relative paths below have no
     * leading slash; code that joins the two must add the separator itself.
     */
    public static final String HOST = "http://api.shop.example";
    /**
     * Ends with a slash, unlike the other relative paths, so anything appended to it starts
     * directly after that slash.
     */
    public static final String BAIDU_MAP = "geocoder/v2/";
    /**
     * A complete URL on a host other than HOST, so it stands on its own rather than as a path.
     */
    public static final String LOCATION_NETWORK = "http://api-dev.shop.example/data/android_region";
    /**
     * Also a complete URL; it shares its host and its data/ prefix with LOCATION_NETWORK.
     */
    public static final String LOCATION_VER = "http://api-dev.shop.example/data/region_ver";
    public static final String LOCATION = "location";

    /**
     * 用户相关
     */
    public static final String LOGIN = "user/login";

    public static final String THIRD_PARTY_LOGIN = "user/login/oAuth_Rsa";

    public static final String REGISTER = "user/reg";

    public static final String LOGOUT = "user/logout";

    public static final String CHECK_VERIFY_CODE = "forget/find_check";

    public static final String FIND_PWD = "forget/find_pwd";

    public static final String FIND_BY_PHONE = "forget/phone_find_code";

    public static final String FIND_BY_EMAIL = "forget/email_find_code";

    public static final String REGISTER_VERIFY = "verify";

    /**
     * A complete URL on its own upload host, ending in a script name, so like LOCATION_NETWORK it
     * is not a path relative to HOST.
     */
    public static final String UPLOAD_AVATAR = "http://upload-dev.shop.example/kissy_upload_json.php";

    // 我的页面  数量请求
    public static final String MSG_COUNT = "common/index";
    // need token
    public static final String GET_HISTORY = "member/scanhistory/getHistory";
    // need token
    public static final String ADD_HISTORY = "member/scanhistory/addHistory";

    // token
    public static final String GET_BUY_LIST = "member/appcart/GetBuyList_android";
    // 购物车商品数量
    public static final String CART_GOOD_NUM = "member/appcart/get_num";
    // price token
    public static final String GET_FREIGHT = "member/appcart/GetFreight";
    // token 数据获取
    public static final String GET_CARTS_LIST = "member/appcart";
    // token
    public static final String DEL_PATCH = "member/appcart/del_batch";
    public static final String ADD_TO_CART = "member/appcart/add";
    // token
    public static final String UPDATE_COUNT = "member/appcart/update";
    // token
    public static final String IS_BUY = "member/appcart/IsBuy";
    // token
    public static final String ADD_BUY = "member/appcart/addbuy";
    //token
    public static final String ADD_NEW_ADDRESS = "member/appaddress/store";
    //token
    public static final String GET_ADD_LIST = "member/appaddress";
    //token
    public static final String ADD_OPERATE = "member/appaddress/operate";


    /**
     * 订单模块
     */
    //订单生成
    public static final String CREATE_ORDER = "member/apporder/create";
    // token
    public static final String ALIPAY_ORDER_INFO = "payment/alipayapp";
    // token
    public static final String ALIPAY_REVEAL = "payment/alipayapp/revals";
    // token
    public static final String UNION_PAY = "payment/unionpayapp";
    // token
    public static final String WX_PRE_PAY = "payment/weixin";
    // token
    public static final String GET_DELIVERY_FEE = "freight";
    // token
    public static final String GET_ORDER_LIST = "member/apporder/list_android";
    // token
    public static final String GET_ORDER_STATUS = "member/apporder/statuslist";
    // token
    public static final String ORDER_OPERA = "member/apporder/operate";
    // token
    public static final String SEND_BACK = "member/apporder/sendback";
    // token
    public static final String AFTER_SALE_TRACK = "member/apporder/aftersale";
    /**
     * Its segments are used exactly as written; editing the spelling here changes the path that is
     * requested.
     */
    public static final String BRAND_REQUEST = "galmerex/goago/getBrandCentent";

    // token 我的页面
    public static final String ACCOUNT_INFO = "member/appaccount/info";
    /**
     * Same value as ACCOUNT_INFO; the requested path is identical whichever of the two a caller
     * uses.
     */
    public static final String PER_INFO = "member/appaccount/info";
    /**
     * Under goods/index, the same prefix as DOUBLE_CREDIT, OSHOP_GOODS_COLLECT_FROM_DETAIL and
     * O2O_MORE_NEW.
     */
    public static final String GET_GOOD_BY_BRAND = "goods/index/get_product_by_brand";
    public static final String APP_VERSION = "appversion";

    /**
     * 首页模块获取的内容
     */
    // 热搜关键字
    public static final String HOT_KEYWORK = "galmerex/search/hotKeyword";
    //  关键字搜索
    public static final String KEYWORD_SEARCH = "galmerex/search/keywordSearch";
    // 头部广告
    public static final String HEAD_ADS_PATH = "galmerex/ads";
    // 逛街
    public static final String SEE_AROUND_PATH = "galmerex/goago";
    /**
     * Extends SEE_AROUND_PATH by one segment, as BRAND_REQUEST does.
     */
    public static final String SEE_AROUND_SECOND = "galmerex/goago/getBrandList";
    // 新品
    public static final String NEW_RECOMM_PATH = "galmerex/newon";
    /**
     * Extends NEW_RECOMM_PATH by one segment, as MORE_DIS_REQUEST does for DISC_TODAY_PATH.
     */
    public static final String MORE_NEW_RECOMM = "galmerex/newon/getAllNewProduct";
    // 折扣
    public static final String DISC_TODAY_PATH = "galmerex/discount";
    public static final String MORE_DIS_REQUEST = "galmerex/discount/getAllDiscount";
    /**
     * Under galmerex/goods, a prefix no other constant here uses.
     */
    public static final String FEATURE_PRO = "galmerex/goods/selected";
    // 无线/新品/折扣/等模块搜索
    public static final String SEARCH = "galmerex/search";
    // 分享
    public static final String SHARE_REQUEST = "share/share/get_share_words";
    //双倍积分
    public static final String DOUBLE_CREDIT = "goods/index/get_data/app_one/tshop-um-sys_recom_brand/recom_brand";
    //免费拿
    public static final String GROUP_ON = "galmerex/groupon";
    //猜你喜欢
    public static final String GUEST_LIKE = "galmerex/guesslike";

    public static final String UPLOAD_DEVICE = "galmerex/device/saveDeviceInfo";

    /**
     * 商品详情等页面获取的内容
     */
    // 关注的品牌列表
    public static final String MY_FOLLOW_BRAND = "member/focus/getBrand";
    // 关注的商品列表
    public static final String MY_FOLLOW_GOODS = "member/focus/getProduct";
    // 一级商品分类
    public static final String TOP_LEVEL_CATEGORY = "galmerex/category";
    /**
     * Extends TOP_LEVEL_CATEGORY by one segment, as THIRD_LEVEL_CATEGORY does.
     */
    public static final String SUB_LEVEL_CATEGORY = "galmerex/category/getChildCategory";
    public static final String THIRD_LEVEL_CATEGORY = "galmerex/category/getProduct";

    /**
     * 收藏商品 order & goods
     */
    // token
    public static final String FOCUS_BRAND = "member/focus/getBrand";
    // token
    public static final String FOCUS_PRODUCT = "member/focus/getProduct";
    // token
    public static final String FOLLOW_GOOD = "member/focus/followProducts";
    // token
    public static final String UNFOLLOW_GOOD = "member/focus/unFollowProducts";

    /**
     * O2O
     */
    public static final String O2O_BRAND = "o2o/o2o/getO2oBrands";

    /**
     * The o2o/o2o routes (O2O_BRAND, O2O_GOOD, O2O_STORE) and the o2ozone routes below sit under
     * separate prefixes.
     */
    public static final String O2O_GOOD = "o2o/o2o/getO2oGoodsList";

    /**
     * The segment getStroeList is used as written; the requested path is exactly this text.
     */
    public static final String O2O_STORE = "o2o/o2o/getStroeList";

    public static final String O2O_ADVERT = "o2ozone/ads";

    public static final String O2O_NEW = "o2ozone/newon";

    public static final String O2O_SHOP_RECOM = "o2ozone/stores";

    public static final String O2O_BEST_MATCH = "o2ozone/collocation";

    /**
     * Sits under goods/index rather than the o2ozone prefix its neighbours use.
     */
    public static final String O2O_MORE_NEW = "goods/index/moreNewOn";

    /**
     * Extends O2O_SHOP_RECOM by one segment.
     */
    public static final String O2O_MORE_SHOP = "o2ozone/stores/getmorestore";

    /**
     * The only constant under modules/.
     */
    public static final String GOOD_DETAIL = "modules/modules/sys_buy_goods2";

    /**
     * addShop获取邀请码
     */
    public static final String OSHOP_GET_RECOMMENDER_INFO = "oshop/shop_recommend/get_recommend";

    /**
     * addShop 添加邀请码
     */
    public static final String OSHOP_SET_RECOMMENDER = "oshop/shop_recommend/add_recommend";

    /**
     * shopSettings had or not had oshop
     */
    public static final String OSHOP_IS_OPEN = "oshop/shop/isOpen";

    /**
     * Base of the oshop/shop routes; OSHOP_IS_OPEN, OSHOP_UPDATE_OSHOP and OSHOP_GET_MY_PARTNER
     * each extend it by one segment.
     */
    public static final String OSHOP_HOME = "oshop/shop";

    public static final String OSHOP_UPDATE_OSHOP = "oshop/shop/update";

    public static final String OSHOP_GET_RECOMMEND_SHOP_LIST = "oshop/shop_recommend/get_shop_list";

    public static final String OSHOP_GET_MY_PARTNER = "oshop/shop/getPartner";

    /**
     * goods  detail activity collect
     */
    public static final String OSHOP_GOODS_COLLECT_FROM_DETAIL = "goods/index/follow_brand";

    /**
     * goods  detail activity: put on shelf
     */
    public static final String OSHOP_GOODS_ON_SHELF_FROM_DETAIL = "member/oshopproduct/oshopproductup";

    /**
     * personal manage goods :  on shelf or off shelf
     */
    public static final String OSHOP_GOODS_OPERATION_FROM_PERSONAL = "member/oshopproduct/oshopproductdownup";

    /**
     * The segment oshopproducrecommend is used as written.
     */
    public static final String OSHOP_GOODS_RECOMMEND = "member/oshopproduct/oshopproducrecommend";

    public static final String OSHOP_GET_NEARBY_STORE = "oshop/product/getNearbyStore";

    public static final String OSHOP_GET_GOODS = "oshop/product/getProducts";

    public static final String OSHOP_GET_CLIENTS_INFO = "oshop/order/searchCustomers";

    /**
     * A separate route from OSHOP_GET_CLIENTS_INFO that differs only by the trailing New.
     */
    public static final String OSHOP_CLIENT_MANAGE_NEW = "oshop/order/searchCustomersNew";

    /**
     * The six statistics routes share oshop/statistical and differ only in their last segment.
     */
    public static final String OSHOP_GET_WEEK_INFO = "oshop/statistical/week";

    public static final String OSHOP_GET_LAST_WEEK_INFO = "oshop/statistical/lastWeek";

    public static final String OSHOP_GET_MONTH_INFO = "oshop/statistical/month";

    public static final String OSHOP_GET_LAST_MONTH_INFO = "oshop/statistical/lastMonth";

    public static final String OSHOP_GET_YEAR_INFO = "oshop/statistical/year";

    public static final String OSHOP_GET_LAST_YEAR_INFO = "oshop/statistical/lastYear";

}

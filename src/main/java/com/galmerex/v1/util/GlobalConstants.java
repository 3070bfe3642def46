/*
 * Defines intent action strings, one per public constant, so that senders and receivers share the
 * same text. The values do not follow the field names exactly: the two ACTION_REFRESH_ constants,
 * for instance, leave REFRESH out of the string, so refer to the constant instead of rebuilding
 * the text.
 */
package com.galmerex.v1.util;

public class GlobalConstants {

    /**
     * 注册信鸽推送，绑定信鸽账号
     */
    public static final String ACTION_REGISTER_XGPUSH_BIND_ACCOUNT = "android.intent.action.ACTION_REGISTER_XGPUSH_BIND_ACCOUNT";

    /**
     * 解除绑定对应账号
     */
    public static final String ACTION_UNBIND_ACCOUNT_XGPUSH = "android.intent.action.ACTION_UNBIND_ACCOUNT_XGPUSH";

    /**
     * 刷新待付款列表的广播
     */
    public static final String ACTION_REFRESH_DFK_ORDER_LIST = "android.intent.action.DFK_ORDER_LIST";

    /**
     * 刷新待发货列表的广播
     */
    public static final String ACTION_REFRESH_DFH_ORDER_LIST = "android.intent.action.DFH_ORDER_LIST";

    /**
     * 刷新待收货列表通知消息
     */
    public static final String ACTION_SEARCH_DSH_ORDER_BY_ID = "android.intent.action.SEARCH_DSH_ORDER_BY_ID";
    /**
     * The by-date action is a separate string from the by-id one above; intent filters match
     * actions by exact string, so a receiver has to list each of the two actions it wants.
     */
    public static final String ACTION_SEARCH_DSH_ORDER_BY_DATE = "android.intent.action.SEARCH_DSH_ORDER_BY_DATE";

    /**
     * 刷新待发货列表通知消息
     */
    public static final String ACTION_SEARCH_DFH_ORDER_BY_ID = "android.intent.action.SEARCH_DFH_ORDER_BY_ID";
    public static final String ACTION_SEARCH_DFH_ORDER_BY_DATE = "android.intent.action.SEARCH_DFH_ORDER_BY_DATE";

    /**
     * 刷新待付款列表通知消息
     */
    public static final String ACTION_SEARCH_DFK_ORDER_BY_ID = "android.intent.action.SEARCH_DFK_ORDER_BY_ID";
    public static final String ACTION_SEARCH_DFK_ORDER_BY_DATE = "android.intent.action.SEARCH_DFK_ORDER_BY_DATE";
    /**
     * 刷新售后列表通知消息
     */
    public static final String ACTION_SEARCH_AFTER_SALE_ORDER_BY_ID = "android.intent.action.SEARCH_AFTER_SALE_ORDER_BY_ID";
    public static final String ACTION_SEARCH_AFTER_SALE_ORDER_BY_DATE = "android.intent.action.SEARCH_AFTER_SALE_ORDER_BY_DATE";
    /**
     * 刷新已完成列表通知消息
     */
    public static final String ACTION_SEARCH_COMPLETE_ORDER_BY_ID = "android.intent.action.SEARCH_COMPLETE_ORDER_BY_ID";
    public static final String ACTION_SEARCH_COMPLETE_ORDER_BY_DATE = "android.intent.action.SEARCH_COMPLETE_ORDER_BY_DATE";


}

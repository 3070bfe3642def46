/*
 * Maps each OrderType constant to its sort-order string; each underscore-prefixed constant yields
 * the underscore-prefixed form of its base string.
 */
package com.galmerex.common;

public class OrderString {

    private String HOT_SELL = "hotsell";
    private String _HOST_SELL = "_hotsell";
    private String PRICE = "price";
    private String _PRICE = "_price";
    private String NEWON = "newOn";
    private String _NEWON = "_newOn";

    public enum OrderType {
        HOT_SELL,
        _HOST_SELL,
        PRICE,
        _PRICE,
        NEWON,
        _NEWON
    }

    /**
     * Instance method, so a caller needs an OrderString object. A null type returns an empty
     * string; for example, _PRICE returns "_price" and NEWON returns "newOn".
     */
    public String getStringViaType(OrderType ot) {
        String orderStr = "";
        if (ot == null) {
            return orderStr;
        }
        switch (ot) {
            case HOT_SELL:
                orderStr = HOT_SELL;
                break;
            case _HOST_SELL:
                orderStr = _HOST_SELL;
                break;
            case PRICE:
                orderStr = PRICE;
                break;
            case _PRICE:
                orderStr = _PRICE;
                break;
            case NEWON:
                orderStr = NEWON;
                break;
            case _NEWON:
                orderStr = _NEWON;
                break;
            default:
                break;
        }
        return orderStr;
    }
}

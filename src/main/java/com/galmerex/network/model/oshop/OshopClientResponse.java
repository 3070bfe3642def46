/*
 * Models one page of a micro-shop's customer orders: the page count, the total order count, the
 * total dividends, and orders giving customer name, amount, dividend and pay time. No setters
 * exist.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * 客户管理: 微店的客户订单(分页), 及订单总数和总分红
 */
public class OshopClientResponse extends CJWResponse<OshopClientResponse.OshopClientInfo> {

    public static class OshopClientInfo {
        private int totalPage;
        /**
         * Totals are strings, unlike the int totalPage; parse them before comparing or adding,
         * e.g. new BigDecimal(totalGp) for money.
         */
        private String totalRecords;
        private String totalGp;
        private List<Order> orderList;

        public int getTotalPage() {
            return totalPage;
        }

        public String getTotalRecords() {
            return totalRecords;
        }

        public String getTotalGp() {
            return totalGp;
        }

        public List<Order> getOrderList() {
            return orderList;
        }

        /**
         * price 消费金额, gp 分红, paytime 付款时间
         */
        public static class Order {
            private String realname;
            /**
             * Amounts stay as text, so the decimals received are kept as they are, e.g. "12.50" is
             * not reformatted.
             */
            private String price;
            private String gp;
            private String paytime;

            public String getRealname() {
                return realname;
            }

            public String getPrice() {
                return price;
            }

            public String getGp() {
                return gp;
            }

            public String getPaytime() {
                return paytime;
            }
        }
    }
}

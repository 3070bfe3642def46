/*
 * Describes the payload of the shop home page, with CJWResponse typed to OshopHomeObj.
 * OshopHomeObj carries an error message, a shop summary in OshopHomeShopInfo and a list of ads in
 * OshopHomeAdsList. Every figure in the summary, such as visitors, income and sales, is a String,
 * so a caller must parse it before any arithmetic.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * 微店首页
 */
public class OshopHomeResponse extends CJWResponse<OshopHomeResponse.OshopHomeObj> {
    public static final class OshopHomeObj {
        private String errorMsg;

        /**
         * shopInfo stays null until assigned, so getShopInfo() can return null.
         */
        private OshopHomeShopInfo shopInfo;
        public String getErrorMsg() {
            return errorMsg;
        }

        public OshopHomeShopInfo getShopInfo() {
            return shopInfo;
        }

        public final static class OshopHomeShopInfo {
            private String pic;
            private String notice;
            private String name;
            private String bonus;
            private String client;
            private String visitors;
            private String today_income;
            private String monthly_sales;
            private String monthly_income;
            private String oId;
            private String total_partner;
            private String recommend_id;
            private String bind_store_id;

            public String getName() {
                return name;
            }

            public String getNotice() {
                return notice;
            }

            public String getPic() {
                return pic;
            }

            public String getBonus() {
                return bonus;
            }

            public String getClient() {
                return client;
            }

            public String getVisitors() {
                return visitors;
            }

            public String getToday_income() {
                return today_income;
            }

            public String getMonthly_sales() {
                return monthly_sales;
            }

            public String getMonthly_income() {
                return monthly_income;
            }

            public String getOid() {
                return oId;
            }
            public String getBind_store_id() {
                return bind_store_id;
            }
            public String getRecommend_id() {
                return recommend_id;
            }

            /**
             * recommend_id and total_partner are the only fields here with setters, which lets a
             * caller update the held shop summary in place.
             */
            public void setRecommend_id(String recommend_id) {
                this.recommend_id = recommend_id;
            }
            public String getTotal_partner(){
                return total_partner;
            }

            public void setTotal_partner(String total_partner) {
                this.total_partner = total_partner;
            }
        }

        /**
         * ads_list stays null when never assigned, so a caller looping over getAds_list() must
         * check for null.
         */
        private List<OshopHomeAdsList> ads_list;

        public List<OshopHomeAdsList> getAds_list(){
            return ads_list;
        }
        /**
         * Each ad pairs an image string with a url string, both read-only through getters.
         */
        public final static class OshopHomeAdsList{

            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}

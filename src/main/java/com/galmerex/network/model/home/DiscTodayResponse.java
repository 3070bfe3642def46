/*
 * Holds today's discount reply. DiscTodayInfo carries an array of discounted products and an array
 * of TimeRelt windows. Prices and the discount are kept as text, and times are in seconds.
 */
package com.galmerex.network.model.home;

import com.galmerex.network.response.CJWResponse;

/**
 * url: galmerex/discount 今日折扣
 */
public class DiscTodayResponse extends CJWResponse<DiscTodayResponse.DiscTodayInfo> {

    public static class DiscTodayInfo {

        /**
         * Each entry has a product id, picture, original price, discounted price and discount, all
         * as strings.
         */
        private DiscToday[] discount_list;
        private TimeRelt[] time;

        public DiscToday[] getDiscount_list() {
            return discount_list;
        }

        public void setDiscount_list(DiscToday[] discount_list) {
            this.discount_list = discount_list;
        }

        public TimeRelt[] getTime() {
            return time;
        }

        public void setTime(TimeRelt[] time) {
            this.time = time;
        }

        public static class DiscToday {

            private String product_id;
            private String pic;
            private String price;
            private String discountPrice;
            private String discount;

            public String getProduct_id() {
                return product_id;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public String getDiscount() {
                return discount;
            }
        }

        /**
         * 活动时间(秒), systime 为服务器当前时间
         */
        public static class TimeRelt {

            /**
             * Start and end of the window in seconds, on the same clock as systime.
             */
            private long start_time;
            private long end_time;
            /**
             * The server's current time in seconds, comparable with start_time and end_time. For
             * example, end_time 4600 with systime 2200 leaves 2400 seconds.
             */
            private long systime;

            public long getStart_time() {
                return start_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public long getSystime() {
                return systime;
            }
        }
    }
}

/*
 * Describes the payload of a sales statistic: an error message, a title and total as strings, and
 * a list of DataInfo title and value pairs.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * 销售 - 本月累计收入/本月推荐人分账收入/本月累计出售单量
 */
public class OshopSalesStatResponse
        extends CJWResponse<OshopSalesStatResponse.OshopSalesStatInfo> {
    public final static class OshopSalesStatInfo{
        /**
         * DataInfo pairs a label with its value, both strings and read-only through getters.
         */
        public static class DataInfo{
            private String title;
            private String value;
            public String getTitle() {
                return title;
            }
            public String getValue() {
                return value;
            }
        }
        private String errorMsg;

        public String getErrorMsg() {
            return errorMsg;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        private String total;

        public String getTotal() {
            return total;
        }

        /**
         * data stays null when never assigned, so getData() can return null rather than an empty
         * list.
         */
        private List<DataInfo> data;

        public List<DataInfo> getData() {
            return data;
        }
    }
}

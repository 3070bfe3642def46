/*
 * Holds one page of the partner list inside the response wrapper. The outer object carries an
 * error message, the page count, the partner total and this page's rows, and each row gives a
 * partner's name, phone and the time they became a partner. Both classes expose getters only.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: oshop/shop/getPartner 我的伙伴(分页)
 */
public class OshopMyPartnerResponse extends CJWResponse<OshopMyPartnerResponse.OshopMyPartner> {

    public static class OshopMyPartner {
        private String errorMsg;
        /**
         * Counts pages while totalPartner counts people, so a caller can stop paging once the
         * requested page reaches this number.
         */
        private int totalPage;
        private int totalPartner;
        private List<OshopMyPartnerData> data;

        public String getErrorMsg() {
            return errorMsg;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalPartner() {
            return totalPartner;
        }

        /**
         * Stays null unless something fills it, so callers check before iterating.
         */
        public List<OshopMyPartnerData> getData() {
            return data;
        }

        /**
         * created 为成为伙伴的时间
         */
        public static class OshopMyPartnerData {
            private String name;
            private String tel;
            private String created;

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getCreated() {
                return created;
            }
        }
    }
}

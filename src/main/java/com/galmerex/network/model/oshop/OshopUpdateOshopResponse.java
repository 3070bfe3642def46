/*
 * Describes the payload of the shop edit as an error message and a success message, each a string
 * that stays null when unset.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

/**
 * 微店编辑
 */
public class OshopUpdateOshopResponse
        extends CJWResponse<OshopUpdateOshopResponse.OshopUpdateOshop> {
    public final static class OshopUpdateOshop {
        private String errorMsg;
        private String successMsg;

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getSuccessMsg() {
            return successMsg;
        }
    }
}

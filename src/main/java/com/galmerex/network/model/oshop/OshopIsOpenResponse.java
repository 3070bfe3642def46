/*
 * Describes the payload of the is-open check as an error message and a boolean flag, and the flag
 * reads false when never set.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

public class OshopIsOpenResponse extends CJWResponse<OshopIsOpenResponse.OshopIsOpen> {
    public final static class OshopIsOpen {
        private String errorMsg;
        private boolean isOpen;

        public String getErrorMsg() {
            return errorMsg;
        }

        public boolean isOpen() {
            return isOpen;
        }
    }
}

/*
 * Response whose payload is five int counters; any counter the response does not set reads as 0.
 */
package com.galmerex.network.model.order;

import com.galmerex.network.response.CJWResponse;

public class OrderStatusResponse extends CJWResponse<OrderStatusResponse.OrderStatus> {

    /**
     * Not the same type as OrderListRequest.OrderStatus despite the shared name: this one holds
     * int counts, not enum constants.
     */
    public static class OrderStatus {
        private int wait_pay;
        private int wait_send;
        private int wait_receive;
        private int complete;
        private int after_sale;

        public int getWait_pay() {
            return wait_pay;
        }

        public int getWait_send() {
            return wait_send;
        }

        public int getWait_receive() {
            return wait_receive;
        }

        public int getComplete() {
            return complete;
        }

        public int getAfter_sale() {
            return after_sale;
        }
    }

}

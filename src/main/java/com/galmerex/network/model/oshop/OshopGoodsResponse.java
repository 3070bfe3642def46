/*
 * Models one page of micro-shop products: a page count plus products carrying ids, name, picture,
 * price, dividend, sales and store links. Most fields have setters, but sale, o2o_id and o2o_pid
 * are read-only. isSelect is the one field the UI flips during batch management.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * url: oshop/product/getProducts 微店商品(分页)
 */
public class OshopGoodsResponse extends CJWResponse<OshopGoodsResponse.OshopGoodsInfo> {

    public static class OshopGoodsInfo {
        private int totalPage;
        private List<OShopGood> products;

        public int getTotalPage() {
            return totalPage;
        }

        public List<OShopGood> getProducts() {
            return products;
        }

        /**
         * bonus 为分红, sale 为销量, o2o_id 为门店id, o2o_pid 为门店商品id;
         * isSelect 是批量管理时的选中状态(1 选中)
         */
        public static class OShopGood {
            private String id;
            private String name;
            private String pic;
            private String price;
            private String bonus;
            /**
             * Sales as text; parse it before sorting, since as strings "9" sorts after "10".
             */
            private String sale;
            /**
             * With no setters, these store links can change only when a new response arrives.
             */
            private String o2o_id;
            private String o2o_pid;
            /**
             * Primitive int, 0 unless set; toggling it is setIsSelect(getIsSelect() == 1 ? 0 : 1).
             */
            private int isSelect;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getBonus() {
                return bonus;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public String getSale() {
                return sale;
            }

            public String getO2o_id() {
                return o2o_id;
            }

            public String getO2o_pid() {
                return o2o_pid;
            }

            public int getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}

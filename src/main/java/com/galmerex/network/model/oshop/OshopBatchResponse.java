/*
 * Describes the payload of the paged product list, with CJWResponse typed to OBatchGoodsInfo,
 * which holds the page marker, the total page count and a list of OBatchGood entries.
 * OBatchGoodsInfo has only getters, so nothing in this class assigns its fields. OBatchGood also
 * has setters, so a caller can change an entry in place, for example its selection flag.
 */
package com.galmerex.network.model.oshop;

import com.galmerex.network.response.CJWResponse;

import java.util.List;

/**
 * 全部商品-批量上架
 */
public class OshopBatchResponse extends CJWResponse<OshopBatchResponse.OBatchGoodsInfo> {
    
    public static class OBatchGoodsInfo {
        /**
         * Holds one product row. price, bonus and sales are strings, so any arithmetic on them
         * needs the caller to parse them first.
         */
        public static class OBatchGood{
            private String id;
            /**
             * isSale and isSelect are int flags that the getters return unchanged, and an unset
             * flag reads 0, the int default.
             */
            private int isSale;
            private String name;
            private String pic;
            private String price;
            private String bonus;
            private String sales;
            private int isSelect;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getBonus() {
                return bonus;
            }

            public String getSales() {
                return sales;
            }

            public int getIsSale() {
                return isSale;
            }

            public int getIsSelect() {
                return isSelect;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public void setIsSale(int isSale) {
                this.isSale = isSale;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSales(String sales) {
                this.sales = sales;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }

        /**
         * page is a String while totalPage is an int, so comparing them needs page parsed first.
         * An unset page reads null and an unset totalPage reads 0.
         */
        private String page;
        private int totalPage;
        /**
         * goods_list stays null rather than empty when it is never assigned, so code that loops
         * over getGoods_list() must check for null.
         */
        private List<OBatchGood> goods_list;

        public String getPage() {
            return page;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Returns the held list itself, so setter changes on its OBatchGood elements are seen by
         * any later reader of this object.
         */
        public List<OBatchGood> getGoods_list(){
            return goods_list;
        }
    }

}

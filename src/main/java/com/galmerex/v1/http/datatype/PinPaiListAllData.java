/*
 * Collects the rows of a list response into one object. Each setDatas call overwrites the shared
 * total and appends one new PinPaiListData built from the other seven arguments, and getDatas
 * hands back the live list. The constructor creates the list, so it is never null and starts
 * empty. Calling setDatas three times gives three entries in call order, and total holds the third
 * call's value.
 */
package com.galmerex.v1.http.datatype;

import java.util.ArrayList;
import java.util.List;

public class PinPaiListAllData {
    /**
     * Shared by all rows and replaced on every setDatas call, so only the last value passed
     * survives.
     */
    public String total;
    public List<PinPaiListData> pinPaiListDatas;

    public PinPaiListAllData() {
        pinPaiListDatas = new ArrayList<>();
    }

    /**
     * Every value is stored as text exactly as passed, with no parsing, null checks or duplicate
     * detection, so two identical calls add two equal entries.
     */
    public void setDatas(String total, String id, String name, String price, String pic, String price_id, String discountPrice, String isdouble) {
        this.total = total;
        PinPaiListData pinPaiListData = new PinPaiListData();
        pinPaiListData.setId(id);
        pinPaiListData.setName(name);
        pinPaiListData.setPrice(price);
        pinPaiListData.setPic(pic);
        pinPaiListData.setPrice_id(price_id);
        pinPaiListData.setDiscountPrice(discountPrice);
        pinPaiListData.setIsdouble(isdouble);
        pinPaiListDatas.add(pinPaiListData);
    }

    public List<PinPaiListData> getDatas() {
        // Returns the internal list itself rather than a copy, so a caller that adds or removes
        // items changes this object's contents.
        return pinPaiListDatas;
    }

    /**
     * A plain row holder whose seven String fields start as null and are filled only through the
     * setters.
     */
    public static class PinPaiListData {
        private String id;
        private String name;
        private String price;
        private String pic;
        private String price_id;
        private String discountPrice;
        private String isdouble;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPrice_id() {
            return price_id;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getIsdouble() {
            return isdouble;
        }

        public void setIsdouble(String isdouble) {
            this.isdouble = isdouble;
        }
    }
}

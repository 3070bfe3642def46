/*
 * Models the valid cart contents in three levels. The list holds KeyData groups, and each group
 * has a name, a count and one GoodsDataList. That GoodsDataList in turn holds the GoodsData items.
 * Every value, price and quantity included, is text stored through setters, and nothing here has a
 * getter.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 购物车里的有效商品，按组（回复msg的每个键一组）存放
 */
public class GouWuCheYouXiaoAllData {
    private List<KeyData> datas;

    public void setDatas(List<KeyData> datas) { this.datas = datas; }

    public static class KeyData {
        private GoodsDataList goDataList;
        /**
         * num is set apart from goodsDatas, so nothing keeps it equal to the size of the group's
         * goods list.
         */
        private String name, num;

        public void setGoDataList(GoodsDataList goDataList) { this.goDataList = goDataList; }
        public void setName(String name) { this.name = name; }
        public void setNum(String num) { this.num = num; }
    }

    public static class GoodsDataList {
        private List<GoodsData> goodsDatas;

        public void setGoodsDatas(List<GoodsData> goodsDatas) { this.goodsDatas = goodsDatas; }
    }

    public static class GoodsData {
        /**
         * attr1, attr2 and attrname hold the chosen specification as raw text, and isbuy is a text
         * flag that is never interpreted here.
         */
        private String uid, id, isbuy, num, price, created, name, attr2, modify, attr1, pid, pic, attrname;

        public void setUid(String uid) { this.uid = uid; }
        public void setId(String id) { this.id = id; }
        public void setIsbuy(String isbuy) { this.isbuy = isbuy; }
        public void setNum(String num) { this.num = num; }
        public void setPrice(String price) { this.price = price; }
        public void setCreated(String created) { this.created = created; }
        public void setName(String name) { this.name = name; }
        public void setAttr2(String attr2) { this.attr2 = attr2; }
        public void setModify(String modify) { this.modify = modify; }
        public void setAttr1(String attr1) { this.attr1 = attr1; }
        public void setPid(String pid) { this.pid = pid; }
        public void setPic(String pic) { this.pic = pic; }
        public void setAttrname(String attrname) { this.attrname = attrname; }
    }
}

/*
 * Holds one checkout group: its goods list, a freight id and the full and cut values of its
 * spend-and-save rule, each filled by its own setter.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 结算清单的一项，由MyJsonObject.toBean生成后补上商品、运费编号和满减。
 * 回复里的goods是以运费编号为键的对象，不能直接转成列表，所以列表字段不叫goods
 */
public class BuyListAllData {
    private List<GoodsAllData> goodsList;
    private String fid;
    private String full;
    private String cut;

    public void setFid(String fid) { this.fid = fid; }
    public void setFull(String full) { this.full = full; }
    public void setCut(String cut) { this.cut = cut; }

    /**
     * goods is the only setter name through which the list reaches goodsList; no setGoodsList
     * exists.
     */
    public void setGoods(List<GoodsAllData> goods) { this.goodsList = goods; }
}

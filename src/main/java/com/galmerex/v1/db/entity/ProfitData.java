/*
 * Plain holder for a promotion earnings reply: an error flag, the earnings as text, department
 * names for display and a map from name to department id. Every field has a getter and a setter,
 * and no value is checked.
 */
package com.galmerex.v1.db.entity;

import java.util.List;
import java.util.Map;

/**
 * 推广收益：收益和可选的部门（名字，以及名字到部门编号的对照）
 */
public class ProfitData {
    private boolean error;
    private String profit;
    private List<String> buMen;
    /**
     * Look up the name the user chose from buMen here to get the department id.
     */
    private Map<String, String> keyBuMen;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getProfit() { return profit; }
    public void setProfit(String profit) { this.profit = profit; }
    public List<String> getBuMen() { return buMen; }
    public void setBuMen(List<String> buMen) { this.buMen = buMen; }
    public Map<String, String> getKeyBuMen() { return keyBuMen; }
    public void setKeyBuMen(Map<String, String> keyBuMen) { this.keyBuMen = keyBuMen; }
}

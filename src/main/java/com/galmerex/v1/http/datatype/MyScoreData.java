/*
 * Holds the score total, the record count and a page of score entries; only list has a setter, so
 * toBean fills the rest and the caller replaces list.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 我的积分，由MyJsonObject.toBean生成后换上逐条转换的列表，字段名即JSON的键
 */
public class MyScoreData {
    private String totalRecord;
    private String accountsroce;
    private List<MyScoreListData> list;

    public String getTotalRecord() { return totalRecord; }
    public String getAccountsroce() { return accountsroce; }
    public List<MyScoreListData> getList() { return list; }
    public void setList(List<MyScoreListData> list) { this.list = list; }
}

/*
 * Holds the account profile reply: error, pic, account, level, bonus and credit, all as text, each
 * written by its own setter and none parsed or checked.
 */
package com.galmerex.v1.http.datatype;

/**
 * 账户资料的回复
 */
public class ZhangHuZiLiaoAllData {
    private String error;
    private String pic;
    private String account;
    private String level;
    private String bonus;
    private String credit;

    public void setError(String error) { this.error = error; }
    public void setPic(String pic) { this.pic = pic; }
    public void setAccount(String account) { this.account = account; }
    public void setLevel(String level) { this.level = level; }
    public void setBonus(String bonus) { this.bonus = bonus; }
    public void setCredit(String credit) { this.credit = credit; }
}

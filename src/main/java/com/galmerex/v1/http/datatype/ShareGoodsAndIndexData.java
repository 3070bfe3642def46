/*
 * Holds a share reply: a boolean error and msg give the outcome, and pic, url, redict_url and
 * keyword hold the share content as text, each set by its own setter.
 */
package com.galmerex.v1.http.datatype;

/**
 * 分享用的图片、链接和文字
 */
public class ShareGoodsAndIndexData {
    private boolean error;
    private String msg;
    private String pic;
    private String url;
    private String redict_url;
    private String keyword;

    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setPic(String pic) { this.pic = pic; }
    public void setUrl(String url) { this.url = url; }
    public void setRedict_url(String redict_url) { this.redict_url = redict_url; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
}

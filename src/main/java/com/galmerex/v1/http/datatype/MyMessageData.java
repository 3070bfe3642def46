/*
 * Holds one system message filled by Gson, which matches field names to JSON keys; isread stays
 * false when the key is missing.
 */
package com.galmerex.v1.http.datatype;

/**
 * 一条系统消息，由MyJsonObject.toBean生成，字段名即JSON的键；createtime是秒级时间戳
 */
public class MyMessageData {
    private String title;
    private String content;
    private String createtime;
    private boolean isread;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCreatetime() { return createtime; }
    public boolean getIsread() { return isread; }
}

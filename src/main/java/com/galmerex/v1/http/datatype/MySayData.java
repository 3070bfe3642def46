/*
 * Holds one question and its reply as text from toBean; reply and replytime stay null when the
 * JSON lacks those keys.
 */
package com.galmerex.v1.http.datatype;

/**
 * 我的一条提问和回复，由MyJsonObject.toBean生成，字段名即JSON的键；createtime是秒级时间戳
 */
public class MySayData {
    private String content;
    private String createtime;
    private String reply;
    private String replytime;

    public String getContent() { return content; }
    public String getCreatetime() { return createtime; }
    public String getReply() { return reply; }
    public String getReplytime() { return replytime; }
}

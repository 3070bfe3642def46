/*
 * Wraps the message list; setList swaps in the converted list after toBean builds the object.
 */
package com.galmerex.v1.http.datatype;

import java.util.List;

/**
 * 系统消息，由MyJsonObject.toBean生成后换上逐条转换的列表
 */
public class MyMessageListData {
    private List<MyMessageData> list;

    public List<MyMessageData> getList() { return list; }
    public void setList(List<MyMessageData> list) { this.list = list; }
}

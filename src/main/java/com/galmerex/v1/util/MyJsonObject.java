/*
 * Serializes the JSONObject to text and lets Gson map its keys onto the same-named fields of cls.
 */
package com.galmerex.v1.util;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 把JSON对象转成实体，字段名与JSON的键相同
 */
public class MyJsonObject {

    public static Object toBean(JSONObject json, Class<?> cls) {
        return new Gson().fromJson(json.toString(), cls);
    }
}

/*
 * Static helpers around Gson: each call builds a new Gson and parses a JSON string either into a
 * given class or into a list of strings.
 */
package com.tellefen.samzhao.taobaozang.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * GsonTools
 * json解析
 */
public class GsonTools {

    /**
     * json转为实体类
     */
    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return new Gson().fromJson(gsonString, cls);
    }

    /**
     * json数组转为字符串列表
     */
    public static List<String> json2StringArray(String gsonString) {
        // The anonymous TypeToken subclass keeps the List<String> element type, which List.class
        // alone would lose to type erasure.
        return new Gson().fromJson(gsonString, new TypeToken<List<String>>() {
        }.getType());
    }
}

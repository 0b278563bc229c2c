/*
 * Turns a JSON string into an instance of the given class with Gson, returning null for empty
 * input.
 */
package com.alderia.unitedconstruction.http;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 解析json
 */
public class WzhGson {

    public static <T> T wzhfromJson(String wzhgsonString, Class<T> wzhClass){

        T object= null;
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches Gson.
        if(TextUtils.isEmpty(wzhgsonString)){
            return object;
        }
        Gson wzhgson = new Gson();
        object=wzhgson.fromJson(wzhgsonString, wzhClass);
        return object;
    }
}

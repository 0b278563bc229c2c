package com.alderia.unitedconstruction.http;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 解析json
 */
public class WzhGson {

    public static Object wzhfromJson(String wzhgsonString, Class<?> wzhClass){

        Object object= null;
        if(TextUtils.isEmpty(wzhgsonString)){
            return object;
        }
        Gson wzhgson = new Gson();
        object=wzhgson.fromJson(wzhgsonString, wzhClass);
        return object;
    }
}

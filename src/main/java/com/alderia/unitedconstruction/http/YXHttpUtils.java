/*
 * Gives callers static entry points for HTTP calls, each of which builds a new MyHttpUtils or
 * HttpUtils helper from the caller's Context and hands it the URL, parameters, callback and isLoad
 * flag. Most methods reorder the arguments for MyHttpUtils, putting the url first and the isLoad
 * flag last. The two doOkpost overloads instead pass everything to the HttpUtils constructor and
 * then call execute. No state is kept between calls, and every result reaches the caller only
 * through the callback it supplies.
 */
package com.alderia.unitedconstruction.http;

import android.content.Context;

import com.sytetor.model.HttpModel;
import com.sytetor.utils.HttpUtils;
import com.sytetor.utils.MyHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YXHttpUtils {

    /**
     * dopost
     *
     * @param mProgressDialog 上下文
     * @param params
     * @param url
     */
    public static void doPost(Context mProgressDialog, Map<String, String> params, final String url, boolean isLoad, MyHttpUtils.HttpCallback myCallbackString) {
        // A new helper is created on each call, so separate requests never share an instance.
        MyHttpUtils mMyHttpUtils = new MyHttpUtils(mProgressDialog);
        // The url moves from third position to first, and isLoad moves behind the callback.
        mMyHttpUtils.doPost(url, params, myCallbackString, isLoad);
    }

    /**
     * doOkHttpPost
     *
     * @param mProgressDialog 上下文
     * @param params
     * @param url
     */
    public static void doOkHttpPost(Context mProgressDialog, Map<String, String> params, final String url, boolean isLoad, MyHttpUtils.HttpCallback myCallbackString) {
        MyHttpUtils mMyHttpUtils = new MyHttpUtils(mProgressDialog);
        // This is wired the same way as doPost but goes to MyHttpUtils.doOkHttpPost.
        mMyHttpUtils.doOkHttpPost(url, params, myCallbackString, isLoad);
    }

    /**
     * json 批量提交
     *
     * @param mProgressDialog
     * @param httpModels
     * @param url
     * @param myCallbackString
     */
    public static void doJsonHttpPost(Context mProgressDialog, List<HttpModel> httpModels, final String url, MyHttpUtils.HttpCallback myCallbackString) {
        MyHttpUtils mMyHttpUtils = new MyHttpUtils(mProgressDialog);
        // This overload has no isLoad flag, and the HttpModel list is passed on as it was
        // received.
        mMyHttpUtils.doJsonHttpPost(url, httpModels, myCallbackString);
    }

    /**
     * @param mProgressDialog
     * @param dataMap
     * @param pathMap         文件路径列表
     * @param url
     * @param isLoad
     * @param myCallbackString
     */
    public static void upPersonalData(Context mProgressDialog, Map<String, String> dataMap,
                                      ArrayList<String> pathMap, final String url, boolean isLoad, MyHttpUtils.HttpCallback myCallbackString) {
        MyHttpUtils mMyHttpUtils = new MyHttpUtils(mProgressDialog);
        // Despite its name, pathMap is a list of file paths; it is sent together with the text
        // fields in dataMap.
        mMyHttpUtils.upPersonalData(url, dataMap, pathMap, myCallbackString, isLoad);
    }

    /**
     * 上传评论的文件
     *
     * @param mProgressDialog
     * @param dataMap
     * @param fileList
     * @param url
     * @param isLoad
     * @param myCallbackString
     */
    public static void upEvaluationData(Context mProgressDialog, Map<String, String> dataMap,
                                        ArrayList<String> fileList, ArrayList<String> imgFileList, final String url, boolean isLoad, MyHttpUtils.HttpCallback myCallbackString) {
        MyHttpUtils mMyHttpUtils = new MyHttpUtils(mProgressDialog);
        // The two file lists stay separate and keep their order, fileList first and then
        // imgFileList.
        mMyHttpUtils.upEvaluationData(url, dataMap, fileList, imgFileList, myCallbackString, isLoad);
    }

    /**
     * Forwards the image files and the key string to MyHttpUtils.upComplaintsData without changing
     * them.
     */
    public static void upComplaintsData(Context mProgressDialog,
                                        Map<String, String> dataMap, ArrayList<String> imgFileList, String key, final String url, boolean isLoad, MyHttpUtils.HttpCallback myCallbackString) {
        MyHttpUtils mMyHttpUtils = new MyHttpUtils(mProgressDialog);
        mMyHttpUtils.upComplaintsData(url, dataMap, imgFileList, key, myCallbackString, isLoad);
    }

    /**
     * 封装网络请求工具类
     * @param mProgressDialog
     * @param params
     * @param url
     * @param isLoad
     * @param myCallbackString
     */
    public static void doOkpost(Context mProgressDialog, Map<String, String> params, final String url, boolean isLoad, HttpUtils.CallBack myCallbackString) {
        // Unlike the methods above, HttpUtils takes every argument in its constructor, and nothing
        // is sent until execute is called.
        HttpUtils mHttpUtils = new HttpUtils(mProgressDialog, params, url, isLoad, myCallbackString);
        mHttpUtils.execute();
    }

    /**
     * 封装网络请求工具类
     * @param mProgressDialog
     * @param params
     * @param url
     * @param isLoad
     * @param myCallbackString
     */
    public static void doOkpost(Context mProgressDialog, Map<String, String> params, final String url, boolean isLoad, HttpUtils.CallBack myCallbackString, String dialogShowText) {
        // Matches the five-argument overload, with dialogShowText added as the last constructor
        // argument.
        HttpUtils mHttpUtils = new HttpUtils(mProgressDialog, params, url, isLoad, myCallbackString, dialogShowText);
        mHttpUtils.execute();
    }
}

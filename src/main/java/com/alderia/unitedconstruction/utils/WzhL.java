/*
 * Sends info and error lines to Logcat under tag WZH; the constant DEBUG, set true, lets both
 * through.
 */
package com.alderia.unitedconstruction.utils;

import android.util.Log;

public class WzhL {
    
    private static final String TAG = "WZH";
    private static final boolean DEBUG = true;
    
    public static void i(String str){
        if(DEBUG)
            Log.i(TAG, str);
    }
    
    public static void e(String str){
        if(DEBUG)
            Log.e(TAG, str);
    }

}

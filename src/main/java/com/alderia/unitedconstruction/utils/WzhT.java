/*
 * Shows short toasts through one shared Toast built on the application context; later calls change
 * its text and show it again, and msg must be a String.
 */
package com.alderia.unitedconstruction.utils;

import android.widget.Toast;

import com.alderia.unitedconstruction.activity.App;

public class WzhT {
	private static Toast toast;

	public static void show(Object msg) {
		if (toast == null){
			toast = Toast.makeText(App.getContext(), (String)msg, Toast.LENGTH_SHORT);
			toast.show();
		} else{
			toast.setText((String)msg);
		}
		toast.show();
	}

}

/*
 * Callbacks for sign-in with an account and info map, and for sign-up with a UserInfo.
 */
package com.alderia.unitedconstruction.activity;

import com.alderia.unitedconstruction.model.UserInfo;

import java.util.HashMap;

public interface OnLoginListener {
	boolean onSignin(String loginAccount, HashMap<String, Object> loginInfo);
	boolean onSignUp(UserInfo userInfo);
}

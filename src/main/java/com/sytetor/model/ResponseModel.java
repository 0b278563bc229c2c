/*
 * Builds the envelope from a JSONObject and keeps that object; the no-arg form lets callers make a
 * result by setting only code.
 */
package com.sytetor.model;

import android.content.Context;

import com.sytetor.utils.T;

import org.json.JSONObject;

/** Server envelope {"code":"0","message":"…","resultData":…}; code "0" is success. */
public class ResponseModel {
	private String code;
	private String message;
	private Object response;
	private JSONObject jo;

	public ResponseModel() {
	}

	public ResponseModel(JSONObject jo) {
		this.jo = jo;
		// optString with a null fallback leaves missing keys null rather than empty text.
		code = jo.optString("code", null);
		message = jo.optString("message", null);
		response = jo.opt("resultData");
	}

	public boolean isOk(Context context, boolean toast) {
		// Comparing from the literal side makes a null code count as failure instead of throwing.
		boolean ok = "0".equals(code);
		if (!ok && toast) {
			T.showShort(context, message);
		}
		return ok;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public Object getResponse() {
		return response;
	}

	public JSONObject getJo() {
		return jo;
	}
}

/*
 * Static helpers with no changing state: format checks for phones and passwords, a connectivity
 * check, and MD5 hex output through a fixed upper-case digit table.
 */
package com.sytetor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

public class ZyjUts {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** 11 digits starting with 1. */
	public static boolean isPhone(String phone) {
		// matches needs the whole string to fit, so "13800000001" passes but 12 digits or a
		// leading "+86" fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 6 to 16 characters; toasts the rule when the password breaks it. */
	public static boolean checkPassWord(String password, Context context) {
		// A null password throws NullPointerException here, and length counts UTF-16 chars.
		if (password.length() < 6 || password.length() > 16) {
			T.showShort(context, "密码长度为6-16位");
			return false;
		}
		return true;
	}

	public static boolean hasConnectedNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, so the method returns false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Upper-case hex MD5 of the UTF-8 bytes. */
	public static String getMD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			char[] c = new char[d.length * 2];
			for (int i = 0; i < d.length; i++) {
				// The byte is sign-extended by the shift, so & 15 keeps only the high nibble: byte
				// 0xE1 (-31) gives 'E', then '1'.
				c[2 * i] = HEX[(d[i] >> 4) & 15];
				c[2 * i + 1] = HEX[d[i] & 15];
			}
			return new String(c);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The text of bytes[offset, offset+length) in upper case. */
	public static String toUpperCase(byte[] bytes, int offset, int length) {
		// Bytes are decoded with the platform's default charset.
		return new String(bytes, offset, length).toUpperCase();
	}
}

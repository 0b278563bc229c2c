package com.sytetor.model;

/** One {id, amount} item of MyHttpUtils.doJsonHttpPost. */
public class HttpModel {
	private String id;
	private String amount;

	public String getId() {
		return id;
	}

	public String getAmount() {
		return amount;
	}
}

/*
 * Single-method callback taking one untyped result object.
 */
package com.sytetor.utils;

public interface Callback {
	void run(Object obj);
}

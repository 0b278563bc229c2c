/*
 * Returns one string per process: the first call creates the file with a random UUID if it is
 * absent, then reads the file back and caches its text in the static field, which later calls
 * return.
 */
package com.sytetor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/** A random id made at first use and kept in filesDir/INSTALLATION. */
public class Installation {
	private static String id;

	/**
	 * Synchronized so two first calls cannot both create the file or read it half written.
	 */
	public static synchronized String id(Context context) {
		if (id == null) {
			File f = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!f.exists()) {
					FileOutputStream out = new FileOutputStream(f);
					out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
					out.close();
				}
				FileInputStream in = new FileInputStream(f);
				byte[] b = new byte[(int) f.length()];
				int n = in.read(b);
				in.close();
				// A read of an empty file returns -1, and the max turns that into an empty id.
				id = new String(b, 0, Math.max(n, 0), "UTF-8");
			} catch (IOException e) {
				// Any I/O failure becomes unchecked, and id stays null, so the next call tries
				// again.
				throw new RuntimeException(e);
			}
		}
		return id;
	}
}

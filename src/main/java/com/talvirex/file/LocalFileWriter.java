/*
 * Resolves the relative path against external storage, makes any missing parent folders, and
 * writes the whole byte array in one call, replacing what the file held.
 */
package com.talvirex.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes files under external storage (e.g. "lxzq/name.pdf" to /sdcard/lxzq/name.pdf).
 */
public class LocalFileWriter {

	private final Context context;

	public LocalFileWriter(Context context) {
		this.context = context;
	}

	public void write(String relPath, byte[] data) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), relPath);
		File dir = file.getParentFile();
		// A failed mkdirs throws before the file is opened.
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}

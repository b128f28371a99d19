package com.talvirex.file;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Intent that opens a local file in a viewer app for its type, through LocalFileProvider.
 */
public class FileIntentFactory {

	public static Intent getOpenFileIntent(String path) {
		File file = new File(path);
		String name = file.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(LocalFileProvider.uriFor(file), type == null ? "*/*" : type);
		return intent;
	}
}

package com.talvirex.file;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets a viewer app read a file under external storage or the app's files folder through a
 * content:// URI that the opening intent grants it; Android refuses file:// URIs handed to other apps.
 */
public class LocalFileProvider extends ContentProvider {

	private static final String AUTHORITY = "com.talvirex.lx.page.files";

	public static Uri uriFor(File file) {
		return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).path(file.getAbsolutePath()).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(uri.getPath());
		if (!inside(file, Environment.getExternalStorageDirectory()) && !inside(file, getContext().getFilesDir())) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	/** Whether the file lies in the folder once ".." and links are resolved. */
	private static boolean inside(File file, File folder) {
		try {
			return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

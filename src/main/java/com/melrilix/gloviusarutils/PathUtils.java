/*
 * Takes a path's extension and checks it against the upload_files resource list.
 */
package com.melrilix.gloviusarutils;

import android.content.Context;

import com.melrilix.gloviusar.R;

import java.io.File;

public class PathUtils {

	/**
	 * All-digit extensions always pass. Any other extension must equal an upload_files entry,
	 * ignoring case.
	 */
	public static boolean checkForValidUploads(String extension, Context context) {
		if (extension.matches("[0-9]+"))
			return true;
		else {
			String ufiles[] = context.getResources().getStringArray(
					R.array.upload_files);
			for (int i = 0; i < ufiles.length; i++) {
				if (extension.equalsIgnoreCase(ufiles[i]))
					return true;
			}
		}
		return false;
	}

	public static String getExtension(String uri) {
		String extension = new String();

		File file = new File(uri);

		// Only the last path segment is searched, so "/a.b/model" has no extension and
		// "/x/part.v2.stl" gives "stl". A name without a dot returns an empty string.
		int mid = file.getName().lastIndexOf(".");

		if (-1 == mid)
			return extension;

		extension = file.getName().substring(mid + 1, file.getName().length());

		return extension;
	}
}

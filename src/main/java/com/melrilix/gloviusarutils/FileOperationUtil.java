/*
 * Static helpers for files: saving bytes or text to a full path, and reading a text file back.
 * Others check for or create a file in the app's internal files directory, take a file's
 * extension, or extract a zip archive into one named file.
 */
package com.melrilix.gloviusarutils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileOperationUtil {

	/**
	 * Overwrites the file. Any exception, including one from a missing parent folder, is swallowed
	 * and gives the caller no signal.
	 */
	public static void save(String filename, byte[] data) {
		try (FileOutputStream outStream = new FileOutputStream(filename)) {
			outStream.write(data);
		} catch (Exception e) {
		}
	}

	public static String read(Context context, String fileName) {
		String data = null;
		try (FileInputStream fis = new FileInputStream(fileName);
				BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {
			StringBuilder sb = new StringBuilder();
			String strLine = null;
			// readLine drops line breaks, so a file with lines "a" and "b" comes back as "ab". A
			// file that cannot be opened gives null.
			while ((strLine = br.readLine()) != null) {
				sb.append(strLine);
			}
			data = sb.toString();

		} catch (IOException e) {
		}
		return data;
	}

	public static boolean create(Context context, String fileName,
			String content) {
		// Opened with append false, so an existing file is truncated. Null content leaves an empty
		// file and still returns true.
		try (FileOutputStream fos = new FileOutputStream(fileName, false)) {
			if (content != null)
				fos.write(content.getBytes());
			return true;
		} catch (IOException e) {

		}
		return false;
	}

	public static boolean isFilePresent(Context context, String fname) {
		// Unlike save, read and create, which take a full path, this name is resolved inside the
		// app's internal files directory.
		String path = context.getFilesDir().getAbsolutePath() + "/" + fname;
		File file = new File(path);
		return file.exists();
	}

	public static String createNewFile(Context context, String fname) {
		String path = context.getFilesDir().getAbsolutePath() + "/" + fname;
		File file = new File(path);
		try {
			// The path is returned even when creation throws, and an existing file is left as it
			// is.
			file.createNewFile();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	public static String getFileExtension(File file) {

		String ext = "";
		if (file != null) {
			int mid = file.getName().lastIndexOf(".");

			// For "model.part.stl" the last dot gives "stl"; a name ending in a dot gives an empty
			// string.
			if (-1 == mid)
				return "";

			ext = file.getName().substring(mid + 1, file.getName().length());
		}
		return ext;
	}

	// Every entry of the archive is written to the same target file destPath/fname
	public static boolean unpackZip(String zipname, String destPath, String fname)
    {	 
         try (InputStream is = new FileInputStream(zipname);
              ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is)))
         {
             ZipEntry ze;
             byte[] buffer = new byte[1024];
             int count;
             
             while ((ze = zis.getNextEntry()) != null) 
             {
            	 try (FileOutputStream fout = new FileOutputStream(destPath + "/" + fname))
            	 {
                 while ((count = zis.read(buffer)) != -1) 
                 {
                      fout.write(buffer, 0, count);             
                 }
            	 }
                  zis.closeEntry();
             }
         } 
         catch(IOException e)
         {
             e.printStackTrace();
             return false;
         }
        // An archive with no entries also returns true and writes no file.
        return true;
    }
}

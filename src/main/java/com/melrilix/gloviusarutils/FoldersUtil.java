/*
 * Gives the app's fixed folders under the external storage root, plus matching subfolders of the
 * public Pictures and Movies directories. Each getter creates its folder when missing. Other
 * helpers empty some folders, sum a folder's size and sort file arrays by name.
 */
package com.melrilix.gloviusarutils;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FoldersUtil {
	static public long size;

	/**
	 * Each path below is appended to the storage root, so all the other private folders sit inside
	 * this one.
	 */
	private static final String localFolder =  "/Glovius_AR";
    private static final String thumbnailFolder =  "/Glovius_AR/thumbnails";
    private static final String localFilesFolder = "/Glovius_AR/files";
    private static final String sampleFilesFolder = "/Glovius_AR/samplefiles";
    private static final String tempFolder = "/Glovius_AR/temp";
    private static final String anayzeFolder = "/Glovius_AR/analyze";

    public static File getLocalFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + localFolder);
        if (!folder.exists()) {
            // The result of mkdirs is not checked, so the returned folder may still not exist, for
            // example without storage access.
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Empties the files, thumbnails and temp folders; the sample files and analyze folders are
     * kept. Calling the getters first also creates these folders if they are missing.
     */
    public static void clearData(){
        deleteFolder(getFilesFolder().toString());
        deleteFolder(getThumbnailFolder().toString());
        deleteFolder(getTempFolder().toString());
    }

    public static File getThumbnailFolder(){
        File folder = new File(Environment.getExternalStorageDirectory() + thumbnailFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static File getFilesFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + localFilesFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static File getSampleFilesFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + sampleFilesFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static File getTempFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + tempFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static File getAnalyzeFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + anayzeFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return folder;
    }

	/**
	 * Uses the same folder name as the local folder, but lives under the public Pictures directory
	 * rather than the storage root.
	 */
	public static File getImageFolder() {
		File folder= new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES) + localFolder);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		return folder;
	}

    public static File getVideoFolder() {
        File folder= new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES) + localFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return folder;
    }
	/**
	 * Sums file lengths in bytes, recursing into subfolders. A missing or unlistable directory
	 * gives 0.
	 */
	public static long dirSize(File dir) {

	    if (dir.exists()) {
	        long result = 0;
	        File[] fileList = dir.listFiles();
	        for(int i = 0; fileList != null && i < fileList.length; i++) {
	            // Recursive call if it's a directory
	            if(fileList[i].isDirectory()) {
	                result += dirSize (fileList[i]);
	            } else {
	                // Sum the file size in bytes
	                result += fileList[i].length();
	            }
	        }
	        return result; // return the file size
	    }
	    return 0;

	}

    public static void sortFileList(File[] files) {
        try{
            if(files != null && files.length > 1) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // String.compareTo is case-sensitive, so "Z.obj" sorts before "a.obj". A
                        // null array or one with a single entry is left alone, and any exception
                        // is swallowed.
                        return f1.getName().compareTo(f2.getName());
                    }
                });
            }
        }
        catch (Exception ex){
        }
    }

    public static void deleteFolder(String folderpath){
        File dir = new File(folderpath);
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                // Deletes only the direct children. File.delete fails on a non-empty subfolder, so
                // such a subfolder and its contents stay, and the folder itself is kept.
                new File(dir, children[i]).delete();
            }
        }
    }

}

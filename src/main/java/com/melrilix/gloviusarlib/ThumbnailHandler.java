/*
 * Keeps a shared list of file items and a static cursor. Each call starts a thumbnail download for
 * the item at index i. Once i reaches size, it resets the cursor and tells the UI to refresh its
 * thumbnails.
 */
package com.melrilix.gloviusarlib;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusarcloud.ThumbnailDownloadTask;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailHandler {
	
	public static int i,size = 0;
	public static List<GloviusARItemsInfo> fileItems;
    public static ArrayList<String> thumbnailPathList = new ArrayList<String>();

	public static void setFileList(List<GloviusARItemsInfo> list) {
		ThumbnailHandler.fileItems = list;
		size = fileItems.size();
	}
	
	public static void storeThumbnailImagesAsync() {

		// Before any list is set, size is 0, so the first call goes straight to the reset and the
		// UI update.
		if(i<size)
		{
			GloviusARItemsInfo fileItem = fileItems.get(i);
			// An item without a file id starts no download on this call.
			if(fileItem.getFileid() != null)
			{
				ThumbnailDownloadTask downloadTask = new ThumbnailDownloadTask();
				downloadTask.execute(fileItem);
			
			}
			
		}
		else
		{
			i = 0; size = 0;
			GloviusARActivity.getGloviusARClient().updateUI("updatethumbnails", "");
		}
	}

	
}

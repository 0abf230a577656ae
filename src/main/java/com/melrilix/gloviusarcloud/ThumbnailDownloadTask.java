/*
 * Makes sure one item's PNG thumbnail exists in the thumbnail folder, downloading it when the file
 * is missing or empty. It then hands control back to ThumbnailHandler, which keeps a path list and
 * a counter shared across these tasks.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import com.melrilix.gloviusarlib.GloviusARItemsInfo;
import com.melrilix.gloviusarlib.ThumbnailHandler;
import com.melrilix.gloviusarutils.FoldersUtil;

import java.io.File;

public class ThumbnailDownloadTask extends AsyncTask<GloviusARItemsInfo, Integer, Boolean> {

    @Override
    protected Boolean doInBackground(GloviusARItemsInfo... params) {

        File pngImage;
        String thumbnailName = params[0].getFileName() + ".png";
        // imagePath and pngImage name the same file, <thumbnail folder>/<fileName>.png, built two
        // ways: one is the download target and the other is used for the existence and size
        // checks.
        String imagePath = new File(FoldersUtil.getThumbnailFolder(), thumbnailName).toString();
        String path = FoldersUtil.getThumbnailFolder().getPath();
        pngImage = new File(path, params[0].getFileName() + ".png");

        boolean isDownloaded = false;
        if (!pngImage.exists()) {
            ThumbnailDownload thumbnailDownload = new ThumbnailDownload();
            isDownloaded = thumbnailDownload.getImage(params[0].getFileid(), imagePath,this);
        } else if (pngImage.length() == 0) {

          ThumbnailDownload thumbnailDownload = new ThumbnailDownload();
          isDownloaded = thumbnailDownload.getImage(params[0].getFileid(), imagePath,this);
      }
        // The path is added whether or not a download was needed or succeeded, so an existing
        // non-empty file is listed as well.
        ThumbnailHandler.thumbnailPathList.add(pngImage.getPath());
        return isDownloaded;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread; the shared counter advances for every finished task, regardless
        // of the result.
        ThumbnailHandler.i++;
        ThumbnailHandler.storeThumbnailImagesAsync();

    }
}

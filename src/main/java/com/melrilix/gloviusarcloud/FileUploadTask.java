/*
 * Uploads files on a background thread and reports the outcome with toasts. The constructor keeps
 * the target name, extension and activity. onPreExecute shows an uploading toast, and
 * doInBackground passes the files, name, extension and the task itself to a new FileUpload.
 * onPostExecute treats any non-empty string as success: it sends upload events, confirms with a
 * toast and deletes the temp folder. A null or empty result shows the generic error toast instead.
 */
package com.melrilix.gloviusarcloud;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melrilix.gloviusar.R;
import com.melrilix.gloviusarutils.EventTracker;
import com.melrilix.gloviusarutils.FoldersUtil;

import java.io.File;

    public class FileUploadTask extends AsyncTask<File, Integer, String> {

        String fileName;
        String fileExtension;
        Activity activity;

        public FileUploadTask(String fileName, String fileExtension, Activity activity) {
            this.fileName = fileName;
            this.fileExtension = fileExtension;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            Toast.makeText(activity, activity.getString(R.string.uploading), Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        protected String doInBackground(File... params) {

            FileUpload fileUpload = new FileUpload();
            // Passing this lets FileUpload call updateProgress from the worker thread.
            return fileUpload.fileUpload(params, fileName, fileExtension,this);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        public void updateProgress(Integer integer) {
            // Hands the value to onProgressUpdate, which AsyncTask runs on the UI thread.
            publishProgress(integer);
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null && !response.isEmpty()) {
                EventTracker.SendEvent("Upload", "Success");
                EventTracker.SendAction("UploadSuccess", "Success");
                Toast.makeText(activity, "File Uploaded Successfully", Toast.LENGTH_SHORT).show();
                FoldersUtil.deleteFolder(FoldersUtil.getTempFolder().toString());

            } else {
                Toast.makeText(activity, activity.getString(R.string.somethingwentwrong),
                        Toast.LENGTH_SHORT).show();

            }
        }
    }//FileUploadTask

/*
 * Loads the cloud file list in the background behind a spinner dialog and passes it to the main
 * client. doInBackground reads the stored email and id and calls GetCloudFilesData, passing this
 * task. onPostExecute dismisses the dialog and calls updateList only for a non-null list. A failed
 * fetch therefore leaves the current list as it was.
 */
package com.melrilix.gloviusarcloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusarlib.GloviusARItemsInfo;
import com.melrilix.gloviusarlib.UserCredentials;

import java.util.ArrayList;

    public class GetCloudFilesDataTask extends AsyncTask<Void, Integer, ArrayList<GloviusARItemsInfo>> {

        private ProgressDialog progressDialog;
        Context currentContext;

        public GetCloudFilesDataTask(Context context) {
            currentContext = context;
            // The dialog is created in the constructor so that onPreExecute and onPostExecute
            // share the same dialog.
            progressDialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Please wait");
                progressDialog.show();
            }
        }

        @Override
        protected ArrayList<GloviusARItemsInfo> doInBackground(Void... voids) {
            UserCredentials userCredentials = new UserCredentials();
            GetCloudFilesData getCloudFilesData = new GetCloudFilesData();
            return getCloudFilesData.getFiles(userCredentials.getEmail(),
                    userCredentials.getId(), GetCloudFilesDataTask.this);
        }

        @Override
        protected void onPostExecute(ArrayList<GloviusARItemsInfo> list) {

            progressDialog.dismiss();

            if(list != null)
                GloviusARActivity.getGloviusARClient().updateList(list);
        }
    }

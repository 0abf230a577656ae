/*
 * Downloads a job's export and then its json analysis on a background thread, behind a
 * non-cancelable progress dialog. On success it records tracking events and hands the saved file
 * to the main client to load; on failure it shows a toast. execute takes the job id and the
 * original file name.
 */
package com.melrilix.gloviusarcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.R;
import com.melrilix.gloviusarutils.EventTracker;

public class DownloadExportFileTask extends AsyncTask<String, Void, Boolean> {

    Activity activity;
    String format;
    String mfileUnit,mfileName,originalFileName;
    ProgressDialog mProgress;

    public DownloadExportFileTask(Activity activity, String format, String fileUnit) {
        super();
        this.activity = activity;
        this.format = format;
        this.mfileUnit = fileUnit;
        mProgress = new ProgressDialog(this.activity);
    }

    @Override
    protected void onPreExecute() {
        if(mProgress != null){
            mProgress.setCancelable(false);
            mProgress.setMessage(activity.getString(R.string.downloading));
            mProgress.show();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String jobId = params[0];
        originalFileName = params[1];
        // The local name joins the job id, the unit and the original name: 42, mm and part give
        // 42mmpart, which both downloads use as their base name.
        mfileName = params[0]+mfileUnit+params[1];
        DownloadExportFile downloadExportFile = new DownloadExportFile();
        boolean result = downloadExportFile.downloadExportFile(jobId, mfileName, format, this);
        if(result){
            DownloadAnalyzeFile analyzeFile = new DownloadAnalyzeFile();
            // The analysis download's outcome is ignored, so the task's result depends only on the
            // export.
            analyzeFile.downloadAnalyzeFile(jobId, mfileName, "json", this);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        if(result){
            EventTracker.SendEvent("File","Success");
            EventTracker.SendAction("FileDownloadSuccess","Success");
            GloviusARActivity.getGloviusARClient().loadFile(mfileName,originalFileName,mfileUnit);
        }else{
            Toast.makeText(activity, activity.getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Runs AsyncAccountInfo.GetAccountInfo off the UI thread behind a spinner dialog, then reacts to
 * the raw reply on the UI thread. A null reply shows an error toast. Otherwise, a user plan equal
 * to the free-plan string triggers a cloud file list update, and a reply equal to Invalidplan,
 * ignoring case, starts device unregistration. The dialog is dismissed last on either path.
 */
package com.melrilix.gloviusarcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.R;
import com.melrilix.gloviusarlib.UnRegisterDeviceFromNotificationHubTask;
import com.melrilix.gloviusarlib.UserCredentials;

public class AsyncAccountInfoTask extends AsyncTask<String, Void, String> {

    /**
     * Field initialisers run when the task is constructed, so the client's activity must already
     * exist, and the dialog is bound to it.
     */
    Activity activity = GloviusARActivity.getGloviusARClient().getActivity();
    private ProgressDialog progressDialog = new ProgressDialog(activity, R.style.dialog_style);

    @Override
    protected void onPreExecute() {
       super.onPreExecute();

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    @Override
    protected String doInBackground(String... params) {

        AsyncAccountInfo accountInfo = new AsyncAccountInfo();
        // params[0] is the email and params[1] the id; fewer than two parameters throws in the
        // background.
        return accountInfo.GetAccountInfo(params[0], params[1], this);
    }

    @Override
    protected void onPostExecute(String result) {

        // using UserCredentials as a common interface to deliver data throughout the application.
        UserCredentials credentials = new UserCredentials();

        if(result != null) {
            if( credentials.getUserPlan().equals(GloviusARActivity.getGloviusARClient().getActivity().getString(R.string.gloviusfree))) {
                GloviusARActivity.getGloviusARClient().updateUI("cloudfilelist","");
            }
            if (result.equalsIgnoreCase("Invalidplan")) {
                UnRegisterDeviceFromNotificationHubTask task = new UnRegisterDeviceFromNotificationHubTask();

                task.execute();
            }
        }
        else {
            Toast.makeText(activity,activity.getResources().getString(R.string.errorinretrievingaccountinfo), Toast.LENGTH_SHORT).show();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}

/*
 * Logs the user out by removing every hub registration for this device's push token while a
 * cancelable progress dialog is shown. Back on the UI thread it reports the outcome in a toast. On
 * success it also clears the stored credentials and notifies the client UI.
 */
package com.melrilix.gloviusarlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.R;
import com.melrilix.gloviusarutils.NotificationSettings;
import com.melrilix.gloviusarutils.PlayStoreUtils;
import com.microsoft.windowsazure.messaging.NotificationHub;

public class UnRegisterDeviceFromNotificationHubTask extends AsyncTask<Void, Void, Boolean> {

    private ProgressDialog dialog;
    /**
     * Taken from the client when the task object is created, so the client must have an activity
     * at that point. The same activity serves the dialog, the hub, the token lookup and the
     * toasts.
     */
    final Activity activity =  GloviusARActivity.getGloviusARClient().getActivity();
    @Override
    protected void onPreExecute(){
        dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setMessage(activity.getResources().getString(R.string.loggingoutplswait));
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {

                // Cancelling through the dialog makes AsyncTask call onCancelled instead of
                // onPostExecute, so no toast is shown and the credentials are kept.
                UnRegisterDeviceFromNotificationHubTask.this.cancel(true);
            }
        });
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        
        NotificationHub hub = new NotificationHub(NotificationSettings.HubName,
                NotificationSettings.HubListenConnectionString, activity);
        String tokenid = PlayStoreUtils.getTokenId(activity.getApplicationContext());
        try {
            hub.unregisterAll(tokenid);
        } catch (Exception e) {
            return false;
        }
        return true;

    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        dialog.dismiss();
        try{
        if (result == true) {
            Toast.makeText(activity, activity.getResources().getString(R.string.logoutsuccessful), Toast.LENGTH_SHORT).show();
            UserCredentials crds = new UserCredentials();
            // Credentials are cleared before the UI is notified, and the logout string resource is
            // used as the update key.
            crds.logout();
            GloviusARActivity.getGloviusARClient().updateUI(activity.getResources().getString(R.string.logout), null);

        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT).show();
        }
        }
        catch (Exception ex){
            // Any exception from either branch falls back to a generic error toast; the dialog has
            // already been dismissed by then.
            Toast.makeText(activity, activity.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}

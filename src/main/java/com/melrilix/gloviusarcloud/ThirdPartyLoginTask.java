/*
 * Runs a third-party login in the background behind a progress dialog that cannot be cancelled,
 * then acts on the reply on the UI thread. A 36-character reply is taken as the user id. In that
 * case the id and email are stored, follow-up tasks send device details and register the device,
 * the login screen closes, and the UI is told to load account details. Any other reply shows a
 * failure toast.
 */
package com.melrilix.gloviusarcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.R;
import com.melrilix.gloviusarlib.RegisterDeviceToNotificationHubTask;
import com.melrilix.gloviusarlib.UserCredentials;
import com.melrilix.gloviusarutils.EventTracker;

public class ThirdPartyLoginTask extends AsyncTask<String, Void,  String> {

    private ProgressDialog dialog;
    /**
     * Read when the task is constructed, so GloviusARActivity's client must already exist by then.
     * The toasts use this activity, not mContext.
     */
    final Activity activity = GloviusARActivity.getGloviusARClient().getActivity();
    Context mContext;
    String email;
    public ThirdPartyLoginTask(Context context){
        mContext= context;
    }
    @Override
    protected void onPreExecute() {
        dialog=new ProgressDialog(mContext);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {


        ThirdPartyLogin thirdPartyLogin = new ThirdPartyLogin();
        // params must hold the email, the token type and the token id, in that order; fewer than
        // three throws ArrayIndexOutOfBoundsException.
        email =params[0];
        return thirdPartyLogin.sendTokenId(params[1],params[2], this);

    }

    @Override
    protected void onPostExecute(String id) {
        dialog.dismiss();
        // A null reply, meaning the request failed, and an empty reply both end in the failure
        // toast.
        if (id != null && !id.isEmpty()) {

            // a successful login returns the 36-character user id
            if (id.length() == 36) {
                UserCredentials credentials= new UserCredentials();
                credentials.storeId(id);
                credentials.storeEmail(email);

                new SendTokenTask().execute();
                ((Activity)mContext).finish();
                EventTracker.SendAction("GoogleSignInSuccess", "Success");
                Toast.makeText(activity, activity.getResources().getString(R.string.loginsuccessful), Toast.LENGTH_SHORT).show();
                GloviusARActivity.getGloviusARClient().updateUI("getaccountdetails", "");
                RegisterDeviceToNotificationHubTask registerDeviceToNotificationHubTask = new RegisterDeviceToNotificationHubTask();
                registerDeviceToNotificationHubTask.execute(credentials.getEmail());
            } else {

                Toast.makeText(activity,activity.getResources().getString(R.string.loginfail), Toast.LENGTH_SHORT).show();

            }
        }else{

            Toast.makeText(activity,activity.getResources().getString(R.string.loginfail), Toast.LENGTH_SHORT).show();

        }
    }
}

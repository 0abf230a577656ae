/*
 * Drives a cancellable login: a progress dialog first, then Login on a worker thread, then the UI
 * reaction to the reply. The reply travels in a list at index 0. The email is kept in a field
 * because onPostExecute receives only that list. Closing the dialog cancels the task, and the task
 * is also passed to Login.
 */
package com.melrilix.gloviusarcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.R;
import com.melrilix.gloviusarlib.RegisterDeviceToNotificationHubTask;
import com.melrilix.gloviusarlib.UserCredentials;
import com.melrilix.gloviusarutils.EventTracker;

import java.util.ArrayList;

    /**
     * Runs Login in the background. On success it stores the returned id and the email, finishes
     * the calling activity, and starts token and notification-hub registration.
     */
    public class LoginTask extends AsyncTask<String, Void, ArrayList<String>> {

        String email;
        public ArrayList<String> loginData = new ArrayList<String>();

        private ProgressDialog dialog;
        private Context mContext;

        public LoginTask(Context context) {
            mContext = context;
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            Login login = new Login();
            // The email is kept in a field so onPostExecute can store it together with the id.
            email = params[0];
            loginData.add(login.login(params[0], params[1], LoginTask.this));
            // A null reply gets three empty entries after it, so the list holds four items while
            // index 0 stays null.
            if (loginData.get(0) == null) {
                loginData.add("");
                loginData.add("");
                loginData.add("");
            }
            return loginData;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mContext);
            dialog.setIndeterminate(true);
            dialog.setMessage(mContext.getResources().getString(R.string.logginginplswait));
            // Allow users to cancel the dialog
            dialog.setCancelable(true);
            // Assign the task to the dialog so that it can cancel
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no
                    // credentials are stored and no toast appears.
                    LoginTask.this.cancel(true);
                }
            });
            dialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<String> response) {
            dialog.dismiss();
            // TextUtils.isEmpty counts null and "" alike, so both a null reply and the empty
            // string from a failed request show the failure toast.
            if (!TextUtils.isEmpty(response.get(0))) {

                UserCredentials userCredentials = new UserCredentials();
                // Any non-empty reply is stored as the user id.
                userCredentials.storeId(response.get(0));
                userCredentials.storeEmail(email);
                SendTokenTask sendTokenTask = new SendTokenTask();

                sendTokenTask.execute();

                ((Activity) mContext).finish();
                Toast.makeText(mContext,
                        mContext.getResources().getString(R.string.loginsuccessful), Toast.LENGTH_SHORT)
                        .show();
                EventTracker.SendEvent("Login", "Success");
                EventTracker.SendAction("LoginSuccess", "Success");

                // This runs after the id and email are stored above.
                GloviusARActivity.getGloviusARClient().updateUI("getaccountdetails", "");
                RegisterDeviceToNotificationHubTask registerDeviceTask = new RegisterDeviceToNotificationHubTask();
                // The device is registered under the email that was just stored.
                registerDeviceTask.execute(userCredentials.getEmail());

            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.loginfail), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
    }

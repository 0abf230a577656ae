/*
 * Runs Register on a worker thread behind a cancellable progress dialog and reacts to the reply.
 * The reply at index 0 counts as a user id only when it is exactly 36 characters long; otherwise
 * it is matched as a status code. With an id, the task stores the id and email, starts token
 * sending, finishes the calling activity, refreshes account details and registers the device for
 * notifications. Toasts and the dialog message use the main client's activity, while the dialog
 * itself and finish use the constructor's context.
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

    public class RegisterTask extends AsyncTask<String, Void, ArrayList<String>> {

        String email;
        public ArrayList<String> loginData = new ArrayList<String>();
        /**
         * This is evaluated when the task is constructed, before the constructor body runs, and
         * the same activity is then used for every toast.
         */
        final Activity activity = GloviusARActivity.getGloviusARClient().getActivity();

        private ProgressDialog dialog;
        private Context mContext;

        public RegisterTask(Context context) {
            mContext = context;
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {

            Register register = new Register();
            email = params[0];
            // params must hold at least five strings, in the order email, password, first name,
            // last name, country. Fewer throws ArrayIndexOutOfBoundsException on the worker
            // thread.
            loginData.add(register.register(params[0], params[1], params[2], params[3], params[4],
                    RegisterTask.this));
            // A null reply is padded with three empty entries; index 0 stays null, so it reaches
            // the registerfail toast.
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
            dialog.setMessage(activity.getResources().getString(R.string.logginginplswait));
            // Allow users to cancel the dialog
            dialog.setCancelable(true);
            // Assign the task to the dialog so that it can cancel
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling skips onPostExecute, so nothing is stored and no toast appears.
                    RegisterTask.this.cancel(true);
                }
            });
            dialog.show();
        }

        @Override
        protected void onPostExecute(ArrayList<String> response) {
            dialog.dismiss();
            if (!TextUtils.isEmpty(response.get(0))) {
                String userId = response.get(0);
                // Only an exact length of 36 counts as an id. For example, the five-character
                // reply "0x001" goes to the switch below.
                if (userId.length() == 36) {
                    UserCredentials userCredentials = new UserCredentials();
                    userCredentials.storeId(userId);
                    userCredentials.storeEmail(email);
                    SendTokenTask sendTokenTask = new SendTokenTask();
                    sendTokenTask.execute();
                    ((Activity) mContext).finish();
                    GloviusARActivity.getGloviusARClient().updateUI("getaccountdetails", "");
                    EventTracker.SendAction("RegisterSuccess", "Success");
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.registersuccessful), Toast.LENGTH_SHORT)
                            .show();
                    RegisterDeviceToNotificationHubTask registerDeviceTask = new RegisterDeviceToNotificationHubTask();
                    registerDeviceTask.execute(userCredentials.getEmail());
                } else {
                    // Codes other than the two listed show no message; the dialog has already been
                    // dismissed.
                    switch(response.get(0)){
                        case "0x006":
                            Toast.makeText(activity, activity.getResources().getString(R.string.registerfail), Toast.LENGTH_SHORT).show();
                            break;
                        case "0x001":
                            Toast.makeText(activity,
                                    activity.getResources()
                                            .getString(R.string.alreadyamemberpleaselogin), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                    }

                }
            } else {
                // This is reached for a null reply or for the empty string Register returns when
                // the request throws.
                Toast.makeText(activity, activity.getResources().getString(R.string.registerfail), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
    }

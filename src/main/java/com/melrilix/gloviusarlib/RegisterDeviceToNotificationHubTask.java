/*
 * Registers this device's push token with the notification hub in the background. The token is
 * tagged with the app's default tags plus an email address. On success the returned registration
 * id is stored in the GCM preferences under "registration_id".
 */
package com.melrilix.gloviusarlib;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.R;
import com.melrilix.gloviusarutils.NotificationSettings;
import com.melrilix.gloviusarutils.PlayStoreUtils;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;

public class RegisterDeviceToNotificationHubTask extends AsyncTask<String, Void, String> {
    /**
     * Written in doInBackground and read in onPostExecute, which checks this field rather than its
     * result argument; both hold the same value.
     */
    String regID;
    @Override
    protected String doInBackground(String... params) {

        String emailid = null;

        if (params != null) {
            emailid = params[0];
        }

        NotificationHub hub = new NotificationHub(NotificationSettings.HubName,
                NotificationSettings.HubListenConnectionString, GloviusARActivity.getGloviusARClient().getActivity());

        String[] defaultTags =  GloviusARActivity.getGloviusARClient().getActivity().getResources().getStringArray(R.array.notification_tags);
        // The array has one slot more than the defaults: with two default tags its length is 3,
        // and index 2 holds the email. The email is null when no params were passed.
        String[] tags = new String[defaultTags.length + 1];
        for(int i=0;i<defaultTags.length;i++){
            tags[i] =defaultTags[i];
        }
        tags[defaultTags.length] = emailid;
        String tokenid = PlayStoreUtils.getTokenId(GloviusARActivity.getGloviusARClient().getActivity().getApplicationContext());

         regID = null;
        try {
            Registration reg = hub.register( tokenid,tags);
            regID = reg.getRegistrationId();
        } catch (Exception e) {
            // Any failure to register returns null, so onPostExecute stores nothing.
            return regID;
        }
        return regID;

    }

    @Override
    protected void onPostExecute(String result) {

        if(regID != null){

            final SharedPreferences prefs = PlayStoreUtils.getGCMPreferences();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("registration_id", regID);
            edit.apply();

        }

    }
}

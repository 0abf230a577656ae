/*
 * Background task that posts the device's details to the installed-device endpoint: the app name,
 * the key, the stored email, Build.MODEL and a tablet or mobile type. It returns the server reply,
 * null if the request failed inside RestStringClient, or "" if Execute throws.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;
import android.os.Build;

import com.melrilix.gloviusarlib.UserCredentials;

import java.net.InetAddress;

public class SendTokenTask extends AsyncTask<String, Void, String> {


    @Override
    protected String doInBackground(String... strings) {

        ApiKey key = new ApiKey();
        try {
            InetAddress.getByName(key.rootURL());
        } catch (Exception e) {
            // lookup failures are ignored; the request below reports its own errors
        }
            UserCredentials credentials = new UserCredentials();
            String devicename = Build.MODEL;
            // Only the exact string "true" yields tablet. This call sits outside any try, so a
            // null flag throws out of doInBackground.
            String devicetype = credentials.getIsCurrentDeviceTab() .equals( "true") ? "tablet" : "mobile";
            RestStringClient client = new RestStringClient(key.installedDevice(), this);
            client.AddParam("name", "androidarapp");
            client.AddParam("key", "YOUR_API_KEY");
            client.AddParam("username",  credentials.getEmail());
            client.AddParam("devicename", devicename );
            client.AddParam("devicetype", devicetype);

            try {
                client.Execute();
                return client.getResponse();
            } catch (Exception e) {
                return "";
            }
            }
        }

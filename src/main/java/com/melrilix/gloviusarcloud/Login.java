/*
 * Posts the app name, key, email and password to the login endpoint and returns the raw reply
 * string. Any exception during the request returns an empty string instead. LoginTask treats an
 * empty reply as failure and stores a non-empty one as the user id.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import java.net.InetAddress;

    public class Login {

        public String login(String email, String password, AsyncTask asyncTask) {
            ApiKey apiKeyHolder = new ApiKey();
            // Resolve the host up front; failures are ignored
            try {
                InetAddress.getByName(apiKeyHolder.rootURL());
            } catch (Exception e) {
            }
            RestStringClient client = new RestStringClient(apiKeyHolder.loginURL(), asyncTask);
            client.AddParam("name", "androidarapp");
            client.AddParam("key", "YOUR_API_KEY");
            client.AddParam("username", email);
            client.AddParam("password", password);
            try {
                client.Execute();
                return client.getResponse();
            } catch (Exception e) {
               return "";
            }
        }

    }

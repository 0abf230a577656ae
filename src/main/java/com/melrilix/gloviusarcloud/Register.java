/*
 * Posts the app name, key, email, password, first name, last name and country to the
 * account-creation endpoint and returns the raw reply. Any exception during the request returns an
 * empty string instead. RegisterTask reads a 36-character reply as the new user id and certain
 * other replies as status codes.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import java.net.InetAddress;

    public class Register {

        public String register(String email, String password, String firstName, String lastName,
                               String country, AsyncTask asyncTask) {
            ApiKey apiKeyHolder = new ApiKey();
            // Resolve the host up front; failures are ignored
            try {
                InetAddress.getByName(apiKeyHolder.rootURL());
            } catch (Exception e) {
            }
            RestStringClient client = new RestStringClient(apiKeyHolder.createAccount(), asyncTask);
            client.AddParam("name", "androidarapp");
            client.AddParam("key", "YOUR_API_KEY");
            client.AddParam("email", email);
            client.AddParam("password", password);
            client.AddParam("firstname", firstName);
            client.AddParam("lastname", lastName);
            client.AddParam("country", country);
            try {
                client.Execute();
                return client.getResponse();
            } catch (Exception e) {
                return "";
            }
        }
    }

/*
 * Blocking call that posts a third-party sign-in token and its service name to the login endpoint.
 * It returns the server's text, null when RestStringClient caught an error, or "" if Execute
 * throws.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import java.net.InetAddress;

public class ThirdPartyLogin {

    /**
     * The task is passed through so that reading the reply stops if the task is cancelled.
     */
    public String sendTokenId(String tokenType,String tokenId , AsyncTask task){

        ApiKey key = new ApiKey();
        try {
            InetAddress.getByName(key.rootURL());
        } catch (Exception e) {
            // lookup failures are ignored; the request below reports its own errors
        }
            RestStringClient client = new RestStringClient(key.ThirdpartyLogin(), task);
            client.AddParam("name", "androidarapp");
            client.AddParam("key", "YOUR_API_KEY");
            client.AddParam("service", tokenType);
            client.AddParam("token", tokenId);
            try {
                client.Execute();
                return client.getResponse();
            } catch (Exception e) {

                return "";
            }
    }
}

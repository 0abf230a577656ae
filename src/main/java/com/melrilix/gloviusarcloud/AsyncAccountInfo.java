/*
 * Calls the account endpoints through RestStringClient, posting the API name and key together with
 * the user's email and id, and returns the reply text to the calling task. GetAccountInfo also
 * parses the JSON reply into a UserCredentials instance, writing empty strings when no reply comes
 * back or a required field is missing. GetAccountLimits and GetUserPlan each read one field and
 * return "" on any failure. Each method passes the calling AsyncTask on to the client.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import com.melrilix.gloviusarlib.UserCredentials;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncAccountInfo
{
    /**
     * Returns the raw reply whatever the parse outcome: null when Execute throws or no reply came
     * back, otherwise the response text. Callers therefore only learn whether a reply arrived.
     */
    public String GetAccountInfo(String email, String id, AsyncTask task) {

        ApiKey key = new ApiKey();

        try {
            InetAddress.getByName(key.rootURL());
        }
        catch (Exception ex) {}

        UserCredentials credentials;
        RestStringClient client = new RestStringClient(key.GetAccountInfo(), task);

        client.AddParam("name", key.apiId);
        client.AddParam("key", key.apiKey);
        client.AddParam("username", email);
        client.AddParam("userid", id);

        String result = null;
        try
        {
            credentials = new UserCredentials();
            client.Execute();

            result = client.getResponse();
            // With no reply, plan, limits and size are set to empty strings and null is returned.
            if (result == null) {
                credentials.setUserPlan("");
                credentials.setAccountLimits("");
                credentials.setAccountSize("");
                return result;
            }
        }
        catch (Exception ex) {
            // result is still null here when Execute throws, and credentials are left untouched.
            return result;
        }
        // Once we have the result we can parse it and use it to populate our data.
        try {
            String userName;
            String userPlan = "";
            String accountLimits = "";
            String accountSize = "";
            String remainingDays = "";
            String status;
            // name, plan.status and limit.accountLimit are required. If any is missing, plan,
            // limits and size are set to empty strings and the unparsed reply is returned.
            try {
                userName = (new JSONObject(result).getString("name"));
                status = new JSONObject(result).getJSONObject("plan").getString("status");
                accountLimits = (new JSONObject(result).getJSONObject("limit").getString("accountLimit"));
            }
            catch (JSONException ex) {
                credentials.setUserPlan("");
                credentials.setAccountLimits("");
                credentials.setAccountSize("");
                return result;
            }

            // size.accountSize, info.isDropboxLinked and the plans array are read next. A missing
            // one, including the unused isDropboxLinked flag, stops parsing at that point.
            try {
                accountSize = (new JSONObject(result).getJSONObject("size").getString("accountSize"));
                boolean isDropboxLinked = (new JSONObject(result).getJSONObject("info").getBoolean("isDropboxLinked"));

                JSONArray jsonArr = null;
                jsonArr = new JSONObject(result).getJSONArray("plans");
                int length = jsonArr.length();
                // Each pass overwrites userPlan and remainingDays, so the last entry wins: for
                // plans [{name A}, {name B}], userPlan ends as B. An empty array leaves both as
                // "".
                for (int i = 0; i < length; i++) {
                    userPlan = ((JSONObject) jsonArr.get(i)).getString("name");
                    remainingDays = ((JSONObject) jsonArr.get(i)).getString("remainingdays");
                }
            }
            catch (JSONException ex) {
                // keep whatever could be read before the failure
                credentials.setUserPlan(userPlan);
                credentials.setAccountLimits(accountLimits);
                credentials.setAccountSize(accountSize);
                return result;
            }

            // Only a full parse sets the user name, remaining days and status.
            credentials.setUserName(userName);
            credentials.setUserPlan(userPlan);
            credentials.setAccountLimits(accountLimits);
            credentials.setAccountSize(accountSize);
            credentials.setRemainingDays(remainingDays);
            credentials.setStatus(status);

            if(Float.parseFloat(accountSize) == Float.parseFloat(accountLimits)) {
            }
        }
        catch (Exception ex) {}
        return result;
    }

    /**
     * Returns the reply's AccountLimit field, or "" when the call fails or the field is missing.
     */
    public String GetAccountLimits(String email, String id, AsyncTask task) {

        String result = "";
        ApiKey key = new ApiKey();

        try {
            InetAddress.getByName(key.rootURL());
        }
        catch (Exception ex) {}

        RestStringClient client = new RestStringClient(key.GetAccountLimits(), task);

        client.AddParam("name", key.apiId);
        client.AddParam("key", key.apiKey);
        client.AddParam("username", email);
        client.AddParam("userid", id);
        try
        {
            client.Execute();

            String response = client.getResponse();
            try {
                result = (new JSONObject(response).getString("AccountLimit"));
            }
            catch (JSONException ex) {}
        }
        catch (Exception ex) {}

        return result;
    }

    /**
     * Returns the reply's Plan field, or "" when the call fails or the field is missing.
     */
    public String GetUserPlan(String email, String id, AsyncTask task) {

        String result = "";
        ApiKey key = new ApiKey();

        try {
            InetAddress.getByName(key.rootURL());
        }
        catch (Exception ex) {}

        RestStringClient client = new RestStringClient(key.GetAccountLimits(), task);

        client.AddParam("name", key.apiId);
        client.AddParam("key", key.apiKey);
        client.AddParam("username", email);
        client.AddParam("userid", id);
        try
        {
            client.Execute();

            String response = client.getResponse();
            try {
                result = (new JSONObject(response).getString("Plan"));
            }
            catch (JSONException ex) {}
        }
        catch (Exception ex) {}

        return result;
    }
}

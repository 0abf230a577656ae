/*
 * Sends the collected name/value pairs as a URL-encoded form POST and keeps the reply body as a
 * string. AddParam builds the list, and Execute posts it to the constructor's URL through
 * executeUrlRequest. getData reads the answer line by line and checks the task for cancellation.
 * getResponse then returns what was read, or null when the request failed.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import androidx.core.util.Pair;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RestStringClient {

    protected String response;
    protected String url;

 private AsyncTask task;
    protected List<Pair<String, String>> params;

    public RestStringClient(String url, AsyncTask task) {
        this.url=url;
        this.task=task;
        params = new ArrayList<Pair<String, String>>();

    }

    public void Execute() throws Exception{


     executeUrlRequest(url);
    }

    /**
     * Any exception, including a null parameter name or value hit in getQuery, is printed and
     * swallowed, which leaves response null. The connection is disconnected in every case.
     */
    public void executeUrlRequest(final String Url) {

        HttpURLConnection conn = null;
        try {
            URL url = new URL(Url);
            conn = (HttpURLConnection) url.openConnection();


            String query = getQuery(params);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("accept-charset", "UTF-8");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // URLEncoder produces only ASCII, so this byte count in the default charset equals the
            // number of UTF-8 bytes written below.
            conn.setRequestProperty("Content-Length", "" + Integer.toString(query.getBytes().length));
            conn.setRequestProperty("Content-Language", "en-US");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

         DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.write(query.getBytes(StandardCharsets.UTF_8));
         wr.flush();
         wr.close();

            // getData runs before the finally block, so the whole reply is read before the
            // connection is disconnected.
            response=getData(conn,task);

        } catch(Exception e){
            e.printStackTrace();
        }
        finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Encodes each pair as name=value and joins them with &, keeping list order and duplicates.
     * For example, [("a","1"),("q","x y")] gives "a=1&q=x+y", and an empty list gives "".
     */
    public String getQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair<String, String> pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.first.toString(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.second.toString(), "UTF-8"));
        }

        return result.toString();
    }


    /**
     * Returns null if the server answers with an error status or the task is cancelled while
     * reading. Line breaks are dropped, so a reply of "a\nb" comes back as "ab".
     */
    public String getData(HttpURLConnection conn, AsyncTask task){
        InputStream stream = null;
        try {
            stream = conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Decodes the reply with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuffer buffer = new StringBuffer();
        String line = "";

        try {
            // Cancellation is checked after each line, so it takes effect only between lines. An
            // IOException in mid-read ends the loop and returns the lines already joined.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                if (task.isCancelled()) {
                    reader.close();
                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    public String getResponse() {
        return response;
    }

    /**
     * Pairs are kept in insertion order, and a repeated name is sent twice.
     */
    public void AddParam(String name, String value) {

        params.add(new Pair(name, value));

    }
}

/*
 * Posts form-encoded parameters to one URL and keeps the response body as bytes. Callers add
 * parameters with AddParam, then call Execute, then read getContent; only parameters added before
 * Execute are sent. Any exception, such as a malformed URL or a refused connection, is caught and
 * dropped. In that case fileContent keeps its earlier value, which is null on a fresh client.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import androidx.core.util.Pair;

import com.melrilix.gloviusarutils.RestApiUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

    // class to request for file
    public class RestFileClient {
        /**
         * This is null until a body is read, and set to null again when the reader sees an error
         * reply or a cancelled task.
         */
        private byte[] fileContent;
        private AsyncTask task;
        protected String url;
        protected List<Pair<String, String>> params;

        public RestFileClient(String url, AsyncTask task) {
            this.url = url;
            params = new ArrayList<>();
            this.task = task;
        }

        public byte[] getContent() {
            return fileContent;
        }

        public void Execute() {
            executeFileFromUrlRequest(url);
        }

        private void executeFileFromUrlRequest(String sURL) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(sURL);
                urlConnection = (HttpURLConnection) url.openConnection();

                // The query is built before the headers so that its byte count can go into
                // Content-Length.
                String query = RestApiUtils.getQuery(params);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("Content-Length", "" + Integer.toString(query.getBytes().length));
                urlConnection.setRequestProperty("Content-Language", "en-US");
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // Send request
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(query);
                wr.flush();
                // Closing the stream ends the request body; the reply is read only after that.
                wr.close();
                ResponseFileReader fileReader = new ResponseFileReader();

                fileContent = fileReader.getData(urlConnection, task);

            } catch (Exception e) {

            } finally {
                if (urlConnection != null) {
                    // This runs in finally, so the connection is released after failures too.
                    urlConnection.disconnect();
                }
            }
        }

        public void AddParam(String name, String value) {
            params.add(new Pair<String, String>(name, value));
        }
    }//RestFileClient

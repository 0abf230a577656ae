/*
 * Downloads a file's bytes, here used for images, by posting form-encoded parameters to a URL and
 * reading the reply through ResponseImgFileReader. The steps match RestFileClient. Callers call
 * AddParam for each parameter, then Execute, then getContent. Execute declares throws Exception,
 * but the private request method catches every exception, so callers see a failure only as a null
 * or unchanged getContent result.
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

    // class to get image file from cloud storage
    public class RestImgFileClient {

        private byte[] fileContent;
        private AsyncTask task;
        protected String url;
        protected List<Pair<String, String>> params;

        // sets the base URL of the web service and other parameters
        public RestImgFileClient(String url, AsyncTask task) {
            this.task = task;
            this.url = url;
            params = new ArrayList<>();

        }

        /**
         * The pairs are appended to a list, so a repeated name is kept twice rather than replaced.
         */
        public void AddParam(String name, String value) {
            params.add(new Pair<String, String>(name, value));
        }

        public void Execute() throws Exception {
            executeImageDownloadRequest(url);
        }

        // builds an appropriate image download request
        private void executeImageDownloadRequest(String sURL) {
            // connects to the web service and downloads the image
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(sURL);
                urlConnection = (HttpURLConnection) url.openConnection();

                // This is built first so that Content-Length can be set from its byte count.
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
                // DataOutputStream.writeBytes writes the low byte of each character in the query.
                wr.writeBytes(query);
                wr.flush();
                wr.close();

                ResponseImgFileReader responseImgFileReader = new ResponseImgFileReader();
                // fileContent is assigned only here. A null from the reader means an error reply
                // or a cancelled task.
                fileContent = responseImgFileReader.getData(urlConnection, task);

            } catch (Exception e) {
                // error occurred.
            } finally {
                if (urlConnection != null) {
                    // Disconnecting in finally releases the connection even after a failed
                    // request.
                    urlConnection.disconnect();
                }
            }

        }

        // returns the downloaded image bytes
        public byte[] getContent() {
            return fileContent;
        }
    }//RestImgFileClient

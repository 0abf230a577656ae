/*
 * Reads an HTTP response body as text, line by line, and joins the lines into one string. readLine
 * drops the line terminators, so the lines of a multi-line body are joined with nothing between
 * them. The cancel check follows each appended line and closes the reader before returning null. A
 * read error keeps the text read so far, which is still returned.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

    // READ RESPONSE MESSAGE
    public class ResponseReader {


        // READS THE RESPONSE BODY AS TEXT; NULL IF THE SERVER ANSWERS AN ERROR OR THE TASK IS CANCELLED
        public String getData(HttpURLConnection urlConnection, AsyncTask asyncTask) {
            InputStream inputStream = null;

            try {
                inputStream = urlConnection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // read the response
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    inputStream));

            // No charset is given to the InputStreamReader, so the bytes are decoded with the
            // platform default.
            StringBuffer jsonResult = new StringBuffer();
            String line;

            try {
                while ((line = rd.readLine()) != null) {
                    jsonResult.append(line);

                    if (asyncTask.isCancelled()) {
                        rd.close();
                        return null;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonResult.toString();
        }
    }

/*
 * Reads an HTTP response body into memory as bytes, up to 256 at a time, and checks between reads
 * whether the owning task was cancelled. RestFileClient calls it after writing its request. A read
 * error partway through ends the loop, and the bytes collected so far are returned. The finally
 * block closes the stream on every path after getInputStream succeeds, including cancellation.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

    // READ FILE RESPONSE MESSAGE
    public class ResponseFileReader {

        // READS THE RESPONSE BODY INTO A BYTE ARRAY; NULL IF THE SERVER ANSWERS AN ERROR OR THE TASK IS CANCELLED
        public byte[] getData(HttpURLConnection urlConnection, AsyncTask asyncTask) {
            InputStream fileStream = null;

            try {
                fileStream = urlConnection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            ByteArrayOutputStream fileData = new ByteArrayOutputStream();
            try {
                int nRead = 0;
                // The buffer is reused on each pass, and write copies only the nRead bytes filled
                // by that read.
                byte[] data = new byte[256];

                while ((nRead = fileStream.read(data, 0, data.length)) != -1) {

                    if (asyncTask.isCancelled()) {
                        return null;
                    }
                    fileData.write(data, 0, nRead);
                }
            } catch (IOException e) {
                // Log exception
                e.printStackTrace();
            } finally {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return fileData.toByteArray();
        }
    }

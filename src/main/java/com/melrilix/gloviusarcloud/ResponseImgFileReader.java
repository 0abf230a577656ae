/*
 * Copies an HTTP response body into a byte array for RestImgFileClient, reading up to 256 bytes at
 * a time. The class is package-private, so only code in this package can use it. The cancel check
 * runs after each read: a cancelled task gets null and loses the bytes read so far, while an
 * IOException during reading returns the partial bytes instead.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

    // READ FILE RESPONSE MESSAGE
    class ResponseImgFileReader {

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
                    // This runs in finally, so the stream is closed on the cancel path as well.
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return fileData.toByteArray();
        }
    }

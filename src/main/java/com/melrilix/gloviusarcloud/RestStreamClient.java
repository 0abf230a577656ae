/*
 * Uploads files to a URL as a multipart/form-data POST and keeps the server's reply in response.
 * The constructor fixes the base URL, appendData may add path segments, and Execute then streams
 * the files in one request through the array overload of executeUploadRequest. Each file is
 * preceded by an empty metadata part and its own part headers, and the body ends with a closing
 * delimiter. The reply is then read by ResponseReader with the task given at construction. Working
 * values such as stringData and fileLength live in fields and are overwritten on each pass.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import androidx.core.util.Pair;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RestStreamClient {

    protected String url;
    protected List<Pair<String, String>> params;
    /**
     * Keeps the URL as it was given to the constructor; appendData changes only url, never this.
     */
    protected String request;
    /**
     * Stays "" until a request completes; a caught I/O error leaves the previous value in place.
     */
    String response="";
    long fileLength=0;
    String stringData="";
    long requestLength=0;
    AsyncTask task;

    public RestStreamClient(AsyncTask task, String url){
        this.task=task;
        this.url=url;
        this.request=url;
        params = new ArrayList<Pair<String, String>>();
    }

    /**
     * Only value is used, and it becomes a new path segment: with base u, appendData("id", "42")
     * makes the target u/42, and repeated calls stack in order.
     */
    public void appendData(String name, String value) {
        this.url+= "/" + value;
    }

    /**
     * I/O failures are caught and printed inside executeUploadRequest, so only unchecked
     * exceptions reach the caller. An empty array throws NullPointerException, because the tail is
     * written to the stream that is opened inside the file loop.
     */
    public void Execute(File[] sourceFile) throws Exception{
            executeUploadRequest(url,sourceFile);
    }



    private void executeUploadRequest(final String Url, File[] sourceFile) {
        // setFollowRedirects is static, so this turns off redirect following for every
        // HttpURLConnection created later in the process, not only this one.
        HttpURLConnection.setFollowRedirects(false);

        try {
            URL url = new URL(Url);
            HttpURLConnection urlConnection;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            String newLine = "\r\n";
            String boundary = "---------------------------boundary";
            String tail = newLine + "--" + boundary + "--" + newLine;
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            urlConnection.setDoOutput(true);
            // An empty metadata part: the blank line ends its headers, and the extra CRLF is its
            // empty body before the next delimiter.
            String meta1 = "--" + boundary +
                    newLine + "Content-Disposition: form-data; name=\"metadata\"" +
                    newLine + newLine + newLine;

            DataOutputStream outputStream = null;
            for (int i = 0; i < sourceFile.length; i++) {
                // Reset so that only this file's headers are written in this pass. A later part
                // starts with the CRLF that ends the previous file's bytes.
                stringData = i == 0 ? "" : newLine;
                // The file part's opening delimiter is written as a literal rather than built from
                // boundary, so a change to boundary must be matched here.
                String filedata = "-----------------------------"
                        + "boundary"
                        + newLine
                        + "Content-Disposition: form-data; name=\"fileToUpload\"; filename=\""
                        + sourceFile[i].getName() + "\""
                        + newLine
                        + "Content-Type: application/octet-stream"
                        + newLine
                        + "Content-Transfer-Encoding: binary"
                        + newLine;
                // Each part's Content-length is that file's own size.
                fileLength = sourceFile[i].length();
                String textLen = "Content-length: " + fileLength + newLine;
                filedata = filedata + textLen + newLine;
                stringData = stringData + meta1 + filedata;

                // Each pass wraps the connection's output stream again and writes this part's
                // headers before the file bytes, so all parts go into the one request body.
                outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(stringData);
                outputStream.flush();
                byte[] bbuf = new byte[1024];
                int numReadByte;

                // Copies the file in 1024-byte chunks and flushes after each one;
                // try-with-resources closes the file even if a write fails. A 2500-byte file goes
                // out as 1024, 1024 and 452 bytes.
                try (BufferedInputStream fstrm = new BufferedInputStream(new FileInputStream(sourceFile[i]))) {
                    fstrm.available();
                    while ((numReadByte = fstrm.read(bbuf)) != -1) {
                        outputStream.write(bbuf, 0, numReadByte);
                        outputStream.flush();
                    }
                }
                outputStream.flush();
            }
            // The closing delimiter starts with the CRLF that ends the last file's bytes, followed
            // by --boundary--.
            outputStream.writeBytes(tail);
            outputStream.close();

            // The reply is read only after the body has been closed, because the request must be
            // complete before the server's answer can be read.
            response=new ResponseReader().getData(urlConnection,task);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-file variant. It opens the connection with connect() before writing, and its
     * Content-length header counts the file plus the tail, so a 1000-byte file is reported as 1000
     * plus tail.length() bytes.
     */
    private void executeUploadRequest(final String Url, File sourceFile) {
        HttpURLConnection.setFollowRedirects(false);
        String filename = sourceFile.getName();

        try {

            URL url = new URL(Url);
            HttpURLConnection urlConnection;
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod("POST");
            String newLine = "\r\n";
            String boundary ="---------------------------boundary";
            String tail ="\r\n--" + boundary + "--\r\n";
            urlConnection.setRequestProperty("Content-Type","multipart/form-data; boundary="+ boundary);
            urlConnection.setDoOutput(true);

            String meta1 = "--" + boundary +
                    "\r\nContent-Disposition: form-data; name=\"metadata\"" +
                    "\r\n\r\n" + "\r\n";
            String filedata = "-----------------------------"
                    + "boundary"
                    + newLine
                    + "Content-Disposition: form-data; name=\"fileToUpload\"; filename=\""
                    + filename + "\""
                    + newLine
                    + "Content-Type: application/octet-stream"
                    + newLine
                    + "Content-Transfer-Encoding: binary"
                    + newLine;
            String textLen = "Content-length: "+ (sourceFile.length()+tail.length()) + newLine;
            filedata = filedata + textLen + newLine;

            String stringData = meta1 + filedata;
            urlConnection.connect();

            DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
            outputStream.writeBytes(stringData);
            outputStream.flush();
            byte[] bbuf = new byte[1024];
            int numReadByte;

            BufferedInputStream fstrm = new BufferedInputStream(new FileInputStream(sourceFile));
            fstrm.available();
            while ((numReadByte = fstrm.read(bbuf)) != -1) {
                outputStream.write(bbuf,0,numReadByte);
                outputStream.flush();
            }

            // Writing the tail and then flushing and closing the stream ends the request body
            // before ResponseReader reads the reply.
            outputStream.writeBytes(tail);
            outputStream.flush();
            outputStream.close();

            response=new ResponseReader().getData(urlConnection,task);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import com.melrilix.gloviusarlib.UserCredentials;

import java.io.File;
import java.net.InetAddress;

class FileUpload
{

    /**
     * Appends credentials, user, type and filename fields before sending the files. Returns
     * client.response even when Execute throws: "" unless a reply was read, null after an error
     * status.
     */
    public String fileUpload(File[] file, String fileName, String fileType, AsyncTask task) {
        ApiKey key = new ApiKey();

        try {
            InetAddress.getByName(key.rootURL());
        }
        catch (Exception ex) {}

       UserCredentials credentials = new UserCredentials();
        RestStreamClient client = new RestStreamClient(task, key.uploadFile());

        client.appendData("name", key.apiId);
        client.appendData("key", key.apiKey);

        // User identity comes from the stored credentials, not from the caller.
        client.appendData("username", credentials.getEmail());
        client.appendData("userid", credentials.getId());


        client.appendData("type", fileType);

        client.appendData("filename", fileName);

        String s = "";
        try
        {
            client.Execute(file);
            s = client.response;
        }
        catch (Exception ex)
        {
            s = client.response;
        }
        return s;
    }
}

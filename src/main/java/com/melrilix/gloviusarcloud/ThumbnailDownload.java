/*
 * Fetches a job's thumbnail image using the signed-in user's stored email and id, and writes it to
 * a file. getImage posts the app name, key, username, userid and jobid through RestImgFileClient
 * and saves the returned content to path. It returns true only when content came back and the save
 * did not throw.
 */
package com.melrilix.gloviusarcloud;

import com.melrilix.gloviusarlib.UserCredentials;
import com.melrilix.gloviusarutils.FileOperationUtil;

import java.net.InetAddress;

public class ThumbnailDownload {

    public  boolean getImage(String jobid, String path, ThumbnailDownloadTask task){

        ApiKey key = new ApiKey();
        try {
            InetAddress.getByName(key.rootURL());
        } catch (Exception e) {
            // lookup failures are ignored; the request below reports its own errors
        }
            UserCredentials credentials = new UserCredentials();
            String username = credentials.getEmail();
            String userid = credentials.getId();

        RestImgFileClient client=new RestImgFileClient(key.downloadImage(), task);
            client.AddParam("name", "androidarapp");
            client.AddParam("key", "YOUR_API_KEY");
            client.AddParam("username", username);
            client.AddParam("userid",userid);
            client.AddParam("jobid",jobid);

            boolean success = false;

            try {
                client.Execute();
                if (client.getContent() != null) {
                    FileOperationUtil.save(path, client.getContent());
                    success = true;
                }
            } catch (Exception e) {

                // Any exception, whether from the request or from FileOperationUtil.save, is
                // reported only as false.
                success = false;
            }
            return success;

}

}

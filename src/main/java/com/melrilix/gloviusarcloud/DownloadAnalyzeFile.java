/*
 * Downloads a server job's json result through RestFileClient, using the stored user's email and
 * id. It saves the bytes as a zip in the temp folder and unpacks it into the analyze folder.
 * Returns true only when content arrived and both the save and the unpack finished without
 * throwing.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import com.melrilix.gloviusarlib.UserCredentials;
import com.melrilix.gloviusarutils.FileOperationUtil;
import com.melrilix.gloviusarutils.FoldersUtil;

import java.net.InetAddress;

public class DownloadAnalyzeFile {

    public boolean downloadAnalyzeFile(String jobid, String fileName, String resultType, AsyncTask task) {
        ApiKey key = new ApiKey();
        try {
            InetAddress.getByName(key.rootURL());
        } catch (Exception ex) {
        }

        UserCredentials credentials = new UserCredentials();

        String id = credentials.getId();
        String email = credentials.getEmail();

        RestFileClient client = new RestFileClient(key.downloadExportOptions(), task);

        client.AddParam("name", key.apiId);
        client.AddParam("key", key.apiKey);
        client.AddParam("username", email);
        client.AddParam("userid", id);
        client.AddParam("jobid", jobid);
        client.AddParam("format", resultType);

        boolean done = false;
        try {
            client.Execute();
            if (client.getContent() != null) {

                // For fileName 42mmpart, the zip is written to the temp folder as 42mmpart.zip,
                // and 42mmpart.json is passed to unpackZip along with the analyze folder path.
                final String zipFilePath = FoldersUtil.getTempFolder().getPath() + "/" + fileName + ".zip";
                FileOperationUtil.save(zipFilePath, client.getContent());
                FileOperationUtil.unpackZip(zipFilePath, FoldersUtil.getAnalyzeFolder().getPath(), fileName + ".json");
                done = true;
            }
        } catch (Exception ex) {
            done = false;
        }
        return done;
    }
}

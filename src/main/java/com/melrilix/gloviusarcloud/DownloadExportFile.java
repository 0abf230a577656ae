/*
 * Fetches a server job's export in the requested format, authenticated with the stored user's
 * email and id, and writes the bytes into the files folder. Returns false when no content arrives
 * or any step throws.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

import com.melrilix.gloviusarlib.UserCredentials;
import com.melrilix.gloviusarutils.FileOperationUtil;
import com.melrilix.gloviusarutils.FoldersUtil;

import java.net.InetAddress;

public class DownloadExportFile
{

    public boolean downloadExportFile(String jobid, String fileName, String resultType, AsyncTask task) {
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
                // The saved name is fileName plus a dot and resultType: fileName 42mmpart with obj
                // gives 42mmpart.obj.
                FileOperationUtil.save(FoldersUtil.getFilesFolder().getPath() + "/" + fileName + "." + resultType, client.getContent());
                done = true;
            }
        } catch (Exception ex) {
            done = false;
        }
        return done;
    }
}

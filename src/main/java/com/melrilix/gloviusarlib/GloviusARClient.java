/*
 * Callback interface the library uses to reach the host app. It supplies the activity, the Google
 * sign-in client and the credentials. It also receives file-load requests, item list updates and
 * UI events.
 */
package com.melrilix.gloviusarlib;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.ArrayList;

public interface GloviusARClient {
    GoogleSignInClient getGoogleSignInClient();
    void loadFile(String fileid, String submissionType,String storedFileName);
    /**
     * The string names the action and data carries its argument. For example,
     * CustomModelItemsAdapter sends "highlightnode" or "editordialog" with the row position.
     */
    void updateUI(String type, Object data);
    AppCompatActivity getActivity();
    UserCredentials getCredential();

    void updateList(ArrayList<GloviusARItemsInfo> items);
}

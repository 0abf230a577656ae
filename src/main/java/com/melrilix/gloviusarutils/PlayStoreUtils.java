/*
 * Checks that Google Play Services can run on the device, and keeps a Firebase instance-ID token
 * in a private preferences file. The file is reached through the GloviusARActivity client's
 * activity, so that activity must exist before any getter or setter runs. getTokenIdFromCloud
 * fetches the token asynchronously and, on success, passes it to StoreTokenId. Until that write
 * lands, getTokenId returns "". The registration ID is only read in this file.
 */
package com.melrilix.gloviusarutils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melrilix.gloviusar.GloviusARActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class PlayStoreUtils {
    /**
     * Request code passed with the resolution dialog, so the activity result for that resolution
     * carries this value.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String MYTAG = "GLOVIUS_AR_TAG";
    /**
     * One preferences file holds both the token and the registration ID, under the two keys below.
     */
    static final String PLAYSTORE_PREFS_NAME = "PlayStorePrefsFile";
    public static final String REGISTRATION_ID = "registration_id";
    public static final String TOKEN_ID = "token_id";

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    public static boolean checkPlayServices(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // The context must be an Activity, because both failure branches cast it.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(((Activity) context), result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                // The error cannot be resolved by the user, so after the toast the activity is
                // closed.
                Toast.makeText(context, "This device is not supported by Google Play Services.", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            }
            // Returns false even when a resolution dialog is shown, so callers must not go on
            // assuming the services are present.
            return false;
        }
        return true;
    }

    /**
     * Uses the client's activity rather than any caller's context, so every getter and setter
     * shares the same file.
     */
    public static SharedPreferences getGCMPreferences(){
        return GloviusARActivity.getGloviusARClient().getActivity().getSharedPreferences(PLAYSTORE_PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    public static String getTokenId(Context context) {
        // Reads through getGCMPreferences, not the passed context, and gives "" when the key was
        // never written.
        String tokenId =getGCMPreferences().getString(TOKEN_ID, "");
        if (tokenId.isEmpty()) {
            return "";
        }
        return tokenId;
    }

    public static String getRegistrationId(Context context) {
        String regId =getGCMPreferences().getString(REGISTRATION_ID, "");
        if (regId.isEmpty()) {
            return "";
        }
        return regId;
    }

    public static void StoreTokenId(String tokenId) {
        final SharedPreferences prefs = getGCMPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TOKEN_ID, tokenId);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getTokenId already sees the new value.
        editor.apply();
    }


    /**
     * Returns at once. The listener runs later, when the Firebase task completes.
     */
    public static void getTokenIdFromCloud() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            // On failure the token stored earlier, if any, is left unchanged.
                            Log.w(MYTAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult().getToken();
                        // On success the stored token is overwritten.
                        StoreTokenId(token);
                    }
                });
    }

}

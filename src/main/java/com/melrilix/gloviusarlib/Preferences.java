/*
 * Wraps a private key-value store named "MyPrefsFile" with string set, get and delete operations.
 * The store is looked up again through the client's current activity on every call.
 */
package com.melrilix.gloviusarlib;

import android.app.Activity;
import android.content.SharedPreferences;

import com.melrilix.gloviusar.GloviusARActivity;

public class Preferences {
    
    /**
     * Every call looks the store up through the client's current activity, so that activity must
     * exist.
     */
    private SharedPreferences getSharedPreferences() {
        Activity currentActivity =  GloviusARActivity.getGloviusARClient().getActivity();
        return  currentActivity.getSharedPreferences("MyPrefsFile", Activity.MODE_PRIVATE); 
        
    }
    
    public void set(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // apply queues the disk write asynchronously, but a following get sees the new value at
        // once.
        editor.apply();
    }
    
    public String get(String key) {
        // A key that was never set, or was deleted, reads as an empty string rather than null.
        return getSharedPreferences().getString(key, "");
    }
    
    public void delete(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }
    
}

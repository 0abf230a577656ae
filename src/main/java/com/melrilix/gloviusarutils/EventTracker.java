package com.melrilix.gloviusarutils;

import android.os.Bundle;

import com.melrilix.gloviusar.GloviusARActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public class EventTracker {
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Logs event name with one integer parameter, keyed by paramName and set to 1. Every exception
     * is swallowed, including one from a missing activity.
     */
    public static void SendEvent(String name, String paramName) {
        try{
            mFirebaseAnalytics =  FirebaseAnalytics.getInstance(GloviusARActivity.getGloviusARClient().getActivity());
            Bundle bundle = new Bundle();
            bundle.putInt(paramName, 1);
            mFirebaseAnalytics.logEvent(name, bundle);
        }
        catch(Exception ex){
        }
    }

    /**
     * Logs event name with a single parameter, also keyed by name, holding value. Errors are
     * swallowed.
     */
    public static void SendAction(String name, String value) {
        try{
            mFirebaseAnalytics =  FirebaseAnalytics.getInstance(GloviusARActivity.getGloviusARClient().getActivity());
            Bundle bundle = new Bundle();
            bundle.putString(name, value);
            mFirebaseAnalytics.logEvent(name, bundle); }
        catch(Exception ex){
        }
    }
}

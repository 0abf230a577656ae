/*
 * Runs AsyncAccountInfo.GetAccountInfo in the background with the first two strings, passing
 * itself as the task, and returns nothing.
 */
package com.melrilix.gloviusarcloud;

import android.os.AsyncTask;

public class getAccountInfoTask extends AsyncTask<String, Void,  Void> {

    @Override
    protected Void doInBackground(String... strings) {
        AsyncAccountInfo asyncAccountInfo = new AsyncAccountInfo();
        asyncAccountInfo.GetAccountInfo(strings[0], strings[1], this);
        return null;
    }

}

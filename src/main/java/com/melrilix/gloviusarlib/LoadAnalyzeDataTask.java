/*
 * Parses analyze data off the UI thread from two string arguments, then hands the parsed object to
 * the client's UI under the "analyzedata" key when the task finishes.
 */
package com.melrilix.gloviusarlib;

import android.os.AsyncTask;

import com.melrilix.gloviusar.GloviusARActivity;

public class LoadAnalyzeDataTask extends AsyncTask<String, Integer, Boolean> {

    AnalyzeData analyzeData;
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected Boolean doInBackground(String... params) {
        
        analyzeData = AnalyzeDataParser.parse(params[0], params[1]);
        if (analyzeData == null){
            return false;
        }
        return true;
        
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        
        // The Boolean result is not checked here, so a failed parse still reaches the UI with a
        // null object. The field is written in doInBackground and read on the UI thread.
        GloviusARActivity.getGloviusARClient().updateUI("analyzedata", analyzeData);
        
    }
}

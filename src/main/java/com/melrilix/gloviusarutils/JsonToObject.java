/*
 * Parses JSON with Gson into AnalyzeData or its nested Analyse type.
 */
package com.melrilix.gloviusarutils;

import com.melrilix.gloviusarlib.AnalyzeData;
import com.google.gson.Gson;

public class JsonToObject {

    public static AnalyzeData jsonToObjAnalyze(String strJson){
        AnalyzeData analyzeData = null;
        Gson gson = new Gson();
        try{
        // Any parse exception is swallowed, so bad JSON gives null, just as null input does.
        analyzeData = gson.fromJson(strJson, AnalyzeData.class);
        }
        catch (Exception ex){
        }
        return analyzeData;
    }

    public static AnalyzeData.Analyse jsonToObjAnalyzeData(String strJson){

        Gson gson = new Gson();
        // Unlike the method above, parse errors here propagate to the caller.
        AnalyzeData.Analyse analyzeData = gson.fromJson(strJson, AnalyzeData.Analyse.class);
        return analyzeData;
    }

}

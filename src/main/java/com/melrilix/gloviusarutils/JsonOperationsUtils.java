/*
 * Converts MaterialData to and from JSON with Gson.
 */
package com.melrilix.gloviusarutils;

import com.melrilix.gloviusarlib.MaterialData;
import com.google.gson.Gson;

public class JsonOperationsUtils {

    public static String objToJson(Object object){
        Gson gson = new Gson();
        String strJson = gson.toJson(object, MaterialData.class);
        return strJson;
    }

    public static MaterialData jsonToObjMaterialData(String strJson){


        Gson gson = new Gson();
        // Malformed JSON makes Gson throw, and this method does not catch it; null input gives
        // null.
        MaterialData materialData = gson.fromJson(strJson, MaterialData.class);
        return materialData;

    }

}

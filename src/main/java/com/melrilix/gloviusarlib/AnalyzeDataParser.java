/*
 * Loads "<folderLocation>/<fileName>.json" into memory, decodes it as UTF-8 and converts it with
 * JsonToObject.jsonToObjAnalyze. An IOException is printed and makes the method return null.
 */
package com.melrilix.gloviusarlib;

import com.melrilix.gloviusarutils.JsonToObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AnalyzeDataParser {
    public static AnalyzeData parse(String fileName, String folderLocation) {
        try {

            InputStream is = new FileInputStream(folderLocation + "/" + fileName + ".json");

            // The buffer is sized from available(), and a single read call is expected to fill it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            String jsonStr = new String(buffer, "UTF-8");
            return JsonToObject.jsonToObjAnalyze(jsonStr);

        } catch (IOException e) {
            e.printStackTrace();

            return null;
        }
    }
}

/*
 * Builds a URL query string by encoding each name and value as UTF-8 form data and joining the
 * pairs with "&" in list order.
 */
package com.melrilix.gloviusarutils;

import androidx.core.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class RestApiUtils {
    /** Builds the parameter to append at the end of the url */
    public static String getQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair<String, String> pair : params)
        {
            // No "&" goes before the first pair. For example, [("q","a b"),("n","1")] gives
            // "q=a+b&n=1", and an empty list gives "".
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.first, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.second, "UTF-8"));
        }
        return result.toString();
    }
}

/*
 * Pulls the last decimal or integer number out of free text, and flattens a string or a map of
 * strings into StringPairInfo entries.
 */
package com.melrilix.gloviusarutils;

import com.melrilix.gloviusarlib.StringPairInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseTypesUtils {

	public static float parseFloatValueFromString(String source) {

		try {
			float extractedFloat = 0.0f;

			Pattern decpattern = Pattern.compile("([0-9]+[.][0-9]+)");
			Matcher m = decpattern.matcher(source);
			String num = "0.0";

			// The loop keeps the last match: "from 1.5 to 2.75" gives 2.75, while "3" has no dot
			// and gives 0.0.
			while (m.find()) {
				num = m.group();
			}

			extractedFloat = Float.parseFloat(num);

			return extractedFloat;

		} catch (Exception e) {
			return 0.0f;
		}
	}

	public static int parseIntegerValueFromString(String src) {

		try {

			int extractedInt = 0;

			Pattern decpattern = Pattern.compile("\\d+");
			Matcher m = decpattern.matcher(src);
			// When no digits are found, parsing "0.0" as an int throws and the catch returns 0.
			// "ab12cd345" gives 345, and a digit run too long for an int also gives 0.
			String strInt = "0.0";

			while (m.find()) {
				strInt = m.group();
			}

			extractedInt = Integer.parseInt(strInt);
			return extractedInt;

		} catch (Exception e) {
			return 0;
		}

	}

    /**
     * Appends to result and returns the same list. A string becomes a key with an empty value, a
     * map adds one entry per non-empty value, and any other node adds nothing.
     */
    public static ArrayList<Object> parseData(Object node, ArrayList<Object> result ) {
        if (node instanceof String) {

            String key = (String) node;
            result.add(new StringPairInfo(key, "", false));

        } else if (node instanceof HashMap) {

            HashMap pairs = (HashMap) node;
            ArrayList<String> keys = new ArrayList<String>(pairs.keySet());
            ArrayList<String> values = new ArrayList<String>(pairs.values());

            for (int j = 0; j < keys.size(); j++) {
                if (values.get(j).isEmpty()) continue;
                result.add(new StringPairInfo(keys.get(j), values.get(j), false));

            }

        }

        return result;
    }
}

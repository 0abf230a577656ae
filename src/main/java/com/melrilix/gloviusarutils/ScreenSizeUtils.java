/*
 * Returns the default display's pixel height or width, read through the activity's window manager
 * and picked by an exact, case-sensitive name.
 */
package com.melrilix.gloviusarutils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSizeUtils {

    /**
     * The display's size in pixels: "height" or "width". Any other name gives 0.
     */
    public static int getScreenDimensions(String dimension, Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Calling equals on the literal lets a null name fall through to the 0 result.
        if ("height".equals(dimension)) {
            return displayMetrics.heightPixels;
        }
        if ("width".equals(dimension)) {
            return displayMetrics.widthPixels;
        }
        return 0;
    }
}

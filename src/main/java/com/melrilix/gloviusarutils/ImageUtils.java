package com.melrilix.gloviusarutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    
    /**
     * The first pass reads only the dimensions and the second decodes at reduced scale. For
     * example, a 4000x3000 image requested at 1000x750 gets inSampleSize 2: the half sizes
     * 2000/2=1000 are no longer above 1000, so the loop stops. The decoded bitmap is about
     * 2000x1500.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path,
            int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        // The decoder shrinks each side by this power of two.
        options.inSampleSize = inSampleSize;
        
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
        
    }
    
}

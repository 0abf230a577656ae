package com.melrilix.gloviusarlib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.GloviusArFragment;
import com.melrilix.gloviusar.R;
import com.melrilix.gloviusarutils.FoldersUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.ar.sceneform.ArSceneView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves screenshots of the AR scene view into the image folder.
 */
public class ImageCapture {
    GloviusArFragment arFragment;

    public ImageCapture(GloviusArFragment fragment) {
        arFragment = fragment;
    }

    /**
     * Generates a filename for a screenshot.
     */
    private String generateFilename() {
        // Names are precise to the second, so two shots taken in the same second get the same name
        // and the later one replaces the file.
        String date =
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        return FoldersUtil.getImageFolder() + File.separator + date + "_screenshot.jpg";

    }

    public void takePhoto() {
        final String filename = generateFilename();
        ArSceneView view = arFragment.getArSceneView();
        // Create a bitmap the size of the scene view.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Create a handler thread to offload the processing of the image.
        final HandlerThread handlerThread = new HandlerThread("PixelCopier");
        // The thread must be started before getLooper(), which returns null for a thread that has
        // not started.
        handlerThread.start();

        // This callback runs on the PixelCopier thread, not the UI thread. That is why the
        // animation is posted to the view and showPlane through runOnUiThread.
        PixelCopy.request(view, bitmap, (copyResult) -> {
            if (copyResult == PixelCopy.SUCCESS) {
                try {
                    view.post(() -> view.startAnimation(AnimationUtils.loadAnimation(arFragment.getActivity(), R.anim.tween_animation)));
                    saveBitmapToDisk(bitmap, filename);
                } catch (IOException e) {
                    Toast toast = Toast.makeText(arFragment.getActivity(), e.toString(), Toast.LENGTH_LONG);
                    toast.show();
                    handlerThread.quitSafely();
                    return;
                }
                Snackbar snackbar = Snackbar.make(view, "Image saved to Gallery", Snackbar.LENGTH_SHORT);
                snackbar.show();

                GloviusARActivity.getGloviusARClient().getActivity().runOnUiThread(action);
            } else {
                Toast toast = Toast.makeText(arFragment.getActivity(),
                        "Failed to Save Image: " + copyResult, Toast.LENGTH_LONG);
                toast.show();
            }
            // quitSafely lets any pending messages finish before the looper stops.
            handlerThread.quitSafely();
        }, new Handler(handlerThread.getLooper()));
    }

    /**
     * Saves the image as a png to the given file.
     *
     * @param bitmap   The image to save.
     * @param filename The name of the file to save the image as.
     * @throws IOException Thrown if the file could not be saved.
     */
    private void saveBitmapToDisk(Bitmap bitmap, String filename) throws IOException {

        // Create the file.
        File file = new File(filename);

        // Creates the image folder on first use.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Create the output stream.
        try (FileOutputStream outputStream = new FileOutputStream(filename);
             ByteArrayOutputStream outputData = new ByteArrayOutputStream()) {

            // Save the bitmap to a PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputData);
            outputData.writeTo(outputStream);
            outputStream.flush();

        } catch (IOException ex) {
            // Keeps the cause. The caller shows e.toString() in a toast.
            throw new IOException("Failed to save image to disk", ex);
        }
    }

    /**
     * Posted to the UI thread after a screenshot is saved.
     */
    private Runnable action = new Runnable() {
        @Override
        public void run() {
            arFragment.showPlane();
        }
    };
}

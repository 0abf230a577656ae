/*
 * Robolectric tests of the photo and video buttons on the main screen. A photo is written off the
 * UI thread, so the tests poll in real time and then run UI tasks to see the flash and the saved
 * message; a failed write shows up as a toast. Recording needs the external storage write
 * permission. Without it, the app sends the user to its settings page. With it, one click starts
 * mirroring the AR view, and a second click stops it and registers the video in the media store.
 */
package com.melrilix.gloviusar;

import static com.melrilix.gloviusar.ArTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaActionSound;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrilix.gloviusarutils.FoldersUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** A photo and a video of the AR view. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    @Test
    public void captureSavesAPngOfTheArViewAndShowsThePlaneAgain() throws Exception {
        GloviusARActivity activity = startApp();
        // The plane is hidden first so the test can check that capturing shows it again.
        arFragment(activity).hidePlane();

        activity.findViewById(R.id.capture).performClick();
        // the photo is saved off the UI thread; the view's flash waits for the UI thread
        for (long end = System.currentTimeMillis() + 20_000; FoldersUtil.getImageFolder().list().length == 0; Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        assertNull(sceneView(activity).getAnimation());
        ShadowLooper ui = shadowOf(Looper.getMainLooper());
        // Runs queued UI tasks one at a time and stops at the first one that sets the view's
        // animation, rather than idling the whole queue.
        while (sceneView(activity).getAnimation() == null && !ui.isIdle()) {
            ui.runOneTask();
        }
        assertNotNull(sceneView(activity).getAnimation());
        waitFor(() -> hasText(activity.getWindow().getDecorView(), "Image saved to Gallery"));

        // Fourteen digits followed by _screenshot.jpg; exactly one such file is expected.
        File[] photos = FoldersUtil.getImageFolder().listFiles((dir, name) -> name.matches("\\d{14}_screenshot\\.jpg"));
        assertEquals(1, photos.length);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(photos[0])) {
            assertEquals(4, in.read(head));
        }
        // The first four bytes must be the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        // One shutter sound per capture.
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        assertTrue(sceneView(activity).getPlaneRenderer().isVisible());
    }

    @Test
    public void photoThatCannotBeWrittenShowsTheErrorToast() throws Exception {
        GloviusARActivity activity = startApp();
        File folder = FoldersUtil.getImageFolder();
        assertTrue(folder.delete() && folder.createNewFile()); // a plain file where the folder belongs

        activity.findViewById(R.id.capture).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the exception's string form, class name included.
        assertEquals("java.io.IOException: Failed to save image to disk", ShadowToast.getTextOfLatestToast());
        assertFalse(hasText(activity.getWindow().getDecorView(), "Image saved to Gallery"));
    }

    @Test
    public void recordWithoutWritePermissionOpensTheAppSettingsInstead() {
        GloviusARActivity activity = startApp();
        // No permission was granted in this test, so recording must not start.
        activity.findViewById(R.id.record).performClick();
        idle();

        assertEquals("Video recording requires the WRITE_EXTERNAL_STORAGE permission",
                ShadowToast.getTextOfLatestToast());
        // The started intent opens this app's details page in the system settings.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // No mirroring surface, a hidden timer and an empty video folder show that recording never
        // began.
        assertNull(sceneView(activity).getMirroringSurface());
        assertEquals(View.GONE, activity.findViewById(R.id.timer).getVisibility());
        assertEquals(0, FoldersUtil.getVideoFolder().list().length);
    }

    @Test
    public void recordStartsThenStopsAndAddsTheVideoToTheMediaStore() {
        GloviusARActivity activity = startApp();
        // The permission is granted before the first click, so recording starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageButton record = activity.findViewById(R.id.record);
        View timer = activity.findViewById(R.id.timer);
        View fileName = activity.findViewById(R.id.file_name);

        record.performClick();
        idle();
        // While recording, the AR view mirrors to a surface, the plane and file name are hidden,
        // and the timer and stop icon show.
        assertNotNull(sceneView(activity).getMirroringSurface());
        assertFalse(sceneView(activity).getPlaneRenderer().isVisible());
        assertEquals(View.GONE, fileName.getVisibility());
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals(R.drawable.ic_videocam_stop, shadowOf(record.getDrawable()).getCreatedFromResId());

        record.performClick();
        idle();
        // A second click undoes each of those changes and shows the saved message.
        assertNull(sceneView(activity).getMirroringSurface());
        assertTrue(sceneView(activity).getPlaneRenderer().isVisible());
        assertEquals(View.VISIBLE, fileName.getVisibility());
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(R.drawable.ic_videocam, shadowOf(record.getDrawable()).getCreatedFromResId());
        assertTrue(hasText(activity.getWindow().getDecorView(), "Video saved to Gallery"));

        try (Cursor entry = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.RELATIVE_PATH, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.MIME_TYPE}, null, null, null)) {
            // Exactly one video row is in the media store.
            assertEquals(1, entry.getCount());
            entry.moveToFirst();
            // the folder VideoRecorder writes to (Movies/Glovius_AR) and the file's name
            File folder = FoldersUtil.getVideoFolder();
            // Paths are compared as File objects, so a trailing separator in the stored relative
            // path does not matter.
            assertEquals(new File(folder.getParentFile().getName(), folder.getName()), new File(entry.getString(0)));
            assertTrue(entry.getString(1).matches("\\d{14}_video\\.mp4"));
            assertEquals("video/mp4", entry.getString(2));
        }
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

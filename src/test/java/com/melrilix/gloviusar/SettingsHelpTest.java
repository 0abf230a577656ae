/*
 * Robolectric tests that drive the main screen and the settings, help and notification paths it
 * leads to. Setup makes every AsyncTask run on the calling thread, writes a 5 MB Gear.sfb into the
 * files folder and only then builds the activity, so its first file list already holds Gear. The
 * activity controller is kept in a field because the rotation and recreation tests push lifecycle
 * changes through it. Other screens are opened by replaying the intent the main screen asked to
 * start, and settings rows are read and tapped by adapter position.
 */
package com.melrilix.gloviusar;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.gloviusarlib.UserCredentials;
import com.melrilix.gloviusarutils.FoldersUtil;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import static com.melrilix.gloviusar.ArTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, help, receiving notifications, analytics and rotating the device. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {
    private ActivityController<GloviusARActivity> controller;
    private GloviusARActivity main;

    @Before
    public void start() throws Exception {
        // Set before the activity is built, so tasks started during setup also run inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // AsyncTasks finish before idle() returns
        // 5 << 20 is 5,242,880 bytes, which the settings storage row shows as "5 MB".
        sized(new File(FoldersUtil.getFilesFolder(), "Gear.sfb"), 5 << 20);
        controller = Robolectric.buildActivity(GloviusARActivity.class).setup();
        idle();
        main = controller.get();
    }

    /**
     * setLength gives the file its size without writing content; mode "rw" creates the file when
     * it is missing.
     */
    private static void sized(File file, long length) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(length);
        }
    }

    /**
     * Starts at 1 because index 0 backs the cloud tile, not a file.
     */
    private List<String> gridNames() {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < main.data.size(); i++) names.add(main.data.get(i).getFileName());
        return names;
    }

    /**
     * The menu click only records the started intent, so the screen is built from that same intent
     * and taken through setup here; the assert fails if another screen was asked for.
     */
    private <T extends Activity> T openFromMenu(int itemId, Class<T> screen) {
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.app_bar)).getMenu().findItem(itemId));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The menu is rebuilt after storing the credentials because the settings item is absent from
     * it when signed out.
     */
    private SettingsActivity openSettingsLoggedIn() {
        UserCredentials credentials = main.getCredential();
        credentials.storeId("7f1c");
        credentials.storeEmail("ana@example.com");
        main.invalidateOptionsMenu();
        idle();
        return openFromMenu(R.id.action_setting, SettingsActivity.class);
    }

    /**
     * A row that is not laid out has no holder, so only visible rows can be read or tapped.
     */
    private static View row(SettingsActivity settings, int position) {
        RecyclerView list = settings.findViewById(R.id.settings_recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(SettingsActivity settings, int position, int textId) {
        return ((TextView) row(settings, position).findViewById(textId)).getText().toString();
    }

    /** A single tap on the row, as the list's touch listener sees it. */
    private static void tap(SettingsActivity settings, int position) {
        RecyclerView list = settings.findViewById(R.id.settings_recycler_view);
        View row = row(settings, position);
        ArTestSupport.tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /**
     * Checks the latest dialog shows the given message before pressing its positive button; idle
     * then runs what the press posted.
     */
    private static void confirm(int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(android.R.id.message);
        assertEquals(dialog.getContext().getString(message), text.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The toolbar's back arrow is its ImageButton child; the screen must be finishing after the
     * click.
     */
    private static void pressBackArrow(Activity activity, int toolbarId) {
        ViewGroup toolbar = activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowEmailAndStorageAndMailSupport() {
        SettingsActivity settings = openSettingsLoggedIn();

        assertEquals("ana@example.com", rowText(settings, 0, R.id.setting_value));
        assertEquals("Local storage", rowText(settings, 1, R.id.setting_title));
        // The 5 MB is the Gear.sfb sized in start.
        assertEquals("5 MB", rowText(settings, 1, R.id.setting_value));
        assertEquals("Sign out", rowText(settings, 4, R.id.setting_action_title));

        // Row 3 sends a support mail through a chooser that wraps an ACTION_SEND_MULTIPLE intent.
        tap(settings, 3);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        pressBackArrow(settings, R.id.filelist_app_bar);
    }

    @Test
    public void storageFromAGigabyteUpIsShownInGb() throws Exception {
        // The L is needed: as an int, 3 << 30 overflows to -1,073,741,824. The extra 5 MB of
        // Gear.sfb does not show at gigabyte scale.
        sized(new File(FoldersUtil.getFilesFolder(), "Big.sfb"), 3L << 30);
        assertEquals("3 GB", rowText(openSettingsLoggedIn(), 1, R.id.setting_value));
    }

    @Test
    public void clearLocalStorageAsksThenDeletesAndShowsTheNewSize() throws Exception {
        // A thumbnail and a temp file are added so that clearing is checked in three folders.
        sized(new File(FoldersUtil.getThumbnailFolder(), "Gear.png"), 1000);
        sized(new File(FoldersUtil.getTempFolder(), "part.tmp"), 1000);
        SettingsActivity settings = openSettingsLoggedIn();
        // the deleting, off the UI thread, leaves the rows the list shows as they are
        List<Object> rows = new ArrayList<>(settings.itemsList);
        // The background work runs inline and is then checked not to have changed the rows the
        // list shows; the copy is taken before the tap.
        ShadowPausedAsyncTask.overrideExecutor(work -> {
            work.run();
            assertEquals(rows, settings.itemsList);
        });

        tap(settings, 2);
        confirm(R.string.clearcachemessage);

        assertFalse(new File(FoldersUtil.getFilesFolder(), "Gear.sfb").exists());
        assertFalse(new File(FoldersUtil.getThumbnailFolder(), "Gear.png").exists());
        assertEquals(0, FoldersUtil.getTempFolder().list().length);
        // Sample files survive clearing; only the files, thumbnail and temp folders are emptied.
        assertTrue(new File(FoldersUtil.getSampleFilesFolder(), "Bicycle.sfb").exists());
        // With the 5 MB file gone the size is shown in Kb.
        assertTrue(rowText(settings, 1, R.id.setting_value).endsWith(" Kb"));
    }

    @Test
    public void signOutAsksThenLogsOutAndReloadsTheMainList() {
        assertTrue(gridNames().contains("Gear"));
        SettingsActivity settings = openSettingsLoggedIn();

        tap(settings, 4);
        confirm(R.string.signoutmessage);
        // Confirming finishes the settings screen; the idle that follows lets the main screen
        // react.
        assertTrue(settings.isFinishing());
        idle();

        assertEquals("Signed out", ShadowToast.getTextOfLatestToast());
        assertFalse(main.getCredential().isLoggedIn());
        assertFalse(gridNames().contains("Gear"));
        // The count includes index 0, so seven file cells remain once Gear is gone.
        assertEquals(8, main.recyclerView.getAdapter().getItemCount());
        // Signed out, the menu no longer has the settings item.
        assertNull(((Toolbar) main.findViewById(R.id.app_bar)).getMenu().findItem(R.id.action_setting));
    }

    @Test
    public void helpTellsHowToUseTheApp() {
        HelpActivity help = openFromMenu(R.id.action_help, HelpActivity.class);

        ViewGroup steps = help.findViewById(R.id.help_steps);
        assertEquals(6, steps.getChildCount());
        // Each step is numbered, starting with "1. ".
        assertEquals("1. " + help.getString(R.string.movephone), ((TextView) steps.getChildAt(0)).getText().toString());
        assertEquals("Help", help.getTitle().toString());
        pressBackArrow(help, R.id.help_app_bar);
    }

    @Test
    public void receivedNotificationIsShownAndOpensTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("message", "Your file is ready");
        // The bundle carries the text under the "message" key, which the notification handler
        // reads.
        assertTrue(NotificationsManager.deliverNotification(app, push));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your file is ready", shadowOf(shown.get(0)).getContentText().toString());
        // The content PendingIntent's saved intent shows which screen a tap opens.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(GloviusARActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void analyticsEventsReachTheAnalyticsService() {
        // Pixel (160, 200) maps to a floor point as ArTestSupport describes.
        ArTestSupport.placeModel(main, "Bottle", 160, 200);

        List<String> logged = new ArrayList<>();
        // Analytics events are checked as log lines under the "Analytics" tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) logged.add(item.msg);
        assertTrue(logged.toString(), logged.contains("logEvent File {Placed=1}"));
        assertTrue(logged.toString(), logged.contains("logEvent FilePlaced {FilePlaced=Placed}"));
    }

    /**
     * main is not reassigned, so assertions after a rotation read the same activity instance.
     */
    private void rotate(String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle();
    }

    private void assertControls(int visibility) {
        assertEquals(visibility, main.scaleParentLayout.getVisibility());
        assertEquals(visibility, main.rotationParentLayout.getVisibility());
    }

    @Test
    public void landscapeHidesControlsAndRecordsLandscapeVideoPortraitShowsThem() {
        // A back camera, a 3840 by 2160 profile and the storage permission are needed for
        // recording to start.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_2160P,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_2160P, 2, 2, 1, 30, 3840, 2160, 3, 1, 1, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // In landscape the profile sizes are kept: width stays 3840, where portrait would swap it
        // to 2160.
        rotate("+land");
        assertControls(View.INVISIBLE);
        main.findViewById(R.id.record).performClick();
        // Both fields are private, so they are read through reflection.
        MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "videoRecorder"), "mediaRecorder");
        assertEquals(3840, shadowOf(recorder).getVideoWidth());

        rotate("+port");
        assertControls(View.VISIBLE);
    }

    @Test
    public void portraitKeepsControlsHiddenWhileTheBoxIsShown() {
        // Touching the placed node selects it so the bounding box menu item applies to it.
        ArTestSupport.touchNode(main, ArTestSupport.placeModel(main, "Bottle", 160, 200));
        shadowOf(main).clickMenuItem(R.id.action_bb);
        rotate("+land");
        rotate("+port");
        // Rotating back to portrait would show the controls, but not while the box is shown.
        assertControls(View.INVISIBLE);
    }

    @Test
    public void recreatedActivityKeepsItsFileList() {
        List<String> before = gridNames();
        // the process was stopped in the background: the saved state comes back through a Parcel
        Bundle saved = new Bundle();
        // The activity goes all the way to destroy, as when the process is stopped.
        controller.pause().saveInstanceState(saved).stop().destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        // Marshalling to bytes and reading them into a new Parcel keeps only what survives
        // parcelling; the class loader lets the app's own types be read back.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Reading starts from the beginning of the unmarshalled data.
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        // The old controller is dropped; setup(restored) hands the bundle to the new activity's
        // onCreate.
        controller = Robolectric.buildActivity(GloviusARActivity.class).setup(restored);
        idle();
        main = controller.get();

        assertEquals(before, gridNames());
        // Placing from the restored list still works and updates the current file name.
        assertNotNull(ArTestSupport.placeModel(main, "Bottle", 160, 100));
        assertEquals("Bottle", main.currentFileName);
    }
}

/*
 * Drives sign-in, registration, account details, cloud file listing, download, upload, push
 * registration and sign-out through GloviusARActivity, LoginActivity, RegisterActivity and
 * SettingsActivity under Robolectric, with a CloudServer whose root URL is published as the
 * cloud.root system property. setUp starts the server before building the main activity, and
 * tearDown stops it and clears the property. Most tests first call register, which walks the login
 * and register screens and waits until the free plan and a push registration id are stored. Files
 * reach the app through pick and upload, which answer the cloud tile's chooser with content URIs
 * served by the nested PickedFiles provider.
 */
package com.melrilix.gloviusar;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.melrilix.gloviusarlib.GloviusARItemsInfo;
import com.melrilix.gloviusarlib.ThumbnailHandler;
import com.melrilix.gloviusarlib.UserCredentials;
import com.melrilix.gloviusarutils.FoldersUtil;
import com.melrilix.gloviusarutils.PlayStoreUtils;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import cloudserver.CloudServer;

import static com.melrilix.gloviusar.ArTestSupport.idle;
import static com.melrilix.gloviusar.ArTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud account, its files, notifications and the cloud side of sign-out: the app's screens
 * and tasks against the cloud server stand-in, started in-process on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * Used by register for every account and by the login test; PASSWORD is typed both when
     * registering and for the second, correct login attempt.
     */
    private static final String EMAIL = "ana@example.com";
    private static final String PASSWORD = "s3cret";

    private CloudServer server;
    private GloviusARActivity main;
    /**
     * Whether PickedFiles has been given its folder and registered; JUnit builds a new instance
     * for each test, so this happens at most once per test.
     */
    private boolean picker;

    @Before
    public void setUp() throws IOException {
        // ThumbnailHandler's static counters are zeroed before every test, so values left by an
        // earlier test don't change this one.
        ThumbnailHandler.i = 0;
        ThumbnailHandler.size = 0;
        // Fourteen trial days, which accountInfoIsStored reads back as remainingDays "14";
        // endedTrialGivesTheSuspendedMenu restarts the server with 0.
        startServer(14);
        // Built only after startServer has set cloud.root, so the activity is created with the
        // server already running.
        main = Robolectric.buildActivity(GloviusARActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // Stopping the server here also covers tests that stopped it already and started another
        // one, since server always holds the latest.
        server.stop();
        System.clearProperty("cloud.root");
    }

    // 15: log in with email and password; a wrong password shows "loginfail".
    @Test
    public void logInWithEmailAndPassword() {
        // Registering logs the account in; logging straight out leaves the stored email behind,
        // which the login screen shows prefilled.
        register(EMAIL);
        new UserCredentials().logout();

        LoginActivity login = openLogin();
        assertEquals(EMAIL, ((EditText) login.findViewById(R.id.login_email)).getText().toString());
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_button).performClick();
        // A refused password only shows the toast: the credentials stay logged out.
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.loginfail)));
        assertFalse(credentials().isLoggedIn());

        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // A completed login is detected by the stored plan becoming the free-plan string, the same
        // signal register waits for.
        waitFor(() -> credentials().getUserPlan().equals(main.getString(R.string.gloviusfree)));
        assertTrue(login.isFinishing());
        // The stored id is checked only by length; the same 36-character prefix is relied on by
        // the stored file names in later tests.
        assertEquals(36, credentials().getId().length());
        assertEquals(EMAIL, credentials().getEmail());
    }

    // 16: register; the server's 0x001 (taken email) and 0x006 (refused form) show their toasts.
    @Test
    public void registerAnAccount() {
        RegisterActivity first = register(EMAIL);
        assertTrue(first.isFinishing());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.registersuccessful)));
        assertEquals(EMAIL, credentials().getEmail());
        assertEquals(36, credentials().getId().length());

        new UserCredentials().logout();
        // Same email again, after logout, so the server refuses it as already registered; the form
        // is otherwise filled as in register.
        fillRegister(EMAIL).findViewById(R.id.register_button).performClick();
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.alreadyamemberpleaselogin)));
        // A malformed email gives the general register-failure toast rather than the
        // already-a-member one.
        fillRegister("not-an-email").findViewById(R.id.register_button).performClick();
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.registerfail)));
    }

    // 17: Google sign-in: the client's sign-in intent, its result, then ThirdPartyLoginTask.
    @Test
    public void signInWithGoogle() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_google_button).performClick();
        // Tapping the Google button must start an activity for result; its intent is needed below
        // to route the answer back.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(request);

        String email = "gus@example.com";
        // The token has three dot-separated parts; the middle one is the URL-safe, unpadded Base64
        // of a JSON object with the email and name, and the last is the literal text "sig".
        String idToken = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(
                ("{\"email\":\"" + email + "\",\"name\":\"Gus\"}").getBytes(StandardCharsets.UTF_8)) + ".sig";
        // The account carries the same email and token, so the app can read the email from either.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", idToken, email, "Gus", "Gus", "",
                null, 0L, "1", new HashSet<>());
        // The sign-in result is handed back under these two extras, with a Status of code 0, the
        // success code in the Google Play services status codes.
        Intent result = new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", new Status(0));
        // Delivers the result as RESULT_OK for the request the button started, which is what
        // starts the third-party login with the server.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitFor(() -> credentials().getUserPlan().equals(main.getString(R.string.gloviusfree)));
        assertTrue(login.isFinishing());
        assertEquals(email, credentials().getEmail());
        assertEquals(36, credentials().getId().length());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.loginsuccessful)));
    }

    // 18: account info stores plan, limits, size and status; a free plan refreshes the cloud list.
    @Test
    public void accountInfoIsStored() {
        register(EMAIL);
        // Right after registering, the account is active and has stored the free limit, an empty
        // size and the full 14 days.
        assertEquals("active", credentials().getStatus());
        assertEquals(String.valueOf(CloudServer.FREE_LIMIT_BYTES), pref("userAccountLimits"));
        assertEquals("0", pref("userAccountSize"));
        assertEquals("14", pref("remainingDays"));
        assertNotNull(menu().findItem(R.id.action_setting));
        assertNotNull(menu().findItem(R.id.action_analyze));
        // One uploaded file of 9 bytes (each picked file holds "Bolt\nNut\n": 4 + 1 + 3 + 1
        // bytes).
        upload("bracket.stl");
        // Asks the activity directly for fresh account details; the new size "9" and the single
        // cloud entry show both the size and the cloud-list refresh.
        main.updateUI("getaccountdetails", "");
        waitFor(() -> pref("userAccountSize").equals("9") && cloudEntries().size() == 1);
    }

    // 18: a trial that has ended gives the suspended menu.
    @Test
    public void endedTrialGivesTheSuspendedMenu() throws IOException {
        // The account must be made on a server whose trial has zero days, so it is replaced before
        // registering.
        server.stop();
        startServer(0);
        register(EMAIL);
        assertEquals("trialended", credentials().getStatus());
        // The menu is rebuilt once the status arrives, so the test waits for the settings item and
        // then checks that analyze and the bb item are gone.
        waitFor(() -> menu().findItem(R.id.action_setting) != null);
        assertNull(menu().findItem(R.id.action_analyze));
        assertNull(menu().findItem(R.id.action_bb));
    }

    // 18: an account the server doesn't know ("Invalidplan") is unregistered and logged out;
    // a failed request shows its toast.
    @Test
    public void invalidPlanLogsOutAndFailureShowsItsToast() throws IOException {
        register(EMAIL);
        // A fresh server doesn't know the account registered on the old one, so the next account
        // request reports it as invalid.
        server.stop();
        startServer(14);
        // A new main activity asks for the account again on start; its answer logs the user out.
        main = Robolectric.buildActivity(GloviusARActivity.class).setup().get();
        waitFor(() -> !credentials().isLoggedIn());

        register(EMAIL);
        // With no server at all the request fails instead: the error toast shows and the user
        // stays logged in.
        server.stop();
        main = Robolectric.buildActivity(GloviusARActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.errorinretrievingaccountinfo)));
        assertTrue(credentials().isLoggedIn());
    }

    // 19: the Files menu lists cloud files first, then local files, then samples; thumbnails
    // are fetched into the thumbnails folder.
    @Test
    public void cloudFileListComesFirstWithThumbnails() {
        register(EMAIL);
        upload("bracket.stl", "gear.obj");
        // Opening Files fetches the cloud list; two entries mean both uploads are listed.
        shadowOf(main).clickMenuItem(R.id.action_files);
        waitFor(() -> cloudEntries().size() == 2);
        List<GloviusARItemsInfo> list = main.data;
        // Position 0 is the cloud tile with an empty name, cloud files follow from position 1, and
        // a sample is last.
        assertEquals("", list.get(0).getFileName());
        assertEquals(GloviusARItemsInfo.GloviusFileType.Cloud, list.get(1).getType());
        assertEquals(GloviusARItemsInfo.GloviusFileType.Cloud, list.get(2).getType());
        assertEquals(GloviusARItemsInfo.GloviusFileType.Sample, list.get(list.size() - 1).getType());
        // The stored name is the 36-character prefix, two more characters and the file name: for
        // "bracket.stl" that is 36 + 2 + 11 = 49.
        assertEquals(36 + 2 + "bracket.stl".length(), list.get(1).getStoredFileName().length());
        // Each cloud file gets a PNG named after it in the thumbnails folder; a non-zero length
        // means the thumbnail was written.
        waitFor(() -> new File(FoldersUtil.getThumbnailFolder(), "bracket.stl.png").length() > 0
                && new File(FoldersUtil.getThumbnailFolder(), "gear.obj.png").length() > 0);
    }

    // 20: tapping a cloud file downloads its model and analysis, chooses it, then lists it as
    // local; a failed download shows "somethingwentwrong".
    @Test
    public void downloadCloudFile() {
        register(EMAIL);
        upload("bracket.stl");
        shadowOf(main).clickMenuItem(R.id.action_files);
        waitFor(() -> cloudEntries().size() == 1);
        String stored = main.data.get(1).getStoredFileName();
        // The two characters after the 36-character prefix are "mm" for this upload.
        assertEquals("mm", stored.substring(36, 38));

        tap(1);
        // The download is complete once the activity has chosen the stored name as its current
        // analyze file.
        waitFor(() -> stored.equals(main.storedAnalyzeFileName));
        assertEquals("bracket.stl", main.currentFileName);
        // The model in the files folder holds the same 9 bytes that were picked, and the analysis
        // JSON names the node after the file without its extension.
        assertEquals("Bolt\nNut\n", read(new File(FoldersUtil.getFilesFolder(), stored + ".sfb")));
        assertTrue(read(new File(FoldersUtil.getAnalyzeFolder(), stored + ".json")).contains("\"NODENAME\":\"bracket\""));

        shadowOf(main).clickMenuItem(R.id.action_files);
        // Reopening Files after the download lists the same file as Local, no longer Cloud, at
        // position 1.
        waitFor(() -> main.data.get(1).getType() == GloviusARItemsInfo.GloviusFileType.Local);
        assertEquals("bracket.stl", main.data.get(1).getFileName());

        // A second upload leaves one file that is still only in the cloud, so a download can be
        // tried against a stopped server.
        upload("gear.obj");
        shadowOf(main).clickMenuItem(R.id.action_files);
        waitFor(() -> cloudEntries().size() == 1 && main.data.size() > 2);
        server.stop();
        // cloudEntries returns the same objects as main.data, so indexOf gives the grid position
        // of the remaining cloud file.
        tap(main.data.indexOf(cloudEntries().get(0)));
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.somethingwentwrong)));
    }

    // 21: the cloud tile opens the picker; picked supported files (one or several) are sent and
    // listed; unsupported files and no network show their toasts.
    @Test
    public void uploadPickedFiles() {
        register(EMAIL);
        upload("bracket.stl");
        // After a successful upload nothing is left in the temp folder.
        assertEquals(0, FoldersUtil.getTempFolder().list().length);
        // Two files picked together travel as one ClipData result.
        upload("gear.obj", "wheel.step");
        shadowOf(main).clickMenuItem(R.id.action_files);
        waitFor(() -> cloudEntries().size() == 3);
        // files sent together each arrive whole: the first downloads just as it was picked
        GloviusARItemsInfo gear = cloudEntries().stream().filter(e -> e.getFileName().equals("gear.obj")).findFirst().get();
        tap(main.data.indexOf(gear));
        // Downloading gear.obj gives back exactly the bytes picked, which shows files sent
        // together aren't mixed up.
        waitFor(() -> gear.getStoredFileName().equals(main.storedAnalyzeFileName));
        assertEquals("Bolt\nNut\n", read(new File(FoldersUtil.getFilesFolder(), gear.getStoredFileName() + ".sfb")));

        // One unsupported file gives the singular toast; two give the plural one.
        pick("notes.txt");
        assertTrue(ShadowToast.showedToast("File Format not supported"));
        pick("notes.txt", "readme.md");
        assertTrue(ShadowToast.showedToast("File Formats are not supported"));

        // Clearing the active network makes the app refuse a supported file with the
        // check-internet toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pick("bracket.stl");
        assertTrue(ShadowToast.showedToast(main.getString(R.string.plscheckinternet)));
    }

    // 22: the device is sent to the server and registered with the hub (tags plus email); a
    // pushed message is shown as a notification.
    @Test
    public void deviceRegistersForNotifications() {
        register(EMAIL);
        // Both sides are needed: a registration id stored on the device and exactly one device
        // entry on the server for the email.
        waitFor(() -> !PlayStoreUtils.getRegistrationId(main).isEmpty() && server.devices(EMAIL).size() == 1);
        List<com.microsoft.windowsazure.messaging.Registration> regs =
                NotificationHub.getRegistrations(PlayStoreUtils.getTokenId(main));
        // The newest hub registration for the token is the one checked, since earlier
        // registrations can remain listed for it.
        assertEquals(PlayStoreUtils.getRegistrationId(main), regs.get(regs.size() - 1).getRegistrationId());
        // Tags are all, android, updates and the account email, in this order.
        assertEquals(Arrays.asList("all", "android", "updates", EMAIL), regs.get(regs.size() - 1).getTags());
        assertTrue(server.devices(EMAIL).get(0).endsWith("/mobile"));

        Bundle push = new Bundle();
        push.putString("message", "A file is ready");
        // A pushed bundle with a message is handed to the notifications manager, which must report
        // it delivered and post exactly one notification.
        assertTrue(NotificationsManager.deliverNotification(main, push));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
    }

    // Sign-out from settings: unregisters from the hub, logs out, the logged-out menu and list
    // come back and the cloud tile opens the login screen again.
    @Test
    public void signOutFromSettings() {
        register(EMAIL);
        // An uploaded, listed file lets the test show that sign-out empties the cloud list.
        upload("bracket.stl");
        shadowOf(main).clickMenuItem(R.id.action_files);
        waitFor(() -> cloudEntries().size() == 1);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        RecyclerView rows = settings.findViewById(R.id.settings_recycler_view);
        // A RecyclerView builds its view holders only when it is laid out, so without this the
        // holder lookup below would give null.
        layout(rows);
        // Adapter position 4 of the settings list is the sign-out row.
        View row = rows.findViewHolderForAdapterPosition(4).itemView;
        // Taps the row's centre: for a row spanning 0 to 1080 across, x is 540.
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        ArTestSupport.tap(rows, x, y);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> !credentials().isLoggedIn());
        assertTrue(settings.isFinishing());
        // After sign-out the hub has no registrations left for the device token.
        assertTrue(NotificationHub.getRegistrations(PlayStoreUtils.getTokenId(main)).isEmpty());
        // The logged-out menu has Files but not settings; the test waits since the menu is rebuilt
        // after logout.
        waitFor(() -> menu().findItem(R.id.action_setting) == null && menu().findItem(R.id.action_files) != null);
        assertTrue(cloudEntries().isEmpty());
        // With the cloud entries gone, position 1 holds a sample.
        assertEquals(GloviusARItemsInfo.GloviusFileType.Sample, main.data.get(1).getType());
        // openLogin asserts that the cloud tile now starts LoginActivity again.
        openLogin();
    }

    // ---- helpers ----

    private void startServer(double trialDays) throws IOException {
        // Port 0 is passed on to CloudServer.start together with the trial length; rootUrl gives
        // the address it ended up serving on.
        server = CloudServer.start(0, trialDays);
        System.setProperty("cloud.root", server.rootUrl());
    }

    private static UserCredentials credentials() {
        // A new instance is made at each call and never kept, so each wait re-reads the
        // credentials.
        return new UserCredentials();
    }

    private String pref(String key) {
        // Mode 0 is Context.MODE_PRIVATE; a missing key reads as "", which none of the asserted
        // values equal.
        return main.getSharedPreferences("MyPrefsFile", 0).getString(key, "");
    }

    private Menu menu() {
        // The options menu is read from the app_bar toolbar, where the activity's menu items
        // appear.
        return ((Toolbar) main.findViewById(R.id.app_bar)).getMenu();
    }

    /**
     * Keeps the Cloud entries of main.data in grid order, as the same objects.
     */
    private List<GloviusARItemsInfo> cloudEntries() {
        List<GloviusARItemsInfo> out = new java.util.ArrayList<>();
        for (GloviusARItemsInfo item : main.data) {
            if (item.getType() == GloviusARItemsInfo.GloviusFileType.Cloud) {
                out.add(item);
            }
        }
        return out;
    }

    /** Taps the grid cell at the position (0 is the cloud tile). */
    private void tap(int position) {
        // Lays the grid out first so the holder for the position exists; a position past the
        // laid-out rows gives null and the click throws.
        layout(main.recyclerView);
        main.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void layout(RecyclerView view) {
        // Exactly 1080 by 4000 pixels, tall enough to lay out every position the tests tap.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The login screen, opened from the cloud tile while logged out. */
    private LoginActivity openLogin() {
        // While logged out, the cloud tile must start LoginActivity; its intent is reused to build
        // the screen.
        tap(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private RegisterActivity fillRegister(String email) {
        LoginActivity login = openLogin();
        // The register button on the login screen starts RegisterActivity, built here from the
        // intent it started.
        login.findViewById(R.id.login_register_button).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.register_email, email);
        type(register, R.id.register_password, PASSWORD);
        type(register, R.id.register_firstname, "Ana");
        type(register, R.id.register_lastname, "Lima");
        type(register, R.id.register_country, "Portugal");
        // Returned unsubmitted, so registerAnAccount can click it and wait for a refusal toast
        // instead.
        return register;
    }

    /** Registers through the login and register screens and waits for the account info. */
    private RegisterActivity register(String email) {
        RegisterActivity register = fillRegister(email);
        register.findViewById(R.id.register_button).performClick();
        // Waiting for the registration id too means later tests can count on the push registration
        // having happened.
        waitFor(() -> credentials().getUserPlan().equals(main.getString(R.string.gloviusfree))
                && !PlayStoreUtils.getRegistrationId(main).isEmpty());
        return register;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the named files (two lines of text each) in the picker the cloud tile opens. */
    private void pick(String... names) {
        // The provider and its folder are set up only on the first pick of a test; later picks
        // reuse them.
        if (!picker) {
            picker = true;
            PickedFiles.dir = new File(main.getCacheDir(), "picked");
            PickedFiles.dir.mkdirs();
            Robolectric.setupContentProvider(PickedFiles.class, "picked");
        }
        tap(0);
        // The cloud tile starts a chooser for result; its request intent is needed to deliver the
        // pick.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Intent result = new Intent();
        ClipData clip = null;
        for (String name : names) {
            try {
                // Every picked file holds the same 9 bytes, which the download checks compare
                // against.
                Files.write(new File(PickedFiles.dir, name).toPath(), "Bolt\nNut\n".getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            Uri uri = Uri.parse("content://picked/" + name);
            // One file is returned as the result's data; several go into one ClipData, started
            // with the first URI and grown with each later one.
            if (names.length == 1) {
                result.setData(uri);
            } else if (clip == null) {
                clip = new ClipData("files", new String[]{"*/*"}, new ClipData.Item(uri));
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        // For a single file clip is still null, so the result carries no clip data.
        result.setClipData(clip);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    /** Uploads the named files through the picker and waits for the success toast. */
    private void upload(String... names) {
        // Earlier toasts are cleared so a success toast from a previous upload cannot end the
        // wait.
        ShadowToast.reset();
        pick(names);
        waitFor(() -> ShadowToast.showedToast("File Uploaded Successfully"));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The file picker's documents: content://picked/NAME is the file NAME in dir. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pick sets it before
         * registering the provider.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row per query with the file's name and its size in bytes, for the app to read as
            // the picked document's details.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            File file = new File(dir, uri.getLastPathSegment());
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The picked file is opened read-only; a missing file raises FileNotFoundException.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

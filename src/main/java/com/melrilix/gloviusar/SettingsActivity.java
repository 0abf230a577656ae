/*
 * Shows a settings screen as a vertical list with an email row, a local storage size row and three
 * action rows: clear local storage, email support and sign out. A tap is resolved by indexing
 * itemsList with the row position. Action rows are told apart by comparing their title with string
 * resources. Sign out and clear first go through a confirmation dialog whose positive-button label
 * picks the action, and clearing runs in a background task that rebuilds the list and refreshes
 * the adapter when it ends.
 */
package com.melrilix.gloviusar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.gloviusarcloud.getAccountInfoTask;
import com.melrilix.gloviusarlib.RecyclerItemClickListener;
import com.melrilix.gloviusarlib.StringPairInfo;
import com.melrilix.gloviusarlib.UnRegisterDeviceFromNotificationHubTask;
import com.melrilix.gloviusarlib.UserCredentials;
import com.melrilix.gloviusarlib.UserInternalInfo;
import com.melrilix.gloviusarutils.EventTracker;
import com.melrilix.gloviusarutils.FoldersUtil;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {

    Toolbar toolbar;
    private RecyclerView recyclerView;
    SettingActivityAdapter mAdapter;
    /**
     * The adapter and the click handler both use this list, and a tap's position indexes it
     * directly, so its order must match the rows shown. Entries are either StringPairInfo
     * label/value rows or UserInternalInfo title/icon rows.
     */
    ArrayList<Object> itemsList = new ArrayList<Object>();
    UserCredentials credentials = new UserCredentials();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.filelist_app_bar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.settings));
        toolbar.setTitleTextColor(Color.WHITE);
        // The stock back arrow is tinted white with SRC_ATOP so it matches the white title text.
        Drawable upArrow = ContextCompat.getDrawable(getActivity(), R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.settings_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // createItemsList fills and returns the itemsList field itself, so the adapter is given
        // the same list that the click handler later indexes.
        mAdapter = new SettingActivityAdapter(createItemsList(), getActivity());
        recyclerView.setAdapter(mAdapter);
        addClickListener();
        mAdapter.notifyDataSetChanged();

        getAccountInfoTask accountInfoTask = new getAccountInfoTask();
        // Runs on the thread pool executor rather than the default serial one, passing the client
        // credential's email and id as the two parameters. The task is not kept, so its result is
        // not used here.
        accountInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                GloviusARActivity.getGloviusARClient().getCredential().getEmail(), GloviusARActivity.getGloviusARClient().getCredential().getId());
    }

    private void addClickListener() {

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        // The position from RecyclerItemClickListener is used directly as an
                        // index, so it must match the order createItemsList built.
                        Object object = itemsList.get(position);

                        if (object instanceof StringPairInfo) {
                            final StringPairInfo stringPairInfo = (StringPairInfo) object;
                        }
                        if (object instanceof UserInternalInfo) {
                            final UserInternalInfo internalInfo = (UserInternalInfo) object;
                            // Action rows are identified by their displayed title, so each title
                            // must equal exactly one of these resource strings. The three checks
                            // are separate ifs, and each is tested on every tap.
                            if (internalInfo.getTitle().equals(getResources().getString(R.string.emailsupport))) {
                                EventTracker.SendEvent("Account", "Support");
                                EventTracker.SendAction("Support", "Clicked");
                                sendEmailSupport();
                            }
                            if (internalInfo.getTitle().equals(getResources().getString(R.string.signout))) {
                                String message = getResources().getString(R.string.signoutmessage);
                                String title = getResources().getString(R.string.signout);
                                createAlertDialog(message, title);

                            }
                            if (internalInfo.getTitle().equals(getResources().getString(R.string.clearlocalstorage))) {
                                String message = getResources().getString(R.string.clearcachemessage);
                                String title = getResources().getString(R.string.clear);
                                // createAlertDialog matches on the button label R.string.clear,
                                // not on the row title, so that label must stay different from the
                                // sign-out string.
                                createAlertDialog(message, title);
                            }
                        }
                    }

                })
        );
    }

    /**
     * positiveButtonMessage is both the button label and the action selector. onClick compares it
     * with the sign-out and clear strings, so any other text gives a button that runs no action.
     */
    private void createAlertDialog(final String message, final String positiveButtonMessage) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(positiveButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveButtonMessage.equals(getResources().getString(R.string.signout))) {
                    EventTracker.SendEvent("Account", "Logout");
                    EventTracker.SendAction("Logout", "Clicked");
                    // Device unregistration is started and not awaited before this activity
                    // finishes.
                    new UnRegisterDeviceFromNotificationHubTask().execute();
                    dialog.dismiss();
                    finish();
                }
                if (positiveButtonMessage.equals(getResources().getString(R.string.clear))) {
                    EventTracker.SendEvent("Account", "Clear");
                    EventTracker.SendAction("Clear", "Clicked");
                    // Passes the activity as the context so the task's progress dialog can be
                    // shown over this screen.
                    new ClearInternalFilesData(getActivity()).execute();
                    dialog.dismiss();
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setTitle("Are you sure?");
        alertDialog.show();
    }

    /**
     * Clears and refills the shared itemsList in a fixed order, then returns that same list. It is
     * called from onCreate and again after clearing, so the storage row shows the new size.
     */
    private ArrayList<Object> createItemsList() {

        // Without this clear, a rebuild would append a second copy of every row.
        if (itemsList.size() > 0) {
            itemsList.clear();
        }
        try {
            // If reading the email throws, the row is skipped and the list has four rows. Taps
            // still resolve, because they index the same list.
            itemsList.add(new StringPairInfo(getResources().getString(R.string.email), credentials.getEmail()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getInternalMemory walks the local folder on the calling thread, which is the UI thread
        // in both callers.
        itemsList.add(new StringPairInfo(getResources().getString(R.string.localstorage), getInternalMemory()));
        itemsList.add(new UserInternalInfo(getResources().getString(R.string.clearlocalstorage), R.drawable.ic_action_delete));
        itemsList.add(new UserInternalInfo(getResources().getString(R.string.emailsupport), R.drawable.ic_action_mail));
        itemsList.add(new UserInternalInfo(getResources().getString(R.string.signout), R.drawable.ic_action_logout));

        return itemsList;
    }

    /**
     * dirSize is in bytes and one division gives KB. Integer division truncates: 5,242,880 bytes
     * gives 5120 and "5 MB", 2,000,000 bytes gives 1953 and "1 MB", 500,000 bytes gives 488 and
     * "488 Kb". GB is shown from 1,048,576 KB upward.
     */
    public String getInternalMemory() {
        long bytesUsed = FoldersUtil.dirSize(FoldersUtil.getLocalFolder());
        long kbUsed = bytesUsed / 1024;
        String memory = null;
        FoldersUtil.size = 0;
        if (kbUsed >= 1024) {
            memory = String.valueOf(kbUsed / 1024) + " MB";
            if ((kbUsed / 1024) >= 1024) {
                memory = String.valueOf((kbUsed / 1024) / 1024) + " GB";
            }
        } else {
            memory = String.valueOf(kbUsed) + " Kb";
        }
        return memory;
    }

    private void sendEmailSupport() {
        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Each setType call replaces the previous type, so the intent goes out as message/rfc822.
        email.setType("application/octet-stream");
        email.setType("text/html");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Glovius Support");
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    /**
     * This is an inner class so onPostExecute can rebuild the outer itemsList and notify mAdapter
     * directly.
     */
    public class ClearInternalFilesData extends AsyncTask<Object, Object, Object> {
        Context context;
        private ProgressDialog dialog;

        public ClearInternalFilesData(Context con) {
            context = con;
            // The dialog is built here with the given context and shown in onPreExecute, which
            // runs on the UI thread before the background work.
            dialog = new ProgressDialog(context);
        }

        protected void onPreExecute() {
            dialog.setMessage("Please wait");
            dialog.show();
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // Deletion runs off the UI thread, and onPostExecute does not check the returned true.
            FoldersUtil.clearData();
            return true;
        }

        protected void onPostExecute(Object success) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The rows the adapter shows are rebuilt here, on the UI thread, and the adapter is
            // told at once.
            createItemsList();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the outer activity so anonymous and inner classes can pass it where a Context is
     * needed.
     */
    private Context getActivity() {
        return SettingsActivity.this;
    }

}

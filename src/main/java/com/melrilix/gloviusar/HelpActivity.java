/*
 * Sets up a help screen whose toolbar has a white title and a white Up arrow that closes the
 * screen. It then fills a vertical container with one numbered text row for each entry of STEPS,
 * in array order.
 */
package com.melrilix.gloviusar;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Help screen: the steps of using the app, numbered, in the words of the hints the main screen
 * shows while it is used.
 */
public class HelpActivity extends AppCompatActivity {

    /**
     * The hints in the order a user meets them.
     */
    private static final int[] STEPS = {
            R.string.movephone,
            R.string.plsselectmodel,
            R.string.tapanywhere,
            R.string.dragthecircle,
            R.string.rotatemodel,
            R.string.takepicvid
    };

    /**
     * Kept as a field so the title colour can be set after it becomes the support action bar.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        toolbar = findViewById(R.id.help_app_bar);
        setSupportActionBar(toolbar);
        // Comes after setSupportActionBar, so the title goes to this toolbar through the action
        // bar.
        setTitle(getResources().getString(R.string.menu_help));
        toolbar.setTitleTextColor(Color.WHITE);
        // SRC_ATOP keeps the arrow's shape and replaces its pixels with the white colour.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        LinearLayout steps = findViewById(R.id.help_steps);
        // Eight density-independent pixels converted to pixels: on a screen of density 2.0 this
        // gives 16 px above and below each row.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STEPS.length; i++) {
            TextView step = new TextView(this);
            // Numbering starts at one: the first row reads "1. " followed by the text of
            // R.string.movephone.
            step.setText((i + 1) + ". " + getString(STEPS[i]));
            // The one-argument setTextSize takes scaled pixels, so the rows follow the user's font
            // size.
            step.setTextSize(16);
            step.setPadding(0, padding, 0, padding);
            steps.addView(step);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Finishing returns to whatever screen is below in the back stack, with no new
                // activity started.
                finish();
                return true;
        }
        // Any other menu id returns false, reporting it as not handled.
        return false;
    }
}

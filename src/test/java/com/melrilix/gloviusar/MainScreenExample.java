/*
 * Starts the app the way the launcher would, by resolving the package's launch intent to an
 * activity class, and lets the main looper run three seconds of simulated time so the start-up
 * work settles. It then prints the toolbar title, the file_name message, the name of each laid-out
 * grid cell and the title of each visible menu item. Last, it draws the whole window into a bitmap
 * and writes it as PNG; NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.melrilix.gloviusar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, under Robolectric, prints what the main screen shows and saves
 * it as target/main-screen.png. Not part of the test run: see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenExample {

    @Test
    public void showMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names the class only by its name, so it is loaded by reflection;
        // asSubclass throws ClassCastException if it isn't an Activity.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        // Advances the looper clock by three seconds, running every task posted for that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        Toolbar toolbar = activity.findViewById(R.id.app_bar);
        System.out.println("Title: " + toolbar.getTitle());
        System.out.println("Message: " + ((TextView) activity.findViewById(R.id.file_name)).getText());
        RecyclerView grid = activity.findViewById(R.id.gridview);
        // Only the cells the grid has laid out as children are printed, which can be fewer than
        // its adapter's items.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.file_list_name);
            System.out.println("File " + i + ": " + name.getText());
        }
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("Menu: " + menu.getItem(i).getTitle());
            }
        }

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out size; a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }
}

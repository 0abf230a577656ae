/*
 * Starts the activity and checks that each of the seven sample names ends up with a non-empty
 * model, analysis and thumbnail file in the app's folders. It also checks that the activity's data
 * list and the grid adapter hold one entry with an empty file name, followed by Sample entries
 * whose names are all among the samples.
 */
package com.melrilix.gloviusar;

import com.melrilix.gloviusarlib.GloviusARItemsInfo;
import com.melrilix.gloviusarutils.FoldersUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static final List<String> SAMPLES = Arrays.asList(
            "Bicycle", "Bottle", "Car Wheel", "Coffee Machine", "Lamp", "V8 Engine", "pelican");

    @Test
    public void startCopiesSamplesAndListsThemAfterTheCloudTile() {
        GloviusARActivity activity = Robolectric.buildActivity(GloviusARActivity.class).setup().get();
        // Moves the looper clock three seconds on so that delayed startup work has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        for (String sample : SAMPLES) {
            assertTrue(sample, new File(FoldersUtil.getSampleFilesFolder(), sample + ".sfb").length() > 0);
            assertTrue(sample, new File(FoldersUtil.getAnalyzeFolder(), sample + ".json").length() > 0);
            assertTrue(sample, new File(FoldersUtil.getThumbnailFolder(), sample + ".png").length() > 0);
        }
        List<GloviusARItemsInfo> list = activity.data;
        assertEquals(1 + SAMPLES.size(), list.size());
        // Position 0 is the cloud tile, with an empty file name.
        assertEquals("", list.get(0).getFileName());
        for (int i = 1; i < list.size(); i++) {
            assertEquals(GloviusARItemsInfo.GloviusFileType.Sample, list.get(i).getType());
            assertTrue(SAMPLES.contains(list.get(i).getFileName()));
        }
        assertEquals(list.size(), activity.recyclerView.getAdapter().getItemCount());
    }
}

/*
 * Robolectric tests that start MainActivity after copying the example studio folder into the app's
 * files folder. The 960x540 mdpi screen makes one dp equal one pixel, so the element places in
 * studio.json can be compared directly with view bounds. The first test checks each fragment's
 * type, container bounds, the root colour, the shown text and image, and the order of the video
 * play list. The second test recreates the activity as a rotation would and checks that the studio
 * is shown again.
 */
package com.brivibex.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerView;
import com.brivibex.multimediaplayer.R;
import com.brivibex.multimediaplayer.SingleImagePlayerFragment;
import com.brivibex.multimediaplayer.VideoPlayerFragment;
import com.brivibex.text.TablePlayerFragment;
import com.brivibex.text.TextPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class MainActivityTest {

    private static ActivityController<MainActivity> start() throws Exception {
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        for (File file : new File("example").listFiles()) {
            // Files.copy is called without REPLACE_EXISTING, so it throws if a file of that name
            // is already in the files folder.
            Files.copy(file.toPath(), new File(filesDir, file.getName()).toPath());
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragments are added with plain commit in onCreate, so idling the main looper is what
        // attaches them and lays them out.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    @Test
    public void opensStoredStudioShowingEachElementThroughItsFragmentAtItsPlace() throws Exception {
        MainActivity activity = start().get();

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Class<?>[] types = {TextPlayerFragment.class, TablePlayerFragment.class, SingleImagePlayerFragment.class, VideoPlayerFragment.class};
        // Each entry is {left, top, width, height} in pixels. For example, the table element sits
        // at 480,20 and is 440x200. The fragment list keeps the element order of studio.json.
        int[][] places = {{20, 20, 440, 100}, {480, 20, 440, 200}, {20, 140, 440, 248}, {480, 240, 440, 200}};
        assertEquals(4, fragments.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], fragments.get(i).getClass());
            View container = (View) fragments.get(i).requireView().getParent();
            assertEquals(places[i][0], container.getLeft());
            assertEquals(places[i][1], container.getTop());
            assertEquals(places[i][2], container.getWidth());
            assertEquals(places[i][3], container.getHeight());
        }
        // The root is the parent of every container, so the studio colour is read from it.
        View root = (View) ((View) fragments.get(0).requireView().getParent()).getParent();
        assertEquals(0xFF263238, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals("Welcome", ((TextView) fragments.get(0).requireView()
                .findViewById(com.brivibex.text.R.id.text_player_view)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) fragments.get(2).requireView()
                .findViewById(R.id.single_image_view)).getDrawable()).getBitmap());

        Player player = ((PlayerView) fragments.get(3).requireView().findViewById(R.id.videoPlayerView)).getPlayer();
        Timeline timeline = player.getCurrentTimeline();
        assertEquals(2, timeline.getWindowCount());
        String[] order = {"video-1", "video-2"};
        for (int i = 0; i < 2; i++) {
            Timeline.Window window = timeline.getWindow(i, new Timeline.Window());
            // The file name at the end of each window's URI shows the sorted order reached the
            // player: video-1 first, then video-2.
            assertEquals(order[i], window.mediaItem.playbackProperties.uri.getLastPathSegment());
        }
    }

    @Test
    public void showsTheStudioAgainWhenRecreatedAsOnRotation() throws Exception {
        ActivityController<MainActivity> controller = start();
        controller.recreate();
        shadowOf(getMainLooper()).idle();

        // The framework re-creates the old fragments with no data; only the new ones are placed.
        List<Fragment> placed = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments whose view sits inside a container are counted; four of them must be
            // found, and the first must show Welcome again.
            if (fragment.requireView().getParent() != null) {
                placed.add(fragment);
            }
        }
        assertEquals(4, placed.size());
        assertEquals("Welcome", ((TextView) placed.get(0).requireView()
                .findViewById(com.brivibex.text.R.id.text_player_view)).getText().toString());
    }
}

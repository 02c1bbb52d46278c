/*
 * Robolectric tests that show each element fragment alone in a 400x200 container and check what it
 * renders. They cover text value, size, colour, typeface and gravity; background colour and
 * stroke; table rows and cells sharing the space; images scaled down to fit; and video that either
 * plays once and removes itself or repeats. Native graphics mode makes drawing, PNG encoding and
 * decoding produce real pixels. The element JSON is written with unquoted keys and single quotes,
 * which Gson's lenient parsing accepts.
 */
package com.brivibex.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.gson.Gson;
import com.brivibex.multimediaplayer.SingleImagePlayerFragment;
import com.brivibex.multimediaplayer.VideoPlayerFragment;
import com.brivibex.sharedmodels.ContentOnStorage;
import com.brivibex.sharedmodels.StudioElement;
import com.brivibex.text.R;
import com.brivibex.text.TablePlayerFragment;
import com.brivibex.text.TextPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElementFragmentsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts with a fresh
     * activity that has already run through create, start and resume.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private static StudioElement element(String json) {
        return new Gson().fromJson(json, StudioElement.class);
    }

    /** Shows the fragment in a 400x200 container, as the start does, and runs a layout pass. */
    private View show(Fragment fragment) {
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        // Setting new content replaces whatever an earlier call showed, so the newest fragment's
        // view is the one laid out. Earlier fragments stay registered with the fragment manager.
        activity.setContentView(container, new ViewGroup.LayoutParams(400, 200));
        // commitNow creates the fragment's view before returning, and idling the main looper then
        // runs the posted layout pass so sizes can be read.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        shadowOf(getMainLooper()).idle();
        return fragment.requireView();
    }

    @Test
    public void textShowsValueSizeColourFontAndGravityUnlessAlignIsMinusOne() {
        // Gravity.CENTER is 17, the sum of CENTER_VERTICAL (16) and CENTER_HORIZONTAL (1), so
        // align 17 must come through unchanged. The colour FF112233 is read as ARGB 0xFF112233,
        // and a size of 20 is taken as sp.
        TextView text = show(new TextPlayerFragment(element(
                "{type:3, data:{textValue:'Hello', textSize:20, fontStyle:3, align:17, textColor:'FF112233'}}")))
                .findViewById(R.id.text_player_view);
        assertEquals("Hello", text.getText().toString());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, activity.getResources().getDisplayMetrics()),
                text.getTextSize(), 0.01f);
        assertEquals(0xFF112233, text.getCurrentTextColor());
        // This only checks that the style changes the typeface away from the default; it does not
        // pin which face is used.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        assertEquals(Gravity.CENTER, text.getGravity());

        TextView unaligned = show(new TextPlayerFragment(element(
                "{type:3, data:{textValue:'x', textSize:20, fontStyle:12, align:-1, textColor:'FF000000'}}")))
                .findViewById(R.id.text_player_view);
        // An align of -1 must leave the gravity that a freshly built TextView has.
        assertEquals(new TextView(activity).getGravity(), unaligned.getGravity());
    }

    @Test
    public void backgroundPaintsColourAndStrokeOrHidesStroke() {
        // This shared tail closes the element JSON, so each case only puts its own background
        // object in front of it.
        String data = ", data:{textValue:'x', textSize:10, fontStyle:0, textColor:'FF000000'}}";
        View view = show(new TextPlayerFragment(element(
                "{type:3, background:{backgroundColor:'FF00FF00', strokeColor:'FFFF0000', strokeSize:4}" + data)));
        assertEquals(0xFF00FF00, ((ColorDrawable) view.getBackground()).getColor());
        ImageView stroke = view.findViewById(R.id.text_player_stroke);
        assertEquals(View.VISIBLE, stroke.getVisibility());
        Bitmap drawn = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        stroke.draw(new Canvas(drawn));
        // The stroke is 4 px wide, so pixel (1,1) lies inside the red border, while the centre
        // (200,100) stays transparent because only an outline is drawn.
        assertEquals(Color.RED, drawn.getPixel(1, 1));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(200, 100));

        // An empty stroke colour and a missing stroke colour must both hide the stroke view.
        for (String background : new String[]{"{backgroundColor:'FF00FF00', strokeColor:''}", "{backgroundColor:'FF00FF00'}"}) {
            view = show(new TextPlayerFragment(element("{type:3, background:" + background + data)));
            assertEquals(View.GONE, view.findViewById(R.id.text_player_stroke).getVisibility());
        }
    }

    @Test
    public void tableShowsRowsInOrderSplittingTheHeight() {
        String cell = "{textSize:12, fontStyle:1, textColor:'FF000000', textValue:";
        View view = show(new TablePlayerFragment(element("{type:2, data:{rows:["
                + "{columns:[" + cell + "'a'}, " + cell + "'b'}]}, {columns:[" + cell + "'c'}, " + cell + "'d'}]}]}}")));
        // Idling again lets any work posted during the first layout pass finish before row and
        // cell sizes are read.
        shadowOf(getMainLooper()).idle();
        TableLayout table = view.findViewById(R.id.displayLinear);
        assertEquals(2, table.getChildCount());
        String[][] texts = {{"a", "b"}, {"c", "d"}};
        for (int i = 0; i < 2; i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            // Two rows share the 200 px height at 100 each, and two cells share the 400 px width
            // at 200 each.
            assertEquals(100, row.getHeight());
            for (int j = 0; j < 2; j++) {
                assertEquals(texts[i][j], ((TextView) row.getChildAt(j)).getText().toString());
                assertEquals(200, row.getChildAt(j).getWidth());
            }
        }
    }

    @Test
    public void imageShowsStoredFileScaledDownToFit() throws Exception {
        // Each case is {source width, source height, expected width, expected height}. 320x180 is
        // decoded at its own size, while 3000x1500 comes out halved on both sides at 1500x750.
        for (int[] size : new int[][]{{320, 180, 320, 180}, {3000, 1500, 1500, 750}}) {
            File file = new File(activity.getFilesDir(), "img");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StudioElement image = element("{type:4, data:{id:'img'}}");
            ArrayList<ContentOnStorage> contents = image.getDownloadableContents();
            // The path is set by hand, as MainActivity does. Each round overwrites the same img
            // file, so both cases use the id img.
            contents.get(0).path = file.getPath();
            ImageView view = show(new SingleImagePlayerFragment(image, contents))
                    .findViewById(com.brivibex.multimediaplayer.R.id.single_image_view);
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(size[2], shown.getWidth());
            assertEquals(size[3], shown.getHeight());
        }
    }

    private static ConcatenatingMediaSource playList() {
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(new FileDataSource.Factory());
        ConcatenatingMediaSource playList = new ConcatenatingMediaSource();
        for (String name : new String[]{"video-1", "video-2"}) {
            // The relative folder example is resolved against the working directory, so these two
            // video files must exist there.
            playList.addMediaSource(factory.createMediaSource(MediaItem.fromUri(Uri.fromFile(new File("example", name)))));
        }
        return playList;
    }

    @Test
    public void videoPlaysOnceWithListenerAndRepeatsWithout() throws Exception {
        // A one-element array lets the lambda count calls, because a captured local variable must
        // be effectively final.
        int[] finished = {0};
        VideoPlayerFragment once = new VideoPlayerFragment(playList(), activity.getSupportFragmentManager(), () -> finished[0]++);
        show(once);
        // Up to 200 steps of 100 ms give 20 seconds of looper time, stopping as soon as the
        // listener fires. The real 5 ms sleep lets the player's own thread run between steps.
        for (int i = 0; i < 200 && finished[0] == 0; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // Two more seconds let the removal settle before checking that the listener fired exactly
        // once and the fragment is no longer added.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, finished[0]);
        assertFalse(once.isAdded());

        VideoPlayerFragment looping = new VideoPlayerFragment(playList(), activity.getSupportFragmentManager(), null);
        Player player = ((PlayerView) show(looping).findViewById(com.brivibex.multimediaplayer.R.id.videoPlayerView)).getPlayer();
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        // Four seconds of looper time pass; the repeating fragment must still be added and its
        // player must not have reached STATE_ENDED.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(looping.isAdded());
        assertNotEquals(Player.STATE_ENDED, player.getPlaybackState());
    }
}

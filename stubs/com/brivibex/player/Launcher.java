/*
 * Stand-in for the device's launcher and screen; not part of the app. It copies a studio folder
 * (studio.json and the stored files it names) into the app's files folder, starts MainActivity
 * under Robolectric as a launcher would, lets the clock run a few seconds, prints what each
 * element shows and writes the screen to a PNG.
 * Run: mvn -q test -Dtest=Launcher -Dstudio=<folder> [-Dscreen=<png file>]
 */
package com.brivibex.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-mdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        for (File file : new File(System.getProperty("studio", "example")).listFiles()) {
            Files.copy(file.toPath(), new File(filesDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlike a device, where time runs on its own, three seconds of main-looper time pass here
        // in 30 steps of 100 ms. The real 5 ms sleeps let other threads run between steps.
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }

        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            View container = (View) fragment.requireView().getParent();
            System.out.println(fragment.getClass().getSimpleName() + " at " + container.getLeft() + "," + container.getTop()
                    + " " + container.getWidth() + "x" + container.getHeight() + ": " + describe(fragment.requireView()));
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static String describe(View view) {
        TextView text = view.findViewById(com.brivibex.text.R.id.text_player_view);
        if (text != null) {
            return "text \"" + text.getText() + "\"";
        }
        TableLayout table = view.findViewById(com.brivibex.text.R.id.displayLinear);
        if (table != null) {
            StringBuilder rows = new StringBuilder("table");
            for (int i = 0; i < table.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) table.getChildAt(i);
                rows.append(" [");
                for (int j = 0; j < row.getChildCount(); j++) {
                    rows.append(j > 0 ? " | " : "").append(((TextView) row.getChildAt(j)).getText());
                }
                rows.append("] ").append(row.getHeight()).append("px");
            }
            return rows.toString();
        }
        ImageView image = view.findViewById(com.brivibex.multimediaplayer.R.id.single_image_view);
        if (image != null) {
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            return "image " + bitmap.getWidth() + "x" + bitmap.getHeight();
        }
        Player player = ((PlayerView) view.findViewById(com.brivibex.multimediaplayer.R.id.videoPlayerView)).getPlayer();
        return "video state " + player.getPlaybackState() + ", item " + player.getCurrentWindowIndex() + " of "
                + player.getCurrentTimeline().getWindowCount() + ", position " + player.getCurrentPosition() + " ms";
    }
}

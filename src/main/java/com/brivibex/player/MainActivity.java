/*
 * Builds the screen from a studio description that Gson reads from studio.json in the app's files
 * folder. The root FrameLayout takes the studio colour, and each element gets its own absolutely
 * placed container holding the fragment that createFragment picks for its type. Image and video
 * elements read their content from files named by content id in that same folder, so those files
 * must be in place before the activity starts. Fragments are added with asynchronous commits, so
 * they attach only after onCreate returns and the main looper runs.
 */
package com.brivibex.player;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.gson.Gson;
import com.brivibex.multimediaplayer.SingleImagePlayerFragment;
import com.brivibex.multimediaplayer.VideoPlayerFragment;
import com.brivibex.sharedmodels.ContentOnServer;
import com.brivibex.sharedmodels.ContentOnStorage;
import com.brivibex.sharedmodels.Studio;
import com.brivibex.sharedmodels.StudioElement;
import com.brivibex.text.TablePlayerFragment;
import com.brivibex.text.TextPlayerFragment;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Opens the studio stored as studio.json in the files folder and shows each element through the
 * fragment for its type, at its place and size. Content files are taken as already stored, each
 * named by its id in the files folder.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);

        Studio studio;
        // Try-with-resources closes the reader. A missing file raises FileNotFoundException, which
        // is an IOException, so the activity fails to start with IllegalStateException instead of
        // showing an empty screen.
        try (Reader reader = new FileReader(new File(getFilesDir(), "studio.json"))) {
            studio = new Gson().fromJson(reader, Studio.class);
        } catch (IOException e) {
            throw new IllegalStateException("No stored studio", e);
        }
        if (studio.backgroundColor != null) {
            // The stored colour has no leading hash, so FF263238 becomes #FF263238 and paints
            // 0xFF263238. Color.parseColor throws IllegalArgumentException on a value it cannot
            // read.
            root.setBackgroundColor(Color.parseColor("#" + studio.backgroundColor));
        }

        for (StudioElement element : studio.elements) {
            Fragment fragment = createFragment(element);
            // An element whose type createFragment does not handle gets no container at all, and
            // the loop moves on to the next element.
            if (fragment == null) {
                continue;
            }
            FrameLayout container = new FrameLayout(this);
            // Each container needs an id of its own, because the fragment transaction finds its
            // container by id; two containers sharing an id would leave later fragments in the
            // first one.
            container.setId(View.generateViewId());
            // Sizes and offsets are used as pixels and truncated toward zero, so 440.7 gives 440.
            // Containers are added in element order, so later ones are drawn over earlier ones
            // where they overlap.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) element.width, (int) element.height);
            params.leftMargin = (int) element.poseX;
            params.topMargin = (int) element.poseY;
            root.addView(container, params);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    private Fragment createFragment(StudioElement element) {
        switch (element.type) {
            case StudioElement.studioType.text:
                return new TextPlayerFragment(element);
            case StudioElement.studioType.table:
                return new TablePlayerFragment(element);
            case StudioElement.studioType.image:
                ArrayList<ContentOnStorage> contents = element.getDownloadableContents();
                for (ContentOnStorage content : contents) {
                    // Each content path is pointed at the files folder under the content id before
                    // the fragment receives the list.
                    content.path = new File(getFilesDir(), content.id).getPath();
                }
                return new SingleImagePlayerFragment(element, contents);
            case StudioElement.studioType.multimedia:
                // A null listener gives a play list that repeats and is never removed, as
                // ElementFragmentsTest checks.
                return new VideoPlayerFragment(createPlayList(element), getSupportFragmentManager(), null);
            default:
                return null;
        }
    }

    private ConcatenatingMediaSource createPlayList(StudioElement element) {
        ArrayList<ContentOnServer> videos = new ArrayList<>();
        for (ContentOnServer content : new Gson().fromJson(element.data, ContentOnServer[].class)) {
            if (content.Type == ContentOnServer.contentType.video) {
                videos.add(content);
            }
        }
        // Only video entries are kept, and they are sorted by ContentOnServer's natural order,
        // which SharedModelsTest shows to be Index: indexes 2, 0, 1 play as 0, 1, 2.
        Collections.sort(videos);

        // FileDataSource reads local files, so each video plays from the files folder under its
        // Id. An element with no video entries gives an empty play list.
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(new FileDataSource.Factory());
        ConcatenatingMediaSource playList = new ConcatenatingMediaSource();
        for (ContentOnServer video : videos) {
            File file = new File(getFilesDir(), video.Id);
            playList.addMediaSource(factory.createMediaSource(MediaItem.fromUri(Uri.fromFile(file))));
        }
        return playList;
    }
}

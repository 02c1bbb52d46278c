/*
 * Robolectric tests of the shared models. They check which contents an element lists for download,
 * when a stored file counts as present, how server contents sort, and that contentData survives a
 * Parcel round trip.
 */
package com.brivibex.sharedmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedModelsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static StudioElement element(String json) {
        return new Gson().fromJson(json, StudioElement.class);
    }

    @Test
    public void downloadableContentsArePerMultimediaContentOneForAnImageNoneForText() {
        // Multimedia data is an array with capitalised keys, and each entry gives one content that
        // carries its Id as id and its Link as link.
        List<ContentOnStorage> videos = element("{type:1, data:[{Id:'a', Type:1, Link:'la'}, {Id:'b', Type:1, Link:'lb'}]}")
                .getDownloadableContents();
        assertEquals(2, videos.size());
        assertEquals("b", videos.get(1).id);
        assertEquals("lb", videos.get(1).link);

        // Image data is a single object with lowercase keys, so it gives exactly one content; text
        // data gives none.
        List<ContentOnStorage> image = element("{type:4, data:{id:'img', link:'li'}}").getDownloadableContents();
        assertEquals(1, image.size());
        assertEquals("img", image.get(0).id);

        assertTrue(element("{type:3, data:{textValue:'x'}}").getDownloadableContents().isEmpty());
    }

    @Test
    public void storedFileCountsOnlyAtItsSizeAndIsRemoved() throws Exception {
        File file = folder.newFile("content");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ContentOnStorage content = new ContentOnStorage();
        content.path = file.getPath();

        // The file holds 3 bytes, so a size of 5 does not count as present and a size of 3 does.
        content.size = 5;
        assertFalse(content.existOnLocal());
        content.size = 3;
        assertTrue(content.existOnLocal());

        // After remove, the file is gone from disk and the content no longer counts as present.
        content.remove();
        assertFalse(file.exists());
        assertFalse(content.existOnLocal());
    }

    @Test
    public void contentsSortByIndex() {
        ArrayList<ContentOnServer> contents = new ArrayList<>();
        for (int index : new int[]{2, 0, 1}) {
            ContentOnServer content = new ContentOnServer("c" + index, ContentOnServer.contentType.video, "", 0);
            // Index is set separately from the constructor. Inserting 2, 0, 1 and sorting must
            // give c0, c1, c2, which shows the order follows Index and not insertion.
            content.Index = index;
            contents.add(content);
        }
        Collections.sort(contents);
        assertEquals(Arrays.asList("c0", "c1", "c2"), Arrays.asList(contents.get(0).Id, contents.get(1).Id, contents.get(2).Id));
    }

    @Test
    public void contentDataTravelsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new contentData("/videos/a.mp4", 42).writeToParcel(parcel, 0);
        // The read position is rewound to the start, because writing leaves it at the end and
        // createFromParcel would otherwise read nothing that was written.
        parcel.setDataPosition(0);
        contentData read = contentData.CREATOR.createFromParcel(parcel);
        assertEquals("/videos/a.mp4", read.VideoPath);
        assertEquals(42, read.VideoDuration);
    }
}

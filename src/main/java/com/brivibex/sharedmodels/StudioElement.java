/*
 * Describes one positioned element of a layout, whose type code decides how its raw JSON data is
 * read. getDownloadableContents turns that data into ContentOnStorage entries to fetch: one for
 * each item of a multimedia array, or one for the single image of an image element. Every other
 * type gives an empty list. The returned entries carry only id and link, so the caller must fill
 * in path and size.
 */
package com.brivibex.sharedmodels;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;

public class StudioElement {
    public float poseX;
    public float poseY;

    public float width;
    public float height;

    public int type;
    public BackgroundData background;
    /**
     * Kept as raw JSON because its shape depends on type: an array of ContentOnServer for
     * multimedia and an ImageData object for image.
     */
    public JsonElement data;

    public StudioElement() {
    }


    /**
     * Returns null for any type other than multimedia; its only caller reaches it from the
     * multimedia case.
     */
    private ArrayList<ContentOnServer> getMultimediaData(){
        if(this.type == studioType.multimedia){
            ContentOnServer[] contents = new Gson().fromJson(data, ContentOnServer[].class);

            return new ArrayList<>(Arrays.asList(contents));
        }
        return null;
    }


    public ArrayList<ContentOnStorage> getDownloadableContents() {
        ArrayList<ContentOnStorage> downloadables = new ArrayList<>();

        // Empty, table and text elements match no case and add nothing to download.
        switch (this.type){
            case studioType.multimedia:
                ArrayList<ContentOnServer> contentOnServerArrayList = getMultimediaData();

                for(ContentOnServer contentOnServer : contentOnServerArrayList){
                    ContentOnStorage localContentFile = new ContentOnStorage();
                    localContentFile.id = contentOnServer.Id;
                    localContentFile.link = contentOnServer.Link;

                    downloadables.add(localContentFile);
                }
                break;

            case studioType.image:
                ImageData imageData = new Gson().fromJson(this.data, ImageData.class);

                ContentOnStorage localContentFile = new ContentOnStorage();
                localContentFile.id = imageData.id;
                localContentFile.link = imageData.link;

                downloadables.add(localContentFile);
                break;
        }

        return downloadables;
    }



    public static class studioType {
        public static final int empty = 0;
        public static final int multimedia = 1;
        public static final int table = 2;
        public static final int text = 3;
        public static final int image = 4;
    }
}

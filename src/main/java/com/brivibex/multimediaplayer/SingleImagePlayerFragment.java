/*
 * Shows one image element inside a fragment. The constructor decodes the element's JSON data into
 * ImageData, looks its id up among the stored contents to get a local file path, and keeps the
 * element's background. onCreateView then inflates the layout, applies the background and stroke,
 * and places the decoded bitmap in the image view. Both fields are set only by the two-argument
 * constructor, so the view can only be filled after that constructor has run.
 */
package com.brivibex.multimediaplayer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.brivibex.sharedmodels.BackgroundData;
import com.brivibex.sharedmodels.ContentOnStorage;
import com.brivibex.sharedmodels.ImageData;
import com.brivibex.sharedmodels.StudioElement;

import java.io.File;
import java.util.ArrayList;

public class SingleImagePlayerFragment extends Fragment {
    private BackgroundData background;
    private String imagePath;


    public SingleImagePlayerFragment() {
    }

    /**
     * Expects studioElement.data to hold an ImageData object. Its id must equal the id of one of
     * the given stored contents for an image to appear later; otherwise imagePath stays null.
     */
    public SingleImagePlayerFragment(StudioElement studioElement, ArrayList<ContentOnStorage> contentsOnStorage) {
        JsonElement data = studioElement.data;

        ImageData imageData = new Gson().fromJson(data, ImageData.class);

        ContentOnStorage storageContent = findStorageContentInListWithId(contentsOnStorage, imageData.id);
        if(storageContent != null){
            imagePath = storageContent.path;
        }

        background = studioElement.background;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_single_image_player, container, false);
        // The background is optional; without it the inflated layout keeps its own colors and the
        // stroke view stays as inflated.
        if (background != null){

            ImageView strokeImageView = v.findViewById(R.id.single_image_view_stroke);
            background.setBackgroundToView(getContext(), v, strokeImageView);
        }
        // With no stored content for the id, or in a re-created instance, there is no image to show.
        if (imagePath == null) {
            return v;
        }
        File f=new File(imagePath);
        // Load the bitmap scaled down to at most 1920x1080 to save memory
        BitmapDecoder dec = new BitmapDecoder();
        Bitmap bitmap = dec.decodeBitmap(f.getAbsolutePath(),1920,1080);
        ImageView imageView = v.findViewById(R.id.single_image_view);
        imageView.setImageBitmap(bitmap);
        return v;
    }


    /**
     * Scans the list in order and returns the first entry whose id equals the requested one, or
     * null when none matches or the list is empty. equals is called on each stored id, so entries
     * need a non-null id.
     */
    private ContentOnStorage findStorageContentInListWithId(ArrayList<ContentOnStorage> contentsOnStorage, String id){

        for(ContentOnStorage contentOnStorage:contentsOnStorage){
            if(contentOnStorage.id.equals(id)){
                return contentOnStorage;
            }
        }
        return null;
    }
}

package com.brivibex.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.brivibex.sharedmodels.BackgroundData;
import com.brivibex.sharedmodels.StudioElement;
import com.brivibex.sharedmodels.TextData;

public class TextPlayerFragment extends Fragment {

    private TextData textData;
    private BackgroundData background;

    /**
     * The public no-argument constructor lets the framework re-create the fragment. Such an
     * instance has no text and no background.
     */
    public TextPlayerFragment() {
    }

    /**
     * The element's JSON data is parsed into the text model once, when the fragment is built.
     */
    public TextPlayerFragment(StudioElement studioElement){
        Gson gson = new Gson();
        this.textData = gson.fromJson(studioElement.data, TextData.class);
        this.background = studioElement.background;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_text_player, container, false);

        // The background is optional; with none, the layout's default background stays.
        if (background != null) {
            ImageView backgroundView = view.findViewById(R.id.text_player_stroke);
            background.setBackgroundToView(getContext(), view, backgroundView);
        }

        TextView playerTextView = view.findViewById(R.id.text_player_view);

        // All text content and styling come from the parsed model; a re-created instance has none.
        if (textData != null) {
            textData.setTextDataOnView(getContext(),playerTextView);
        }

        return view;
    }

    private void horizontalText() {
    }

    public void verticalText() {
    }
}

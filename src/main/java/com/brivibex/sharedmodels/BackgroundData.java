/*
 * Holds an element's fill color, stroke color and stroke width as read from JSON. It paints the
 * fill on the root view and draws the stroke on a separate image view, which is hidden when no
 * stroke color is set.
 */
package com.brivibex.sharedmodels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

public class BackgroundData {
    public String backgroundColor;
    public String strokeColor;
    public int strokeSize = 1;


    public void setBackgroundToView(Context context, View v, ImageView strokeImageView){
        if (this.backgroundColor != null){
            // Colors are stored without the leading '#', so 'FF000000' is parsed as '#FF000000'.
            v.setBackgroundColor(Color.parseColor("#" + this.backgroundColor));
        }

        // Context.getDrawable needs API 21, so older devices get only the fill and the stroke view
        // is left untouched.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        if (strokeColor == null || strokeColor.equals("")){
            strokeImageView.setVisibility(View.GONE);
            return;
        }
        // mutate gives this view its own drawable state, so setting the stroke leaves other uses
        // of cell_shape unchanged.
        GradientDrawable drawable = (GradientDrawable) context.getDrawable(R.drawable.cell_shape).mutate();
        drawable.setStroke(strokeSize, Color.parseColor("#" + this.strokeColor));

        strokeImageView.setVisibility(View.VISIBLE);
        strokeImageView.setBackground(drawable);
    }
}

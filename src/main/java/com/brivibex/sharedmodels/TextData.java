/*
 * Applies a text style read from JSON to a TextView: the text, size, color, a font loaded from
 * bundled assets and an optional gravity. The integer fontStyle chooses the asset path through
 * getFontPath, using the codes listed in FontStyles.
 */
package com.brivibex.sharedmodels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextData {
    public String textValue;
    /**
     * Passed straight to TextView.setTextSize, which reads it in scaled pixels.
     */
    public int textSize;
    public int fontStyle;
    /**
     * -1 keeps the view's own gravity; any other value goes to setGravity as a Gravity flag
     * combination.
     */
    public int align = -1;
    public String textColor;


    public void setTextDataOnView(Context context, TextView textView) {
        textView.setText(this.textValue);
        textView.setTextSize(this.textSize);
        // textColor is stored without '#', so 'FF0000FF' is parsed as '#FF0000FF'.
        textView.setTextColor(Color.parseColor("#" + this.textColor));
        String fontPath = getFontPath(this.fontStyle);
        // A new Typeface is loaded from the assets on every call.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        textView.setTypeface(tf);
        if (align != -1) {
            textView.setGravity(align);
        }
    }

    /**
     * Maps each FontStyles code to a file under the fonts folder of the assets. The names must
     * match the bundled files exactly, including case and spaces.
     */
    private String getFontPath(int fontStyle) {
        String fontPath = "";

        switch (fontStyle) {
            case FontStyles.TIMES_NEW_ROMAN:
                fontPath = "fonts/times-new-roman.ttf";
                break;
            case FontStyles.ARIAL:
                fontPath = "fonts/arial.ttf";
                break;
            case FontStyles.HELVETICA:
                fontPath = "fonts/helvetica.ttf";
                break;
            case FontStyles.MYRIAD_PRO:
                fontPath = "fonts/Myriad Pro.ttf";
                break;
            case FontStyles.ROBOTO:
                fontPath = "fonts/roboto.ttf";
                break;
            case FontStyles.VERDANA:
                fontPath = "fonts/verdana.ttf";
                break;
            case FontStyles.GEORGIA:
                fontPath = "fonts/georgia.ttf";
                break;
            case FontStyles.COURIER:
                fontPath = "fonts/Courier.ttf";
                break;
            case FontStyles.COMIC_SANS_MS:
                fontPath = "fonts/ComicSansMS.ttf";
                break;
            case FontStyles.IMPACT:
                fontPath = "fonts/impact.ttf";
                break;
            case FontStyles.OPTIMA:
                fontPath = "fonts/optima.ttf";
                break;
            case FontStyles.TAHOMA:
                fontPath = "fonts/tahoma.ttf";
                break;
            case FontStyles.TIMES:
                fontPath = "fonts/times.ttf";
                break;
        }
        return fontPath;
    }


    /**
     * Font codes as they appear in the JSON; each needs a matching case in getFontPath.
     */
    public static class FontStyles {
        public static final int TIMES_NEW_ROMAN = 0;
        public static final int ARIAL = 1;
        public static final int HELVETICA = 2;
        public static final int MYRIAD_PRO = 3;
        public static final int ROBOTO = 4;
        public static final int VERDANA = 5;
        public static final int GEORGIA = 6;
        public static final int COURIER = 7;
        public static final int COMIC_SANS_MS = 8;
        public static final int IMPACT = 9;
        public static final int OPTIMA = 10;
        public static final int TAHOMA = 11;
        public static final int TIMES = 12;
    }

}

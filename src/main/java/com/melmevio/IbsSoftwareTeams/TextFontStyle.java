/*
 * A TextView that sets its typeface from a font file in the app's assets, named by the customFont
 * XML attribute.
 */
package com.melmevio.IbsSoftwareTeams;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextFontStyle extends TextView {

    /**
     * Without attributes no custom font is applied.
     */
    public TextFontStyle(Context context) {
        super(context);
    }

    public TextFontStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TextFontStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // The TypedArray is recycled after reading the font name. The result of the nested call is
        // ignored.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextFontStyle);
        String customFont = a.getString(R.styleable.TextFontStyle_customFont);
        setCustomFont(context, customFont);
        a.recycle();
    }

    public boolean setCustomFont(Context context, String asset) {
        Typeface tf = null;
        try {
            // Any exception from loading, such as a missing asset file, returns false and keeps
            // the current typeface.
            tf = Typeface.createFromAsset(context.getAssets(), asset);
        } catch (Exception e) {
            return false;
        }

        setTypeface(tf);
        return true;
    }

}

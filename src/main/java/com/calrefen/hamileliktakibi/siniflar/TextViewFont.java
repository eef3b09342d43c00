package com.calrefen.hamileliktakibi.siniflar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.calrefen.hamileliktakibi.R;

/**
 * <h>TextViewFont.java</h>
 * Renders text using custom set fonts...
 */
public class TextViewFont extends AppCompatTextView {
    /**
     * Creates TextViewFont object given the current context and attributes
     * @param context   current context object
     * @param attrs     attributes
     */


    public TextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(context, attrs);
    }



    /**
     * Gathers the font information from the XML and applies the font to the TextView.
     * @param context   current context object
     * @param attrs     attributes
     */
    private void applyFontFromAttributes(Context context, AttributeSet attrs) {
        // Reading the attribute returns null when it is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
        final String font = a.getString(R.styleable.TextViewFont_fontName);

        loadTypeface(context, font);


        // Recycled only after the value is read; the TypedArray must not be used afterwards.
        a.recycle();
    }

    /**
     * Loads the font from a given filename and applies to the TextView.
     * The method loads fonts found in the assets folder.
     * @param context   current context object
     * @param filename  path of the font file in the assets folder
     * @return          true if font loaded successfully
     */

    public boolean loadTypeface(Context context, String filename) {
        // On failure the error is logged, false is returned and the current typeface stays
        // unchanged.
        Typeface t = null;
        try {
            t = Typeface.createFromAsset(context.getAssets(), filename);
        } catch (Exception e) {
            Log.e("TextView", "Could not get typeface: " + e.getMessage());
            return false;
        }
        setTypeface(t);
        return true;
    }
}

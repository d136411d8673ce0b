/*
 * TextView that switches to the bundled UTMAvo font and turns on subpixel text rendering, sharing
 * one cached typeface across all instances.
 */
package com.sydetor.fb.insta.downloader.view.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydetor.fb.insta.downloader.utils.AppHelper;

public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
        applyFont(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        applyFont(context, attrs);
    }

    /**
     * Only views built with attributes, as when inflated from a layout, get the font. The
     * one-argument constructor keeps the default typeface but still gets the subpixel flag. Every
     * constructor calls this after super, so it runs once per view.
     */
    public final void applyFont(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The typeface is created once and stored in AppHelper.appFont, so later views reuse it
            // instead of reading the asset again.
            if (AppHelper.appFont == null) {
                AppHelper.appFont = Typeface.createFromAsset(context.getAssets(), "fonts/UTMAvo.ttf");
            }
            if (AppHelper.appFont != null) {
                setTypeface(AppHelper.appFont);
            }
        }
        // OR-ing keeps any paint flags already set by the theme or attributes.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}

package com.sydetor.fb.insta.downloader.view.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import f.q.k_2;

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
     * The font is only applied when attrs is non-null, which is the case for views inflated from
     * XML. Views built in code keep the default typeface.
     */
    public final void applyFont(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The typeface is created once and stored in k_2.i, so later views reuse it instead of
            // reading the asset again.
            if (k_2.i == null) {
                k_2.i = Typeface.createFromAsset(context.getAssets(), "fonts/UTMAvo.ttf");
            }
            if (k_2.i != null) {
                setTypeface(k_2.i);
            }
        }
        // The subpixel flag is added on every path, including when no font was set.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}

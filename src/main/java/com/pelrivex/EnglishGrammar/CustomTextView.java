/*
 * A text view that applies the font from assets/fonts/font.ttf. The Typeface is kept in a static
 * field and loaded only by the first instance, so later views reuse it without reading the asset
 * again.
 */
package com.pelrivex.EnglishGrammar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    private static Typeface typeface;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf");
        }
        setTypeface(typeface);
    }
}

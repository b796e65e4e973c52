/*
 * Draws its text with the icon font from assets; getIconFont loads the typeface once into a static
 * field, which IconRadioButton shares through the same method.
 */
package com.valroto.foxapp.wideget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view drawn with the icon font (assets/iconfont.ttf), so icon strings show as glyphs.
 */
public class IconTextView extends AppCompatTextView {
    private static Typeface iconFont;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getIconFont(context));
    }

    static Typeface getIconFont(Context context) {
        if (iconFont == null) {
            // The application context keeps the static cache from holding on to an activity.
            iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
        }
        return iconFont;
    }
}

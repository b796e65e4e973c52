package com.valroto.foxapp.wideget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button (a tab of the bottom bar) whose text is drawn with the icon font.
 */
public class IconRadioButton extends AppCompatRadioButton {

    public IconRadioButton(Context context) {
        this(context, null);
    }

    public IconRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(IconTextView.getIconFont(context));
    }
}

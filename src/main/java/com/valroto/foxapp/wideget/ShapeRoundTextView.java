package com.valroto.foxapp.wideget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button with rounded ends: a plain colour background is redrawn as a rounded shape of the
 * same colour; disabled it is drawn faded.
 */
public class ShapeRoundTextView extends AppCompatTextView {

    public ShapeRoundTextView(Context context) {
        this(context, null);
    }

    public ShapeRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getBackground() instanceof ColorDrawable) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(((ColorDrawable) getBackground()).getColor());
            shape.setCornerRadius(100 * getResources().getDisplayMetrics().density);
            setBackground(shape);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}

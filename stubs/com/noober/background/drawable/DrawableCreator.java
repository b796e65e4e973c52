// Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background; not served here): builds
// a rectangle drawable with the stroke that was set.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {
    public static class Builder {
        private int strokeColor;
        private float strokeWidth;

        public Builder setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; return this; }

        public Builder setStrokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; return this; }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(Math.round(strokeWidth), strokeColor);
            return drawable;
        }
    }
}

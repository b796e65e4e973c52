/*
 * Draws a DownloadProgress bar into a bitmap and checks the colour on each side of the fill edge.
 */
package com.valroto.foxapp.wideget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The report progress bar fills the given percent of its width from the left. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadProgressTest {
    @Test
    public void fillsThePercentGiven() {
        DownloadProgress bar = new DownloadProgress(ApplicationProvider.getApplicationContext());
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // The bar is laid out 200 by 40, so 30 percent fills to x = 60.
        bar.layout(0, 0, 200, 40);
        bar.setData(30);
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // x = 50 is inside the 60-pixel fill and gets the fill colour; x = 100 is beyond it and
        // gets the track colour.
        assertEquals(Color.parseColor("#0085CA"), bitmap.getPixel(50, 20));
        assertEquals(Color.parseColor("#003657"), bitmap.getPixel(100, 20));
    }
}

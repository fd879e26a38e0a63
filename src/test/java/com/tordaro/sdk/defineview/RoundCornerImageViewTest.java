/*
 * Draws a red RoundCornerImageView of 100 by 100 pixels into a bitmap and checks that the corners
 * come out transparent while the edge midpoints and the middle stay red.
 */
package com.tordaro.sdk.defineview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCornerImageViewTest {
    @Test
    public void imageIsClippedToRoundedCorners() {
        RoundCornerImageView view = new RoundCornerImageView(RuntimeEnvironment.getApplication());
        // FIT_XY stretches the color over the whole view, so any clear pixel is one the view
        // clipped.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // A point (d,d) lies outside a corner arc of radius r when d is under about 0.29r, so
        // (2,2) clear and (15,15) red hold for radii of roughly 7 to 51 pixels.
        for (int[] corner : new int[][]{{0, 0}, {99, 0}, {0, 99}, {99, 99}, {2, 2}}) {
            assertEquals(Color.TRANSPARENT, bitmap.getPixel(corner[0], corner[1]));
        }
        for (int[] inside : new int[][]{{50, 50}, {50, 0}, {0, 50}, {99, 50}, {15, 15}}) {
            assertEquals(Color.RED, bitmap.getPixel(inside[0], inside[1]));
        }
    }
}

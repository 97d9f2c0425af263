/*
 * Draws each custom view into a 96×96 bitmap and reads single pixels to check the shape. NATIVE
 * graphics mode makes the Canvas really paint pixels, so colours can be read back. In each test
 * one pixel inside the circle is checked for colour and one corner pixel is checked to stay
 * transparent.
 */
package com.talrito.callrecorder.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.talrito.callrecorder.views.circleimageview.CircleImageView;
import com.talrito.callrecorder.views.initials.InitialsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsDrawTest {

    @Test
    public void circleImageViewCutsItsImageToACircle() {
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap drawn = draw(view);
        // The centre (48,48) is inside the circle and keeps the image's red. The point (2,2) is
        // about 65 px from the centre, outside the 48 px radius, so it is clipped away.
        assertEquals(Color.RED, drawn.getPixel(48, 48));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(2, 2));
    }

    @Test
    public void initialsViewDrawsACircleBehindTheInitials() {
        Bitmap drawn = draw(new InitialsView(RuntimeEnvironment.getApplication()));
        // The point (48,4) is 44 px from the centre, inside the circle, so it shows the circle's
        // fill. The corner (2,2) is outside, as above.
        assertEquals(Color.parseColor("#03A9FA"), drawn.getPixel(48, 4));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(2, 2));
    }

    /**
     * Measures and lays the view out at exactly 96×96 first, so the view sizes its circle to the
     * bitmap. A new ARGB_8888 bitmap starts fully transparent, so any pixel the view does not
     * paint reads as TRANSPARENT.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 96, 96);
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

package com.talrito.callrecorder.views.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An image cut to the circle that fills the view.
 */
public class CircleImageView extends BaseImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Made again only when the view's size changes, not on every draw
    private Bitmap circle;

    @Override
    public Bitmap getBitmap() {
        if (circle == null || circle.getWidth() != getWidth() || circle.getHeight() != getHeight()) {
            circle = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(circle).drawOval(new RectF(0, 0, getWidth(), getHeight()), new Paint(Paint.ANTI_ALIAS_FLAG));
        }
        return circle;
    }
}

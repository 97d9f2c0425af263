/*
 * Circular avatar view that draws a filled light-blue oval across its bounds, with the fixed text
 * from getInitials in white on top. This is drawn after the BaseImageView drawing. getBitmap
 * supplies the placeholder drawable decoded as a bitmap.
 */
package com.talrito.callrecorder.views.initials;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.talrito.callrecorder.R;
import com.talrito.callrecorder.views.circleimageview.BaseImageView;

public class InitialsView extends BaseImageView {
    public InitialsView(Context context) {
        super(context);
    }

    public InitialsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InitialsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String initials;

    public static String getInitials() {
        return "VM";
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mBackgroundPaint.setColor(Color.parseColor("#03A9FA"));
        // Text size is a fixed 32 pixels whatever the view size.
        mTextPaint.setTextSize(32);
        // The text origin scales with the view. For a 100 by 90 view, xPos is 100 / 5 = 20
        // (integer division) and the baseline yPos is 90 / 1.5 = 60.
        int xPos = getWidth() / 5;
        float yPos = getHeight() / 1.5f;
        RectF rectF = new RectF(0,0, this.getWidth(), this.getHeight());

        // draw shape
        canvas.drawOval(rectF, mBackgroundPaint);
        canvas.drawText(getInitials(), xPos, yPos, mTextPaint);
    }

    @Override
    public Bitmap getBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.placeholder);
    }
}

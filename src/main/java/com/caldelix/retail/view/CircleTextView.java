/*
 * Draws a filled circle behind centred text, taking the circle's colour from setBackgroundColor.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * TextView whose background colour fills the largest circle centred in it instead of the whole
 * rectangle.
 */
public class CircleTextView extends AppCompatTextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint stays transparent until a colour is set, so by default no circle shows.
        circlePaint.setColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
    }

    /**
     * The colour goes to the circle paint instead of the view background, so the rectangle behind
     * the view stays as it was.
     */
    @Override
    public void setBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before super.onDraw so the text lands on top of it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        super.onDraw(canvas);
    }
}

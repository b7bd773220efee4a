/*
 * Draws a filled circle of a set radius and color, centered at (radius, radius), and measures
 * itself to the circle's diameter plus padding.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义小球
 */
public class   BallView extends View {
    private Paint paint;
    private PointF center;//小球中心
    private int ballColor = Color.parseColor("#ff804b");//小球颜色
    private float radius = 10;//小球半径

    public BallView(Context context) {
        this(context, null);
    }

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The center follows the default radius here and is reset by setRadius, so the circle fits
        // the measured box.
        center = new PointF(radius, radius);
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ballColor);
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Radius 10 with no padding gives a 20 by 20 view, whatever the parent's measure spec
        // asks.
        float width = getPaddingLeft() + radius * 2 + getPaddingRight();
        float height =getPaddingTop() + radius * 2 + getPaddingBottom();
        setMeasuredDimension((int)width, (int)height);
    }

    public void setBallColor(int ballColor) {
        this.ballColor = ballColor;
    }

    public void setRadius(float radius) {
        // Changing the radius does not request a new layout or redraw.
        this.radius = radius;
        center.set(radius, radius);
    }
}

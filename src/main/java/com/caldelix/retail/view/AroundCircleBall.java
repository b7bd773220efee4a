/*
 * Sizes itself to hold the orbit circle plus one ball diameter, draws the orbit in onDraw and
 * places a BallView child at the bottom of the orbit. The ball's pivot is moved to the orbit
 * center, so the rotation animator carries it around the circle. Callers start and stop that loop
 * with startRotation and stopRotation.
 */
package com.caldelix.retail.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Draws a stroked orbit circle and spins a BallView around its center. Every constructor
 * creates the paint and the ball, and onDraw needs that paint.
 */
public class AroundCircleBall extends RelativeLayout {

    //小球半径
    private float ballRadius = 10;
    //圆圈半径
    private float orbitRadius = 64;

    private BallView ball;
    private Paint paint;
    /**
     * With the default radii this is (74, 74): orbit radius 64 plus ball radius 10 on each axis.
     */
    PointF center;//圆圈中心

    private ObjectAnimator rotationAnimator;

    public AroundCircleBall(Context context) {
        this(context, null);
    }

    public AroundCircleBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless this flag is cleared, and the orbit circle is drawn
        // there.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        setupBall();
    }

    public AroundCircleBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        setupBall();
    }

    public AroundCircleBall(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        setupBall();
    }

    private void setupBall() {
        //圆圈中心位置
        center = new PointF(orbitRadius + ballRadius, orbitRadius + ballRadius);

        //设定小球
        ball = new BallView(getContext());
        ball.setRadius(ballRadius);
        ball.setBallColor(Color.parseColor("#ff804b"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins of 64 and 128 put the 20-pixel ball's center at (74, 138), the bottom point of
        // an orbit centered at (74, 74) with radius 64.
        params.leftMargin = (int) orbitRadius;
        params.topMargin = (int) (orbitRadius * 2);
        ball.setLayoutParams(params);
        addView(ball);

        setupAnimator();
    }

    private void setupAnimator() {
        //小球绕圆圈中心旋转的属性动画
        rotationAnimator = ObjectAnimator.ofFloat(ball, "rotation", 0, 359);
        // Pivot in the ball's own coordinates is (10, 10 - 64) = (10, -54), which with the margins
        // lands on (74, 74), the orbit center.
        float centerX = ball.getRadius();
        float centerY = ball.getRadius() - orbitRadius;

        ball.setPivotX(centerX);
        ball.setPivotY(centerY);

        // One turn from 0 to 359 degrees per second at constant speed, repeated forever after a
        // 500 ms delay on each start.
        rotationAnimator.setDuration(1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setStartDelay(500);
    }

    public void stopRotation(){
        if (rotationAnimator != null) {
            // Cancel leaves the ball at whatever angle it had reached.
            rotationAnimator.cancel();
        }
    }

    public void startRotation(){
        if (rotationAnimator != null) {
            // Start begins again from 0 degrees after the start delay.
            rotationAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#ff804b"));
        canvas.drawCircle(center.x, center.y, orbitRadius, paint);
        Log.e("TATA","走了。。。。。。。。");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured size ignores the parent's spec: 64 * 2 + 10 * 2 = 148 pixels each way plus
        // padding.
        float width = getPaddingLeft() + orbitRadius * 2 + ballRadius * 2 + getPaddingRight();
        float height =getPaddingTop() + orbitRadius * 2 +  ballRadius * 2 + getPaddingBottom();
        setMeasuredDimension((int)width, (int)height);
    }
}

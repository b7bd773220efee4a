/*
 * Rounds the four corners of a RelativeLayout, each with its own radius read from XML attributes.
 * dispatchDraw() draws the children into an offscreen layer. Then, for each corner whose radius is
 * above zero, it fills the area between the corner point and a quarter arc with a DST_OUT paint,
 * which erases those pixels from the layer. Restoring the layer composites the result onto the
 * canvas. The view's own background is drawn before dispatchDraw, so it is not erased.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldelix.retail.R;

public class RoundAngleFrameLayout extends RelativeLayout {

    private float topLeftRadius, bottomLeftRadius, topRightRadius, bottomRightRadius;

    private Paint cornerPaint, layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Indices follow the order of the RoundAngleFrameLayout styleable. Each corner falls
            // back to radius, and radius falls back to 0. Without attrs all
            // radii stay 0 and no corner is drawn.
            float radius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0);
            topLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, radius);
            topRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, radius);
            bottomLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, radius);
            typedArray.recycle();
        }
        // DST_OUT keeps destination pixels only where the source is transparent, so filling a
        // corner path with this paint clears that area; only the color's alpha affects the result.
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Has no xfermode, so saveLayer composites the layer back with normal source-over
        // blending.
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }


    /**
     * Example with radius 10 and height 100: the path starts at (0,90), goes down to (0,100) and
     * right to (10,100), then arcs in the oval (0,80)-(20,100) from 90° (point (10,100)) clockwise
     * to 180° (point (0,90)). The filled shape is the square corner minus the quarter circle.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            final int height = getHeight();
            final Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height),
                    90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * The arc starts at 0°, which is the current point (width, height - r), and sweeps 90°
     * clockwise to (width - r, height), where the path started.
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            final int height = getHeight();
            final int width = getWidth();
            final Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height),
                    0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * The negative sweep runs counterclockwise from -90° (point (r,0), the current point) to 180°
     * (point (0,r)), which is where the path started.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            final Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2),
                    -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * The arc starts at 0°, point (width, r), and sweeps 90° counterclockwise to (width - r, 0),
     * where the path started.
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            final int width = getWidth();
            final Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2),
                    0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * Order matters. The children must be drawn into the saved layer before the corner paths erase
     * from it, and restore() must come last so that the erased layer is what gets composited.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }
}

/*
 * Custom view that draws a rounded download progress bar with a centered status label. The first
 * onMeasure builds the paints, the progress rectangle and an offscreen bitmap, and later measures
 * rebuild the rectangle and bitmap when the size changes. Each draw paints the border, fills the
 * bitmap up to the progress fraction and uses it as a shader for the rounded fill. It then draws
 * the label, plus a white copy clipped to the filled part. A background thread advances an icon
 * offset and requests a redraw every 20 ms; it starts once the bitmap exists and runs only while
 * the bar is not stopped.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.View;

import com.caldelix.retail.R;

/**
 * 进度条
 */
public class LoadProgressBar extends View implements Runnable {

    /**
     * finished marks completion and wins over stopped in the label; stopped also blocks
     * setProgress and ends the animation loop.
     */
    private boolean finished;

    private boolean stopped;

    private PorterDuffXfermode xfermode;

    private Thread animThread;

    private int cornerRadius;

    private int strokeWidth;

    private float progress;

    /**
     * progress runs from 0 to maxProgress, and their ratio times the measured width gives the fill
     * edge.
     */
    private float maxProgress = 100;

    private int normalColor;

    private int finishColor;

    private int stopColor;

    private int textSize;

    private Paint fillPaint;

    private Paint strokePaint;

    private Paint textPaint;

    private Canvas bufferCanvas;

    private Rect textBounds;

    private String progressText;

    /**
     * One color shared by the border, the fill and the first label pass; stop and finish switch
     * it.
     */
    private int currentColor;

    private Bitmap buffer;

    private Bitmap icon;

    /**
     * Height in dp, used when the parent gives an AT_MOST height.
     */
    private int fixedHeight;

    /**
     * Icon offset moved by the animation thread; it starts one icon width left of the view.
     */
    private float iconX;

    BitmapShader shader;

    private RectF progressRect;

    /**
     * Paints, the buffer and the animation thread are created only in onMeasure. Drawing before
     * the first measure finds them null.
     */
    public LoadProgressBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: drawText fills textBounds and progressText, which drawClippedText
        // reuses, and the white text has to land on top of the fill.
        super.onDraw(canvas);

        // draw background including progress border
        drawBackground(canvas);

        // draw progress
        drawProgress(canvas);

        // draw normal text
        drawText(canvas);

        // draw white text over the progress
        drawClippedText(canvas);
    }

    // draw background
    private void drawBackground(Canvas canvas) {
        strokePaint.setColor(currentColor);

        // float radius X of the oval used to round the corners
        // float radius Y of the oval used to round the corners
        // Paint paint
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, strokePaint);

    }

    // draw progress
    private void drawProgress(Canvas canvas) {
        fillPaint.setColor(currentColor);
        // float right the x-coordinate of the right side of the result
        float right = (progress / maxProgress) * getMeasuredWidth();
        // With progress 25 of 100 on a 400 px width, the buffer is filled from 0 to 100 px; the
        // clip limits drawColor to that span.
        bufferCanvas.save();
        bufferCanvas.clipRect(0, 0, right, getMeasuredHeight());
        bufferCanvas.drawColor(currentColor);
        bufferCanvas.restore();

        if (!stopped) {
            fillPaint.setXfermode(xfermode);
            fillPaint.setXfermode(null);
        }

        // The buffer becomes a clamped shader, so the filled span follows the rounded rectangle's
        // corners; a new shader is built on every draw.
        shader = new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, fillPaint);
    }

    // draw normal text
    private void drawText(Canvas canvas) {
        textPaint.setColor(currentColor);
        progressText = getProgressText();
        // Fills textBounds, which drawClippedText reads without measuring again.
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);

        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        // Both operands are ints, so the halves truncate: a width of 301 and a text width of 100
        // give startX 100. Height 40 and text height 14 give a baseline of 27, which centers the
        // text bounds vertically.
        float startX = (getMeasuredWidth() - textWidth) / 2;
        float baselineY = (getMeasuredHeight() + textHeight) / 2;

        canvas.drawText(progressText, startX, baselineY, textPaint);
    }

    // draw white text over the progress
    private void drawClippedText(Canvas canvas) {
        textPaint.setColor(Color.WHITE);

        int textWidth = textBounds.width();
        int textHeight = textBounds.height();
        float startX = (getMeasuredWidth() - textWidth) / 2;
        float baselineY = (getMeasuredHeight() + textHeight) / 2;
        float progressPos = (progress / maxProgress) * getMeasuredWidth();

        // Draws only when the fill passes the label's left edge. The clip runs from startX to the
        // fill edge, capped at 10% past the text: startX 100, text width 100 and the fill at 150
        // turn the left half white.
        if (progressPos > startX) {
            canvas.save();
            float clipRight = Math.min(progressPos, startX + textWidth * 1.1f);
            canvas.clipRect(startX, 0, clipRight, getMeasuredHeight());
            canvas.drawText(progressText, startX, baselineY, textPaint);
            canvas.restore();
        }
    }

    // measure function
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is taken from the spec in every mode; only the height mode changes the height.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode)
        {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                // An AT_MOST height is replaced by fixedHeight converted from dp, without being
                // bounded by the spec size.
                measuredHeight = dpToPx(fixedHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                measuredHeight = 0;
                break;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);

        // 因为背景的尺寸要在该函数中才能获取到，所以Paint的初始化放到这里
        if (buffer == null) {
            // The first measure builds everything; later measures rebuild only the rectangle and
            // buffer, and only when the buffer no longer matches the size minus strokeWidth.
            initPaints();
        } else if (buffer.getWidth() != measuredWidth - strokeWidth
                || buffer.getHeight() != measuredHeight - strokeWidth) {
            // A 300 by 40 view with strokeWidth 2 gives a rectangle from (2,2) to (298,38) and a
            // 298 by 38 buffer.
            progressRect.set(strokeWidth, strokeWidth, measuredWidth - strokeWidth, measuredHeight - strokeWidth);
            createBuffer();
        }
    }

    private void initPaints() {
        // init stroke paint
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        // init fill paint
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // init text paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textBounds = new Rect();

        // init progress rect
        progressRect = new RectF(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight()
                - strokeWidth);

        // init color
        if (stopped) {
            // The starting color depends on whether the bar was stopped before the first measure.
            currentColor = stopColor;
        } else {
            currentColor = normalColor;
        }

        // init bitmap
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_deleted);
        // The icon's width also sets the wrap point used in run.
        iconX = -icon.getWidth();

        createBuffer();
    }

    private void createBuffer() {
        int width = getMeasuredWidth() - strokeWidth;
        int height = getMeasuredHeight() - strokeWidth;

        // Bitmap.createBitmap rejects a zero or negative size, so the measured width and height
        // must exceed strokeWidth.
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);

        // The animation thread starts once the buffer exists, stops at detach and restarts at attach.
        startAnimation();
    }

    private void startAnimation() {
        // The old thread is interrupted before a new one starts, so its loop ends at its next
        // check or sleep.
        if (animThread != null) {
            animThread.interrupt();
        }
        // Nothing starts before the first measure creates the buffer, or while the bar is stopped.
        if (buffer != null && !stopped) {
            animThread = new Thread(this);
            animThread.start();
        }
    }

    private void stopAnimation() {
        if (animThread != null) {
            animThread.interrupt();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop after reattaching; before the first measure this does nothing.
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the thread does not keep running after the view leaves the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        int width = icon.getWidth();
        try {
            // Each pass moves the icon 5 dp right and wraps it back to one icon width left once it
            // reaches the fill edge. It then posts a redraw from this thread.
            while (!stopped && !Thread.currentThread().isInterrupted()) {
                iconX += dpToPx(5);

                float posOfProgress = (progress / maxProgress) * getMeasuredWidth();
                if (iconX >= posOfProgress) {
                    iconX = -width;
                }
                postInvalidate();
                Thread.sleep(20L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void setFinish(boolean finished) {
        // Called only from finish; it sets stopped too, so later setProgress calls are ignored.
        stopped = finished;
        if (stopped) {
            currentColor = finishColor;
            stopAnimation();
        } else {
            currentColor = normalColor;
            startAnimation();
        }
        invalidate();
    }

    private String getProgressText() {
        // finished wins over stopped, and the in-progress label appends the float, so 25 shows as
        // 25.0 before the percent sign.
        if (finished) {
            return "下载完成";
        } else if (stopped) {
            return "继续";
        } else {
            return "下载中" + progress + "%";
        }
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        if (stopped) {
            return;
        }
        // Values at or above maxProgress clamp to it and finish the bar, e.g. 120 becomes 100 and
        // switches to finishColor; values below 0 are stored as given.
        if (progress < maxProgress) {
            this.progress = progress;
        } else {
            this.progress = maxProgress;
            finish();
        }
        invalidate();
    }

    public void setStop(boolean finished) {
        // The argument sets stopped, not finished. Clearing it restarts the animation and allows
        // progress again, but a completion label stays.
        stopped = finished;
        if (stopped) {
            currentColor = stopColor;
            stopAnimation();
        } else {
            currentColor = normalColor;
            startAnimation();
        }
        invalidate();
    }

    public void finish() {
        // Nothing here clears finished, so the completion label remains from now on.
        finished = true;
        setFinish(true);
    }

    private int dpToPx(int dp) {
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        // The result truncates toward zero, e.g. 5 dp at density 2.75 gives 13 px.
        return (int) (dp * metrics.density);
    }
}

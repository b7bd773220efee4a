package com.caldelix.retail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a picture (a hotel photo or a floor plan) fitted and centred in the view, with the rooms of
 * the map list outlined over it. Each room map gives its area on the picture in picture pixels as
 * "x", "y", "width" and "height", and its "state". A tap tells the listener which room it hit
 * (null for none) and then performs the view's click.
 */
public class SubsamplingScaleImageView extends View {

    private Bitmap bitmap;
    private List<HashMap<String, String>> mapList;
    private SubsamplingScaleImageViewListener listener;
    private final Matrix matrix = new Matrix();
    private final Paint roomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY;

    public interface SubsamplingScaleImageViewListener {
        void onImageClick(HashMap room);
    }

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        roomPaint.setStyle(Paint.Style.STROKE);
        roomPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImage(ImageSource source) {
        bitmap = source.getBitmap();
        invalidate();
    }

    public void setMapList(List<HashMap<String, String>> mapList) {
        this.mapList = mapList;
        invalidate();
    }

    public void setListener(SubsamplingScaleImageViewListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the picture; the view is blank until the next setImage.
     */
    public void recycle() {
        bitmap = null;
        invalidate();
    }

    private boolean updateMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return false;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!updateMatrix()) return;
        canvas.drawBitmap(bitmap, matrix, null);
        if (mapList == null) return;
        for (Map<String, ?> room : mapList) {
            RectF area = areaOf(room);
            if (area == null) continue;
            Object state = room.get("state");
            roomPaint.setColor("0".equals(state) ? Color.GREEN : "2".equals(state) ? Color.BLUE : Color.GRAY);
            matrix.mapRect(area);
            canvas.drawRect(area, roomPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    if (listener != null) listener.onImageClick(roomAt(event.getX(), event.getY()));
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private HashMap roomAt(float x, float y) {
        if (mapList == null || !updateMatrix()) return null;
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        for (HashMap<String, String> room : mapList) {
            RectF area = areaOf(room);
            if (area != null && area.contains(point[0], point[1])) return room;
        }
        return null;
    }

    /**
     * Values may come as text or numbers; a room without a readable area gives null.
     */
    private static RectF areaOf(Map<String, ?> room) {
        try {
            float x = Float.parseFloat(String.valueOf(room.get("x")));
            float y = Float.parseFloat(String.valueOf(room.get("y")));
            return new RectF(x, y, x + Float.parseFloat(String.valueOf(room.get("width"))),
                    y + Float.parseFloat(String.valueOf(room.get("height"))));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

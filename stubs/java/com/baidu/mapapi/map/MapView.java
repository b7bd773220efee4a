/*
 * Stand-in for the Baidu map SDK's MapView. Draws no map tiles: a plain background with the
 * markers' images and the own-location dot at their places, and a tap on a marker's image goes to
 * the map's marker listener. The map counts as loaded once the view is on screen.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E4D8);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    static Rect iconRect(Marker marker, Projection projection) {
        Point p = projection.toScreenLocation(marker.getPosition());
        int w = marker.getIcon().getBitmap().getWidth();
        int h = marker.getIcon().getBitmap().getHeight();
        int left = Math.round(p.x - w * marker.anchorX);
        int top = Math.round(p.y - h * marker.anchorY);
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                Rect rect = iconRect((Marker) overlay, projection);
                canvas.drawBitmap(((Marker) overlay).getIcon().getBitmap(), rect.left, rect.top, null);
            }
        }
        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.onTap((int) event.getX(), (int) event.getY());
        }
        return true;
    }

    /** Nothing runs to resume: the stand-in draws on demand. */
    public void onResume() {
    }

    /** Nothing runs to pause. */
    public void onPause() {
    }

    /** Nothing is held to release. */
    public void onDestroy() {
    }
}

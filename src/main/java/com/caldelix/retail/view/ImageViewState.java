/*
 * Serializable record of an image view's scale, center point and orientation, set once in the
 * constructor and read back through getters.
 */
package com.caldelix.retail.view;

import android.graphics.PointF;

import java.io.Serializable;

public class ImageViewState implements Serializable {

    private float scale;

    private float centerX;

    private float centerY;

    private int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        // The center is kept as two floats, and getCenter builds a new PointF on each call.
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public PointF getCenter() {
        return new PointF(centerX, centerY);
    }

    public int getOrientation() {
        return orientation;
    }

    public float getScale() {
        return this.scale;
    }
}

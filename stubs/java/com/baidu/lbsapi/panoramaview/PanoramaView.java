/*
 * Stand-in for the Baidu panorama SDK's view. It has no street imagery: it keeps the place asked
 * for and shows its coordinates as text.
 */
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PanoramaView extends TextView {

    public enum ImageDefinition {
        ImageDefinitionHigh
    }

    private PanoramaViewListener listener;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF455A64);
        setTextColor(0xFFFFFFFF);
    }

    /** Longitude first, as in the SDK. */
    public void setPanorama(double longitude, double latitude) {
        setText("全景 " + latitude + ", " + longitude);
    }

    public void setPanoramaImageLevel(ImageDefinition definition) {
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        listener = null;
    }
}

/*
 * Manages the camera around the surface's life. startCamera opens camera 0 and onPause releases
 * it. stopPreview and onResume pause and restart scanning on the open camera. A preview starts
 * only once both the camera and the surface are ready, so whichever of them comes second starts
 * it. Each scan arms a one-shot frame callback. The frame is decoded on a new thread, and the
 * result is posted back to the view. A miss re-arms the callback and a hit stops the preview, so
 * at most one decode runs at a time.
 */
package com.caldelix.retail.scan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.retail.scan.impl.OnResultListerner;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Code scanner: shows the camera preview, decodes its frames with zxing one at a time until a
 * code is found, and decodes a picked picture on request. Each code found goes to the listener.
 * Where the device has no camera, or it cannot be opened, the view shows so in its middle.
 */
public class ZXingView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Shared by camera frames and picked pictures. It is filled once in the static block and only
     * read afterwards.
     */
    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    private final SurfaceView surfaceView;
    private final TextView statusText;
    private OnResultListerner listener;
    private Camera camera;
    /**
     * Set by the surface callbacks. startPreview does nothing while it is false.
     */
    private boolean surfaceReady;
    /**
     * True from a started preview until stopPreview. Both the frame handler and the posted decode
     * result check it, so a result that lands after a stop is dropped.
     */
    private boolean previewing;

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusText.setBackgroundColor(Color.BLACK);
        statusText.setVisibility(GONE);
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnResultListerner(OnResultListerner listener) {
        this.listener = listener;
    }

    /** Opens the back camera and starts scanning its preview. */
    public void startCamera() {
        // A second call while the camera is open does nothing.
        if (camera != null) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            showStatus("没有可用的摄像头，请从相册选择二维码图片");
            return;
        }
        try {
            // Camera.open throws when the camera is in use or access is denied. The exception is
            // only logged, and camera stays null for the check below.
            camera = Camera.open(0);
        } catch (RuntimeException e) {
            Log.e("ZXingView", "camera open failed", e);
        }
        if (camera == null) {
            showStatus("无法打开摄像头，请检查相机权限");
            return;
        }
        statusText.setVisibility(GONE);
        // Returns without a preview if the surface isn't created yet; surfaceCreated starts it
        // later.
        startPreview();
    }

    /** Stops the preview and its scanning; the camera stays open. */
    public void stopPreview() {
        // Cleared first, so a decode still running in the background is discarded when it posts
        // back.
        previewing = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** Starts the preview and its scanning again on the open camera. */
    public void onResume() {
        // After onPause the camera is null, so this does nothing and startCamera is needed again.
        if (camera != null && !previewing) {
            startPreview();
        }
    }

    /** Stops scanning and gives the camera back. */
    public void onPause() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Decodes a picture; a code found goes to the listener, else a toast says none was found. */
    public void decodeBitmap(Bitmap bitmap, Context context) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; a 1000 x 1000 picture takes 1,000,000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result = decode(new RGBLuminanceSource(width, height, pixels));
        if (result == null) {
            Toast.makeText(context, "未识别到二维码", Toast.LENGTH_SHORT).show();
        } else if (listener != null) {
            listener.onResult(result);
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // getRotation gives 0 to 3, so this is 0, 90, 180 or 270 degrees.
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation() * 90;
            // A back camera with orientation 90 gives (90 - 0 + 360) % 360 = 90 in portrait and
            // (90 - 90 + 360) % 360 = 0 at rotation 90. Adding 360 keeps the result at 0 or above
            // before the modulo.
            camera.setDisplayOrientation((info.orientation - rotation + 360) % 360);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // Set before the callback is armed, so the first frame passes the previewing check.
            previewing = true;
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            Log.e("ZXingView", "preview failed", e);
            showStatus("摄像头预览失败");
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        if (!previewing || data == null) {
            return;
        }
        // Read on the callback's thread before the frame's bytes are handed to the decoding
        // thread.
        final Camera.Size size = frameCamera.getParameters().getPreviewSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decodes the whole frame with no crop and no horizontal mirror.
                final Result result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the preview stopped or the camera was released while
                        // decoding.
                        if (!previewing || camera == null) {
                            return;
                        }
                        if (result == null) {
                            // A miss arms the next frame, which keeps scanning one frame at a
                            // time.
                            camera.setOneShotPreviewCallback(ZXingView.this);
                        } else {
                            // Stops the preview before the listener runs, so no further frames are
                            // decoded.
                            stopPreview();
                            if (listener != null) {
                                listener.onResult(result);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Makes a new reader on each call, so the decoding threads share no reader state.
     * NotFoundException means no code was found and becomes null.
     */
    private static Result decode(LuminanceSource source) {
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void showStatus(String text) {
        statusText.setText(text);
        statusText.setVisibility(VISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the flag first, so a later startPreview call returns until the surface is created
        // again.
        surfaceReady = false;
        stopPreview();
    }
}

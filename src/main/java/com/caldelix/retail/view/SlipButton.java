/*
 * An on/off switch drawn from three bitmaps: an on background, an off background and a slider
 * thumb. onTouch tracks the finger in touchX while dragging. On release or cancel it snaps to on
 * when the touch is at or past the middle of the on bitmap, calls the listener only if the state
 * changed, and invalidates. onDraw then places the thumb from touchX during a drag, or from the
 * checked state afterwards. setCheck() changes the state without calling the listener.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlipButton extends View implements View.OnTouchListener {
    private boolean checked;// 滑动按钮是否打开
    private boolean hasListener = false;// 开关是否有监听事件
    private boolean dragging = false;// 是否正在拖动
    /**
     * Set by setCheck(true) and cleared by the next onDraw, which then draws the on image and
     * thumb position once.
     */
    private boolean checkPending = false;
    private Bitmap onBitmap;// 打开时的背景
    private Bitmap offBitmap;// 关闭时的背景
    private Bitmap slipBitmap;// 开关滑块
    private Rect onRect;
    private Rect offRect;
    private float downX, touchX;
    private OnChangedListener onChangedListener;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlipButton(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getCheck() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        int i = 0;
        float slipX;
        // The first background follows touchX, not checked: a touch left of half the on bitmap's
        // width shows the off image.
        if (touchX < onBitmap.getWidth() / 2) {
            canvas.drawBitmap(offBitmap, matrix, paint);
            i = slipBitmap.getWidth() / 2;
        } else {
            canvas.drawBitmap(onBitmap, matrix, paint);
            i = onBitmap.getWidth() - slipBitmap.getWidth() / 2;
        }

        if (dragging)// 是否是拖动动作
        {
            float f = touchX;// 滑块左上角的x坐标
            // Centers the thumb on the finger, and the final clamp limits it. For example, with a
            // 100-pixel background and a 40-pixel thumb, touchX 90 gives 90 - 20 = 70, which is
            // clamped to 60.
            if (f >= onBitmap.getWidth())
                slipX = onBitmap.getWidth() - slipBitmap.getWidth() / 2;
            else if (f < 0)
                slipX = 0;
            else
                // 未超出边界
                slipX = touchX - slipBitmap.getWidth() / 2;
        } else if (checked)// 根据开关状态还原图片
        {
            slipX = onRect.left;
            canvas.drawBitmap(onBitmap, matrix, paint);
        } else {
            slipX = offRect.left;
            canvas.drawBitmap(offBitmap, matrix, paint);
        }

        // 绘制滑动按钮图片
        if (checkPending) {
            slipX = onRect.left;
            checkPending = (!checkPending);
            canvas.drawBitmap(onBitmap, matrix, paint);
        }
        // Keeps the thumb fully inside the background: slipX ranges from 0 to the background width
        // minus the thumb width.
        if (slipX < 0)
            slipX = 0;
        else if (slipX > onBitmap.getWidth() - slipBitmap.getWidth())
            slipX = onBitmap.getWidth() - slipBitmap.getWidth();
        canvas.drawBitmap(slipBitmap, slipX, 0, paint);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean wasChecked;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Touches to the right of or below the on bitmap return false and leave dragging
                // unset.
                if ((event.getX() > onBitmap.getWidth())
                        || (event.getY() > onBitmap.getHeight()))
                    return false;
                dragging = true;
                downX = event.getX();
                touchX = downX;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;
            // Cancel decides from the last tracked touchX, while ACTION_UP uses the release
            // position. In both cases, snapping off moves touchX half a thumb to the left.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                wasChecked = checked;
                if (touchX >= onBitmap.getWidth() / 2) {
                    touchX = (onBitmap.getWidth() - slipBitmap.getWidth() / 2);
                    checked = true;
                } else {
                    touchX = (touchX - slipBitmap.getWidth() / 2);
                    checked = false;
                }
                // The listener runs only when one was set and the state actually flipped.
                if ((!hasListener) || (wasChecked == checked))
                    break;
                onChangedListener.onChanged(checked);
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                wasChecked = checked;
                if (event.getX() >= onBitmap.getWidth() / 2) {
                    touchX = (onBitmap.getWidth() - slipBitmap.getWidth() / 2);
                    checked = true;
                } else {
                    touchX = (touchX - slipBitmap.getWidth() / 2);
                    checked = false;
                }

                if ((!hasListener) || (wasChecked == checked))
                    break;
                onChangedListener.onChanged(checked);
                break;
            default:
                break;
        }
        // Every handled event, moves included, redraws the switch.
        invalidate();
        return true;
    }

    /**
     * Does not invalidate, so the change appears on the next draw.
     */
    public void setCheck(boolean check) {
        checkPending = check;
        checked = check;
    }

    /**
     * hasListener, set here, is what lets onTouch call onChanged.
     */
    public void setOnChangedListener(OnChangedListener listener) {
        hasListener = true;
        onChangedListener = listener;
    }

    public static abstract interface OnChangedListener {
        public abstract void onChanged(boolean checked);
    }
}

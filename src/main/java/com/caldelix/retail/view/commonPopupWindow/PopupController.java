/*
 * Moves a popup's settings from PopupParams into the PopupWindow. apply sets the content first,
 * then the size, outside-touch behaviour, optional window dimming and optional animation. Content
 * comes either from a layout id, inflated here, or from a ready-made view. The resulting
 * contentView is kept so CommonPopupWindow can measure it and bind to it. Dimming changes the
 * attributes of the host Activity's window.
 */
package com.caldelix.retail.view.commonPopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗的内部控制器
 */
class PopupController {

    private Context context;
    private Window window;
    private int layoutId;
    private View customView;
    private PopupWindow popupWindow;
    View contentView;

    PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    private void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    public void setLayoutId(int layoutId) {
        customView = null;
        this.layoutId = layoutId;
        // Drops any custom view before inflating, so the layout id decides the content.
        updateContent();
    }

    public void setCustomView(View customView) {
        this.customView = customView;
        this.layoutId = 0;
        updateContent();
    }

    private void updateContent() {
        if (layoutId != 0) {
            // A layout id takes priority over a custom view. Inflating with a null parent means
            // the layout root's own layout params are ignored.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        } else if (customView != null) {
            contentView = customView;
        }
        // If neither source is set, contentView keeps its previous value, which is null on first
        // use.
        popupWindow.setContentView(contentView);
    }

    private void updateSize(int width, int height) {
        // Both dimensions must be non-zero to be used. For example, 300 by 0 falls back to
        // WRAP_CONTENT for both width and height.
        if (width != 0 && height != 0) {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        } else {
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    void setWindowAlpha(float alpha) {
        // Requires the context to be an Activity. Alpha 1 is fully opaque, and lower values dim
        // the whole activity window behind the popup.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private void applyOutsideTouchable(boolean outsideTouchable) {
        // The transparent background is set whatever the flag is. Focusable follows the same flag,
        // so a popup with outsideTouchable false is also not focusable.
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setFocusable(outsideTouchable);
    }


    static class PopupParams {

        public Context context;

        //布局
        public int layoutId;
        public View contentView;

        //尺寸
        public int width;
        public int height;

        //透明度
        public boolean alphaEnabled;
        public float alpha;

        //点击弹窗外区域是否消失
        public boolean outsideTouchable = true;

        //动画
        public boolean animationEnabled;
        public int animationStyle;

        public PopupParams(Context context) {
            this.context = context;
        }

        public void apply(PopupController controller) {

            //内容
            if (contentView != null) {
                controller.setCustomView(contentView);
            } else if (layoutId != 0) {
                controller.setLayoutId(layoutId);
            } else {
                // A content source is required. With neither set, build fails here before any size
                // or alpha is applied.
                throw new IllegalArgumentException("PopupView's contentView is null");
            }

            controller.updateSize(width, height);

            //点击弹窗外区域是否消失
            controller.applyOutsideTouchable(outsideTouchable);
            //透明度
            if (alphaEnabled)
                controller.setWindowAlpha(alpha);

            //动画
            if (animationEnabled)
                controller.setAnimationStyle(animationStyle);
        }
    }
}

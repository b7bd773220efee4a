/*
 * A PopupWindow whose content, size, outside-touch behaviour, background dimming and animation are
 * gathered by a Builder into PopupController.PopupParams. build applies these settings to a
 * PopupController, which owns the content view. build then hands that view to the ViewInterface
 * callback so callers can find and wire its children. Dismissing the popup restores the activity
 * window's alpha, which build may have lowered.
 */
package com.caldelix.retail.view.commonPopupWindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow {

    /**
     * 控制popupWindow基本属性
     */
    final PopupController controller;

    private CommonPopupWindow(Context context) {
        controller = new PopupController(context, this);
    }

    @Override
    public void dismiss() {
        // Restores full window opacity after closing, undoing setBackgroundAlpha. This runs on
        // every dismiss, even when no alpha was set.
        super.dismiss();
        controller.setWindowAlpha(1f);
    }

    @Override
    public int getWidth() {

        // Returns the content view's measured width rather than the width set on the window, so
        // the value depends on an earlier measure pass.
        return controller.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {

        return controller.contentView.getMeasuredHeight();
    }

    /**
     * 弹窗的构建器
     */
    public static class Builder {

        private ViewInterface viewInterface;
        private final PopupController.PopupParams params;

        public Builder(Context context) {
            params = new PopupController.PopupParams(context);
        }

        /**
         * 设置弹窗内容View的资源id
         */
        public Builder setContentViewId(int layoutId) {
            // Clearing contentView makes apply take the layoutId branch, because a non-null
            // contentView would take priority.
            params.contentView = null;
            params.layoutId = layoutId;
            return this;
        }

        /**
         * 设置弹窗的宽高
         */
        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * 设置背景窗口的透明度
         */
        public Builder setBackgroundAlpha(float alpha) {
            params.alphaEnabled = true;
            params.alpha = alpha;
            return this;
        }

        /**
         * 设置是否允许点击弹窗外取消弹窗
         */
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            params.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setViewInterface(ViewInterface viewInterface) {
            this.viewInterface = viewInterface;
            return this;
        }

        /**
         * 设置弹窗弹出和消失的动画
         */
        public Builder setAnimationStyle(int animationStyle) {
            params.animationEnabled = true;
            params.animationStyle = animationStyle;
            return this;
        }

        /**
         * 构建弹窗
         */
        public CommonPopupWindow build() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(params.context);
            //应用属性
            params.apply(popupWindow.controller);
            //这行代码一定要放在apply方法之后，因为此时contentView不为空
            if (viewInterface != null && params.layoutId != 0) {
                // Runs only for content built from a layout id; bindView receives the view
                // inflated from that layout.
                viewInterface.bindView(popupWindow.controller.contentView, params.layoutId);
            }
            return popupWindow;
        }
    }

    /**
     * 回调内容view的接口，可以使用此接口
     * find到布局上的id，然后进行操作
     */
    public interface ViewInterface {
        void bindView(View view, int layoutId);
    }

}

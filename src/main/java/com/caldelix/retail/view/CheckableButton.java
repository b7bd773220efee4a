package com.caldelix.retail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

/**
 * A Button that holds a checked state and exposes it as state_checked to drawables.
 */
public class CheckableButton extends Button implements Checkable {

    private static final int[] checkedStateSet = {android.R.attr.state_checked};
    // 是否选中
    private boolean checked;
    private OnCheckedChangeListener widgetListener;
    private OnCheckedChangeListener listener;
    private boolean notifying;


    protected CheckableButton(){
        super(null);
    }

    public CheckableButton(Context context) {
        super(context);
    }

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The extra slot reserves room for state_checked, which mergeDrawableStates appends.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Toggling first means click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();

            // Avoid infinite recursions if setChecked() is called from a listener
            if (notifying) {
                return;
            }

            // A nested setChecked from a listener changes the state but notifies no one. The outer
            // call then passes the latest value to the remaining listener.
            notifying = true;
            if (listener != null) {
                // The public listener is told before the widget listener.
                listener.onCheckedChanged(this, this.checked);
            }
            if (widgetListener != null) {
                widgetListener.onCheckedChanged(this, this.checked);
            }
            notifying = false;
        }
    }

    /**
     * Register a callback to be invoked when the checked state of this button is changed.
     * This callback is used for internal purpose only.
     *
     * @param listener the callback to call on checked state change
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        widgetListener = listener;
    }

    /**
     * Register a callback to be invoked when the checked state of this button is changed.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }


    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(CheckableButton buttonView, boolean isChecked);
    }
}

/*
 * Stand-in for customkeyboardview's CustomKeyboardEditText: an edit field that, while focused, shows
 * its own number keyboard at the bottom of the window instead of the system one. Digit and point
 * keys type, the delete key (-5) deletes, the confirm key (-12) confirms; every key press is
 * reported to the listener with its code (a typed key's code is its character).
 */
package com.zyl.customkeyboardview;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Builds its keys, three to a row, into the window's content frame when focused or clicked, and
 * removes them when focus leaves; each press edits the text at the selection and then reports its
 * code.
 */
public class CustomKeyboardEditText extends EditText {

    /** Told the code of each key pressed. */
    public interface OnKeyPressClickListener {
        void onKeyPress(int code);
    }

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "⌫", "确定"};
    private LinearLayout keyboard;
    private OnKeyPressClickListener listener;
    private boolean returnBack = true;

    public CustomKeyboardEditText(Context context) {
        this(context, null);
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
    }

    public void setKeyPressClickLinster(OnKeyPressClickListener listener) {
        this.listener = listener;
    }

    /** Whether the confirm key also closes the keyboard. */
    public void setReturnBack(boolean returnBack) {
        this.returnBack = returnBack;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showKeyboard();
        } else {
            hideKeyboard();
        }
    }

    private void showKeyboard() {
        View content = getRootView().findViewById(android.R.id.content);
        if (keyboard != null || !(content instanceof FrameLayout)) {
            return;
        }
        keyboard = new LinearLayout(getContext());
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(0xFFDDDDDD);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                keyboard.addView(row);
            }
            final String key = KEYS[i];
            Button button = new Button(getContext());
            button.setText(key);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        ((FrameLayout) content).addView(keyboard, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void hideKeyboard() {
        if (keyboard != null) {
            ((ViewGroup) keyboard.getParent()).removeView(keyboard);
            keyboard = null;
        }
    }

    private void press(String key) {
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        int code;
        if ("⌫".equals(key)) {
            code = -5;
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if ("确定".equals(key)) {
            code = -12;
            if (returnBack) {
                hideKeyboard();
            }
        } else {
            code = key.charAt(0);
            text.replace(start, end, key);
        }
        if (listener != null) {
            listener.onKeyPress(code);
        }
    }
}

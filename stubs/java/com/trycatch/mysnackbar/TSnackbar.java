/*
 * Stand-in for mysnackbar's TSnackbar: a message bar shown at the top of the window's content, with
 * an optional action button and loading spinner; it hides itself after its duration (-2: stays
 * until its action is tapped). Member names follow the app's calls.
 */
package com.trycatch.mysnackbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TSnackbar {
    private final FrameLayout parent;
    private final LinearLayout bar;
    private final int duration;

    private TSnackbar(FrameLayout parent, String message, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        bar.setBackgroundColor(0xFF323232);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Make: a bar for the window that holds view; duration -2 stays, -1 is short, other values long. */
    public static TSnackbar make(View view, String message, int duration, int appearDirection) {
        View root = view.getRootView();
        View content = root.findViewById(android.R.id.content);
        FrameLayout parent = content instanceof FrameLayout ? (FrameLayout) content
                : root instanceof FrameLayout ? (FrameLayout) root : null;
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view");
        }
        return new TSnackbar(parent, message, duration);
    }

    /** Action button: runs the listener and hides the bar. */
    public TSnackbar setAction(String actionText, final View.OnClickListener listener) {
        Button action = new Button(bar.getContext());
        action.setText(actionText);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        bar.addView(action);
        return this;
    }

    /** Theme: the prompt's background colour. */
    public TSnackbar setPromptThemBackground(Prompt prompt) {
        bar.setBackgroundColor(prompt.color);
        return this;
    }

    /** Loading spinner on the left and/or the right of the message. */
    public TSnackbar addIconProgressLoading(int resId, boolean left, boolean right) {
        if (left) {
            bar.addView(new ProgressBar(bar.getContext()), 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (right) {
            bar.addView(new ProgressBar(bar.getContext()));
        }
        return this;
    }

    /** Show. */
    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (duration != -2) {
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, duration == -1 ? 2000 : 3500);
        }
    }

    private void dismiss() {
        parent.removeView(bar);
    }
}

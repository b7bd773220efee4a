/*
 * Styles a single-line, centred text label on a rounded, bordered background drawn from a
 * three-colour array. It sends taps and long presses to the listener, with the position and text
 * given at construction.
 */
package com.caldelix.retail.view.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One rounded, bordered tag of a TagContainerLayout. Colours are {background, border, text}.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    /**
     * colors needs at least three entries, because indexes 0 to 2 are read.
     */
    public TagView(Context context, final String text, int[] colors, final int position, final OnTagClickListener listener) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(15 * density);
        background.setColor(colors[0]);
        // The border is at least one pixel: at density 0.75 the cast gives 0, which is raised to
        // 1.
        background.setStroke(Math.max(1, (int) density), colors[1]);
        setBackground(background);
        setTextColor(colors[2]);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTagClick(position, text);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onTagLongClick(position, text);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}

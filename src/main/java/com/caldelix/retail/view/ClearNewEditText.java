package com.caldelix.retail.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Search field variant of ClearEditText, with the same clear icon behaviour.
 */
public class ClearNewEditText extends ClearEditText {

    public ClearNewEditText(Context context) {
        super(context);
    }

    public ClearNewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

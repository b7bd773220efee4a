/*
 * The constructor installs one TextWatcher, and only its onTextChanged does work. It reads the
 * listener field at each change, so a listener set or replaced later takes effect on the next edit
 * without registering the watcher again.
 */
package com.caldelix.retail.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field that reports each change of its text to one listener: a change that removes
 * characters as a deletion, any other as a change.
 */
public class MyEditText extends EditText {

    public interface EditTextContentListener {
        void onContentDeleted(CharSequence s);

        void onContentChanged(CharSequence s);
    }

    private EditTextContentListener contentListener;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes made before a listener is set are dropped, not queued.
                if (contentListener == null) {
                    return;
                }
                // before is the number of characters replaced and count the number put in their
                // place. A backspace on "abc" gives before 1, count 0, so the listener gets a
                // deletion with "ab". Replacing two selected characters with one typed character
                // (before 2, count 1) is also a deletion, while same-length replacements count as
                // changes.
                if (count < before) {
                    contentListener.onContentDeleted(s);
                } else {
                    contentListener.onContentChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnEditTextContentListener(EditTextContentListener listener) {
        contentListener = listener;
    }
}

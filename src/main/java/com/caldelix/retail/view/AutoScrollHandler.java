/*
 * Handler that steps the gallery on each message: a one-pixel scroll call, then a move one item to
 * the right.
 */
package com.caldelix.retail.view;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class AutoScrollHandler extends Handler {

    MyAdGallery gallery;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        gallery.onScroll(null, null, 1.0F, 0.0F);
        gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }
}

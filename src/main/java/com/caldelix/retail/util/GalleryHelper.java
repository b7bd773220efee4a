/*
 * Clears the container and then adds either one text label or one dot per item, so calling it
 * again for new items leaves no old views behind. Nothing is added for a null type or an empty or
 * null list. Pixel sizes come from DensityUtil.
 */
package com.caldelix.retail.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.List;

/**
 * Fills a gallery's indicator container. TEXT and NOBG_TEXT put a single "1/n" label as its first
 * child (TEXT on a dark backing); POSITION puts one dot per picture whose view id is the
 * picture's index, the first one lit.
 */
public class GalleryHelper {

    public enum GalleryType {
        TEXT, NOBG_TEXT, POSITION
    }

    private static final GalleryHelper instance = new GalleryHelper();

    public static GalleryHelper getInstance() {
        return instance;
    }

    public void initGallery(GalleryType type, Context context, List<?> items, ViewGroup container) {
        if (container == null) {
            return;
        }
        // Old views are cleared before the type and size checks, so an empty list leaves the
        // container empty.
        container.removeAllViews();
        int size = items == null ? 0 : items.size();
        if (type == null || size == 0) {
            return;
        }
        if (type == GalleryType.POSITION) {
            // Three dp on each side, so neighbouring dots sit 6 dp apart.
            int margin = DensityUtil.dip2px(context, 3);
            for (int i = 0; i < size; i++) {
                ImageView dot = new ImageView(context);
                // The index as view id lets a caller find dot i with findViewById(i) to change
                // which dot is lit.
                dot.setId(i);
                dot.setImageResource(i == 0 ? R.mipmap.home_img_indicator_focus : R.mipmap.home_img_indicator_unfocus);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, margin, 0);
                container.addView(dot, params);
            }
        } else {
            TextView label = new TextView(context);
            label.setTextColor(Color.WHITE);
            // Always starts at the first picture; with 5 items it reads "1/5".
            label.setText("1/" + size);
            if (type == GalleryType.TEXT) {
                int padding = DensityUtil.dip2px(context, 4);
                label.setPadding(2 * padding, padding, 2 * padding, padding);
                // Alpha 0x80 is 128 of 255, so a roughly half-transparent black behind the white
                // text.
                label.setBackgroundColor(0x80000000);
            }
            container.addView(label);
        }
    }
}

/*
 * Checks that touching a letter on the hotel destination screen's side bar scrolls the city list
 * so that this letter's section is first. The helper touch sends a down and an up event at the
 * vertical middle of the chosen letter's share of the bar. It then forces the list down to one
 * pixel of height, so only the top row is laid out, and returns that row's texts. These texts are
 * gathered by the recursive texts helper. The destination list is read-only, so this test starts
 * the backend but neither logs in nor resets it.
 */
package com.caldelix.retail.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.Screens;
import com.caldelix.retail.activity.HotelDestinationActivity;
import com.caldelix.retail.backend.Backend;
import com.caldelix.retail.view.PinYinSideBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The destination list's letter side bar: a touched letter brings that letter's cities to the top. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Walks the view tree depth-first and adds the text of each TextView in the order it is found.
     * Views that are neither a TextView nor a group add nothing, and a TextView's own children are
     * not visited.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void aTouchedLetterScrollsItsCitiesToTheTop() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDestinationActivity.class)
                .putExtra(HotelDestinationActivity.DESTINATION_TYPE, HotelDestinationActivity.TYPE_HOTEL);
        HotelDestinationActivity destinations = Robolectric.buildActivity(HotelDestinationActivity.class, intent).setup().get();
        Screens.settle(1000);
        PinYinSideBar bar = (PinYinSideBar) destinations.findViewById(R.id.pinyin_side_bar_fragment_hotel_city);
        RecyclerView list = (RecyclerView) destinations.findViewById(R.id.recycler_fragment_hotel_city);
        // The side bar holds 热, B and S; the list shows one row at a time so a scroll shows.
        assertEquals("[北京]", touch(bar, list, 1).toString());
        assertEquals("[三亚]", touch(bar, list, 2).toString());
        assertTrue(touch(bar, list, 0).contains("热门城市"));
    }

    /** Touches the side bar's letter number index and returns the texts of the list's top row. */
    private static List<String> touch(PinYinSideBar bar, RecyclerView list, int index) {
        // This assumes the bar splits its height evenly among three letters. For a 300-pixel bar,
        // index 1 gives 300 / 3 * 1.5 = 150, which is the middle of the second letter.
        float y = bar.getHeight() / 3f * (index + 0.5f);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Measuring at the current width with an exact height of 1 and laying out again makes the
        // manager keep only the first visible row. That row is the position the side bar scrolled
        // to.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 1);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        return texts(list.getLayoutManager().findViewByPosition(first), new ArrayList<String>());
    }
}

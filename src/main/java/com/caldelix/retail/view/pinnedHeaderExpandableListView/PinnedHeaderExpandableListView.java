/*
 * Draws one header view over the top of an expandable list, filled by a listener for the group
 * that owns the first visible row, and turns taps on it into toggles of that group. Every layout
 * pass and every scroll call refreshHeader. It asks the listener to update the view, measures it
 * to the list's width and computes headerTop so the next group's row pushes it up. dispatchDraw
 * paints it after the list's own children at headerTop, and dispatchTouchEvent uses the same top
 * and height to decide whether a gesture belongs to the header.
 */
package com.caldelix.retail.view.pinnedHeaderExpandableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group at the top pinned over the list. The next
 * group's row pushes it up, and tapping it expands or collapses that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private OnHeaderUpdateListener headerUpdateListener;
    private View headerView;
    /**
     * Vertical offset of the pinned header: 0, or negative while the next group's row pushes it
     * up.
     */
    private int headerTop;
    /**
     * -1 means no header is drawn or touchable; otherwise it is the group that drawing, hit
     * testing and toggling all use.
     */
    private int headerGroup = -1;
    /**
     * Set when a gesture starts on the header, so the rest of that gesture is kept from the list.
     */
    private boolean headerTouched;

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling so the header is refreshed on each scroll; a later
        // setOnScrollListener call would replace this listener.
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // The header view is fetched from the listener only here, so a different view from
        // getPinnedHeader is picked up only when a listener is set again.
        headerView = listener == null ? null : listener.getPinnedHeader();
        // Forgetting the group hides the header until the layout requested next runs
        // refreshHeader.
        headerGroup = -1;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerGroup >= 0) {
            canvas.save();
            // The header was laid out at 0,0 in refreshHeader, so translating the canvas by
            // headerTop is what places it.
            canvas.translate(0, headerTop);
            drawChild(canvas, headerView, getDrawingTime());
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hit test against the same top and measured height the header is drawn with; with
        // headerTop -10 and height 40, y from -10 to 30 counts.
        boolean onHeader = headerView != null && headerGroup >= 0 && ev.getY() >= headerTop
                && ev.getY() <= headerTop + headerView.getMeasuredHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                headerTouched = onHeader;
                // Consuming the down keeps the list from starting a press or scroll under the
                // header.
                if (onHeader) return true;
                break;
            case MotionEvent.ACTION_UP:
                if (headerTouched) {
                    headerTouched = false;
                    // The group is toggled only if the finger lifts while still over the header;
                    // lifting elsewhere ends the gesture without a toggle.
                    if (onHeader) {
                        if (isGroupExpanded(headerGroup)) collapseGroup(headerGroup);
                        else expandGroup(headerGroup);
                        setSelectedGroup(headerGroup);
                    }
                    return true;
                }
                break;
            default:
                // Moves and cancels of a gesture that began on the header are swallowed as well.
                if (headerTouched) return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refreshHeader() {
        // Without a header, a listener or any rows there is nothing to pin.
        if (headerView == null || headerUpdateListener == null || getChildCount() == 0) {
            headerGroup = -1;
            return;
        }
        int firstVisible = getFirstVisiblePosition();
        // Maps the first visible flat row to its group, whether that row is a group row or a child
        // row.
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisible));
        // When the first row maps to no group, the pinned header is hidden.
        if (group < 0) {
            headerGroup = -1;
            return;
        }
        headerUpdateListener.updatePinnedHeader(headerView, group);
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        // Width is forced to the list's; height is exact only when the layout params give a
        // positive height, otherwise the header takes its natural height.
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerView.measure(widthSpec, heightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        int headerHeight = headerView.getMeasuredHeight();
        headerTop = 0;
        if (group + 1 < getExpandableListAdapter().getGroupCount()) {
            // The next group's flat position minus firstVisible gives its child index; the view is
            // null when that row is off screen.
            View nextGroupView = getChildAt(getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstVisible);
            if (nextGroupView != null && nextGroupView.getTop() < headerHeight) {
                // Example: header height 40 and the next group's row at top 25 gives headerTop
                // -15, so the header slides up as that row rises.
                headerTop = nextGroupView.getTop() - headerHeight;
            }
        }
        headerGroup = group;
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshHeader();
    }
}

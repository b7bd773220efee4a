/*
 * Draws a speech-bubble label over the month list, pointing at a selected day: a downward triangle
 * whose tip sits at the top of that day's cell, under a filled rectangle with white text. With
 * only a start chosen, it prompts for the check-out date at the start day. With both chosen, it
 * shows the number of nights at the end day, and with nothing chosen it draws nothing. Month
 * positions index the same list the adapter uses, and the cell position comes from the date's
 * offset and the delegate's row height.
 */
package com.caldelix.retail.view.verticalCalendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vondear.rxtool.RxImageTool;

import java.util.List;

public class CalendarPopDecoration extends RecyclerView.ItemDecoration {

    private CalendarDelegate delegate;

    private Paint paint;
    private String text;
    private int color;

    private List<CalendarRecyclerView.MonthBean> monthBeans;

    public CalendarPopDecoration(CalendarDelegate delegate, List<CalendarRecyclerView.MonthBean> data,int color) {
        this.delegate = delegate;
        this.monthBeans = data;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(RxImageTool.dp2px(13.44f));
        this.color = color;
        paint.setColor(color);
    }

    private float getTextOffset(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Returns how far below the vertical center the baseline sits. For ascent -12 and descent
        // 4, (4 + 12) / 2 - 4 = 4, so text drawn with its baseline at center + 4 is vertically
        // centered.
        return (fontMetrics.descent - fontMetrics.ascent)/2 -fontMetrics.descent;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        CalendarData date = null;
        if (delegate.selectedStart == null) {
            return;
        } else if (delegate.selectedEnd != null) {
            text = CalendarUtil.getDaysBetween(delegate.selectedStart, delegate.selectedEnd) + "晚";
            date = delegate.selectedEnd;
        } else {
            text = "请选择离店日期";
            date = delegate.selectedStart;
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            // Only a visible month item that contains the anchor date gets the bubble; other
            // children are skipped.
            if (date.getYear() !=  monthBeans.get(position).getYear() ||
                    date.getMonth() != monthBeans.get(position).getMonth()) {
                continue;
            }

            int offset = date.getOffset();
            // Seven cells per row: offset 10 lands in row 1, column 3, and each cell is a seventh
            // of the child's width.
            int row = offset / 7;
            int column = offset % 7;
            int itemWidth = (child.getRight() - child.getLeft()) / 7;
            int itemHeight = delegate.getRowHeight();

            int titleHeight = RxImageTool.dp2px(30.0F);
            //各种偏移
            float pivotX = itemWidth * (column + 0.5f);
            // The 30dp accounts for the month title above the grid, so pivotY is the top edge of
            // the day's row and pivotX the center of its column.
            float pivotY = child.getTop() + titleHeight + (row * itemHeight);
            float triangleWidth = RxImageTool.dp2px(10.0F);
            float triangleHeight = RxImageTool.dp2px(15.0F);

            paint.setColor(color);
            Path path = new Path();
            // The path starts at the tip and rises to the base, so the triangle points down onto
            // the day.
            path.moveTo(pivotX, pivotY);
            path.rLineTo(triangleWidth / 2, -triangleHeight);
            path.rLineTo(-triangleWidth, 0);
            path.close();
            c.drawPath(path, paint);

            float textHeight = RxImageTool.dp2px(25.0F);
            float textWidth = paint.measureText(text);
            float padding = RxImageTool.dp2px(10.0F);
            float textOffset = getTextOffset(paint);

            //文字靠左
            if (textWidth / 2 + padding > pivotX) {
                c.drawRect(0, pivotY - triangleHeight - textHeight,
                        textWidth + padding * 2, pivotY - triangleHeight, paint);
                // The paint turns white for the text, which is why the bubble color is set again
                // at the start of each pass.
                paint.setColor(Color.WHITE);
                c.drawText(text, padding, pivotY - triangleHeight - textHeight / 2 + textOffset, paint);

                //文字靠右
            } else if (textWidth / 2 + padding > (child.getRight() - pivotX)) {
                c.drawRect(child.getRight() - textWidth - padding * 2, pivotY - triangleHeight - textHeight,
                        child.getRight(), pivotY - triangleHeight, paint);
                paint.setColor(Color.WHITE);
                c.drawText(text, child.getRight() - textWidth - padding, pivotY - triangleHeight - textHeight / 2 + textOffset, paint);
                //文字居中
            } else {
                c.drawRect(pivotX - textWidth / 2 - padding, pivotY - triangleHeight - textHeight,
                        pivotX + textWidth / 2 + padding, pivotY - triangleHeight, paint);
                paint.setColor(Color.WHITE);
                c.drawText(text, pivotX - textWidth / 2, pivotY - triangleHeight - textHeight / 2 + textOffset, paint);
            }
        }
    }
}

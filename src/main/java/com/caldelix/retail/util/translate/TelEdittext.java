/*
 * EditText that draws black ruled lines, one line height apart, under the visible text lines
 * before it draws the text.
 */
package com.caldelix.retail.util.translate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class TelEdittext extends EditText{
	Context context;
	@Override
	protected void onDraw(Canvas canvas) {
		int w = ((WindowManager) context
				.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		int h = ((WindowManager) context
				.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		int paddingTop = this.getPaddingTop();
		int paddingBottom = this.getPaddingBottom();
		int scrollY = this.getScrollY();
		// Lines end at the display width plus the horizontal scroll, not at the view's own width.
		int stopX = w + this.getScrollX();
		int stopY = scrollY + this.getHeight() - paddingTop - paddingBottom;
		int lineHeight = this.getLineHeight();
		// 第一个y坐标设为文本高度的整数
		scrollY = scrollY + (lineHeight - scrollY % lineHeight);
		// Example: with lineHeight 40 and scrollY 90, the first y is 90 + 30 = 120. An exact
		// multiple such as 80 moves a whole line to 120.
		while (scrollY < stopY) {
			int startY = scrollY + paddingTop;
			canvas.drawLine(8, startY, stopX, startY, paint);
			scrollY += lineHeight;
		}
		// Drawing the lines before super keeps the text on top of them.
		super.onDraw(canvas);
	}

	protected TelEdittext() {
		super(null);
	}

	public TelEdittext(Context context) {
		super(context);
		this.context = context;
	}

	public TelEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

}

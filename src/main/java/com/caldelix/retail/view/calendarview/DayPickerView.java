/*
 * A RecyclerView that lists month views vertically through SimpleMonthAdapter. The constructor
 * reads the DayPickerView styled attributes, sets a vertical linear layout and installs a scroll
 * listener. setUp must then be given a non-null DataModel: it stores the model and controller,
 * builds the adapter on the first call (later calls only notify it), and scrolls to the month of
 * the first selected day.
 */
package com.caldelix.retail.view.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.caldelix.retail.R;

import java.io.Serializable;
import java.util.List;

public class DayPickerView extends RecyclerView {
	protected SimpleMonthAdapter monthAdapter;

	private DatePickerController controller;


	/**
	 * Last vertical scroll delta from onScrolled, updated only while a first child exists.
	 */
	protected long scrollY;
	protected int previousScrollY;
	protected int currentScrollY = 0;

	private OnScrollListener scrollListener;
	private TypedArray styledAttributes;
	private DataModel dataModel;

	public DayPickerView(Context context) {
		this(context, null);
	}

	public DayPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Kept rather than read at once, because updateAdapter passes the attributes to the
		// adapter.
		styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DayPickerView);
		setLayoutParams(
			new RecyclerView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		init(context);
	}

	public void init(Context context) {
		setLayoutManager(new LinearLayoutManager(context));

		scrollListener = new RecyclerView.OnScrollListener() {

			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The cast expects every child to be a SimpleMonthView; any other child type
				// throws ClassCastException.
				SimpleMonthView view = (SimpleMonthView) recyclerView.getChildAt(0);
				if (null == view) return;
				scrollY = dy;
				previousScrollY = currentScrollY;
			}
		};

		configureScrolling();
	}




	/**
	 * updates the adapter in the list, the adapter knows how to bind itself
	 */
	protected void updateAdapter() {
		// The adapter is built only once, so later setUp calls keep the dataModel and controller
		// it was first given and only trigger a rebind.
		if (monthAdapter == null) {
			monthAdapter =
				new SimpleMonthAdapter(getContext(), styledAttributes, controller, dataModel);
			setAdapter(monthAdapter);
		}
		monthAdapter.notifyDataSetChanged();
	}

	/**
	 * 配置滚动条、滚动监听和边缘渐变
	 */
	protected void configureScrolling() {

		setVerticalScrollBarEnabled(false);
		setOnScrollListener(scrollListener);
		setFadingEdgeLength(0);
	}

    /**
     * 参数设置，
     * */
	public void setUp(DataModel dataModel,DatePickerController controller) {
        // A null model logs and returns, leaving the earlier model, controller and adapter
        // untouched.
        if(dataModel==null){
            Log.e("crash","请设置参数");
            return;
        }
		this.dataModel = dataModel;
		this.controller = controller;
		updateAdapter();
		// dataModel.startMonth, not firstMonth, is the base for the scroll offset.
		scrollToSelected(dataModel.selectedDays,dataModel.startMonth);
	}

    /***
     * 选中的 跳到其位置
     * */
	private void scrollToSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selected, final int firstMonth) {
		SimpleMonthAdapter.CalendarDay selectedDay = null;
		if (selected != null) {
			selectedDay = selected.getFirst();
		}
		// Nothing to scroll to when there is no selection or it has no first entry.
		if (selectedDay == null)return;
		// The offset counts months across years: firstMonth 3 and a selected month of 5 in the same
		// year scroll to position 2. A selection in or before the first month leaves the list where it is.
		int offset = (selectedDay.year - dataModel.startYear) * 12 + selectedDay.month - firstMonth;
		if (offset > 0)
				scrollToPosition(offset);

	}

	/**
	 * Serializable, so every field type must be serializable for an instance to be written out.
	 */
	public static class DataModel implements Serializable{
		public SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays;// 选中的日期
		public int firstMonth;//第一个月份
		public int year;
		public int minDays;
		public int maxDays;
		public String titleText;
		public String hintText;
		public List<SimpleMonthAdapter.CalendarDay> disabledDays;
		public List<SimpleMonthAdapter.CalendarDay> highlightedDays;
		public List<SimpleMonthAdapter.CalendarDay> selectedList;
		public int listPosition;
		public int startYear;//第一个月的年份
		public int startMonth;//第一个月份, 0-based
		public int monthCount;//显示的月数
		public String defaultLabel;//可选日期下的文字
		public String maxDate;//最后可选日期
		public List<SimpleMonthAdapter.CalendarDay> allowedDays;//非空时只有这些日期可选
	}

}

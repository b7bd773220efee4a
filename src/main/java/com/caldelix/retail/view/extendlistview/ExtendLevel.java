/*
 * A single column of the tree: its items, its 1-based depth, its choice mode and whether "不限" is
 * offered. selectedIndex names the row whose sub-level column is open, with -1 for none. In
 * multiple mode several items can carry the selected flag while selectedIndex names only the
 * latest one.
 */
package com.caldelix.retail.view.extendlistview;

import java.io.Serializable;
import java.util.List;

public class ExtendLevel implements Serializable {

	public static int CHOICE_MODE_SINGLE = 1; // 1代表的是单选

	public static int CHOICE_MODE_MULTIPLE = 1 << 1; // 2代表的是多选

	private int choiceMode = CHOICE_MODE_SINGLE;

	private int selectedIndex = -1; // 记录那一个被选中（-1表示没有被选中）

	// this is count, not index, begin at count 1
	private int depth; // 是第几层

	private List<ExtendItem> items; // listView的item

	private boolean unlimited = true;

	/**
	 * Depth and items are set only through setters, and ExtendFragment uses the depth as the
	 * column position.
	 */
	public ExtendLevel(int choiceMode, boolean unlimited) {
		super();

		this.choiceMode = choiceMode;
		this.unlimited = unlimited;
	}

	public int getChoiceMode() {
		return choiceMode;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getDepth() {
		return depth;
	}

	public List<ExtendItem> getItems() {
		return items;
	}

	public boolean isUnlimited() {
		return unlimited;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setItems(List<ExtendItem> items) {
		this.items = items;
	}

}

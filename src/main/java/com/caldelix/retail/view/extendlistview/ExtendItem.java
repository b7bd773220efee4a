/*
 * A single row of a level: a key value, display text, selected and highlighted flags, and an
 * optional sub-level that opens the next column. A null sub-level marks a leaf, both for
 * ExtendAdapter's styling and for where collectTags ends a tag.
 */
package com.caldelix.retail.view.extendlistview;

import java.io.Serializable;

public class ExtendItem implements Serializable {

	private String value; // 代表的键
	private String text; // 展示的值
	private boolean selected; // 是否被选择
	private boolean highlighted; // 是否高亮

	/**
	 * The fragment shows this level one column further right when the item is clicked.
	 */
	private ExtendLevel subLevel; // 指向下一个层级


	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public String getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ExtendLevel getSubLevel() {
		return subLevel;
	}

	public void setSubLevel(ExtendLevel subLevel) {
		this.subLevel = subLevel;
	}

}

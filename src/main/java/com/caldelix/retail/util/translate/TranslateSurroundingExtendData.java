/*
 * Converts between the hotel-surrounding extend list and its domain objects. toSearchItems makes
 * one search item per selected tag from the codes of that tag's first items. toSurroundingData
 * wraps a back surrounding type in one ExtendData named after the given type number. It fills the
 * levels recursively, one ExtendLevel per nested item list, and keeps the deepest level in the
 * ExtendData depth.
 */
package com.caldelix.retail.util.translate;

import com.caldelix.retail.domain.back.BackHotelSurroundingType;
import com.caldelix.retail.domain.back.BackHotelSurroundingTypeItem;
import com.caldelix.retail.domain.send.SendHotelSurroundingSearchItem;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.view.extendlistview.ExtendData;
import com.caldelix.retail.view.extendlistview.ExtendItem;
import com.caldelix.retail.view.extendlistview.ExtendLevel;
import com.caldelix.retail.view.extendlistview.ExtendTag;

import java.util.ArrayList;
import java.util.List;

public class TranslateSurroundingExtendData {


	public static List<SendHotelSurroundingSearchItem> toSearchItems(
			List<ExtendTag> list) {
		List<SendHotelSurroundingSearchItem> result = new ArrayList<SendHotelSurroundingSearchItem>();
		if (!CommonUtils.isListEmpty(list)) {
			for (ExtendTag tag : list) {
				List<ExtendItem> items = tag.getItems();
				SendHotelSurroundingSearchItem searchItem = new SendHotelSurroundingSearchItem();
				result.add(searchItem);
				// 最多选3
				int itemCount = 3;
				if (items.size() <= itemCount) {
					itemCount = items.size();
				}
				for (int j = 0; j < itemCount; j++) {
					ExtendItem item = items.get(j);
					String code = item.getValue();
					if (j == 0) {
						searchItem.setFirstCode(code);
					} else if (j == 1) {
						searchItem.setSecondCode(code);
					} else if (j == 2) {
						searchItem.setThirdCode(code);
					}
				}
			}
		}

		return result;
	}

	public static List<ExtendData> toSurroundingData(
			BackHotelSurroundingType surroundingType, int type) {
		List<ExtendData> result = new ArrayList<ExtendData>();
		// A null type gives an empty result; a type with an empty list gives one ExtendData with
		// no root level.
		if (surroundingType != null) {
			ExtendData ed = new ExtendData();
			result.add(ed);
			ed.setName("" + type);
			if (!CommonUtils.isListEmpty(surroundingType.getList())) {
				ExtendLevel subLevel = null;
				// 1、2 均为多选
				switch (type) {
				case 1:
					// 多选
					subLevel = new ExtendLevel(ExtendLevel.CHOICE_MODE_MULTIPLE,
							true);
					break;
				case 2:
					// 多选
					subLevel = new ExtendLevel(ExtendLevel.CHOICE_MODE_MULTIPLE,
							true);
					break;
				}
				subLevel.setDepth(1);
				ed.setRootLevel(subLevel);

				fillSurroundingLevel(ed, ed.getRootLevel(),
						surroundingType.getList(), 0);
			}
		}

		return result;
	}

	private static void fillSurroundingLevel(ExtendData ed, ExtendLevel level,
			List<BackHotelSurroundingTypeItem> level1List, int dataLevel) {
		if (CommonUtils.isListEmpty(level1List)) {
			return;
		}
		// dataLevel 0 is the root, so depth counts the levels that hold data; root items with
		// children give depth 2.
		if (ed.getDepth() < dataLevel + 1) {
			ed.setDepth(dataLevel + 1);
		}
		List<ExtendItem> items = new ArrayList<ExtendItem>();
		level.setItems(items);
		for (BackHotelSurroundingTypeItem level1 : level1List) {
			ExtendItem item = new ExtendItem();
			items.add(item);
			item.setValue(level1.getCode());
			item.setText(level1.getName());
			if (!CommonUtils.isListEmpty(level1.getList())) {
				// The type is parsed again from the name set in toSurroundingData; types 1 and 2
				// both map to multiple choice.
				int type = Integer.parseInt(ed.getName());
				ExtendLevel subLevel = null;
				// 1、2 均为多选
				switch (type) {
				case 1:
					// 多选
					subLevel = new ExtendLevel(ExtendLevel.CHOICE_MODE_MULTIPLE,
							true);
					break;
				case 2:
					// 多选
					subLevel = new ExtendLevel(ExtendLevel.CHOICE_MODE_MULTIPLE,
							true);
					break;
				}
				// A level at dataLevel has depth dataLevel + 1, so 2 + dataLevel puts the sublevel
				// exactly one deeper.
				subLevel.setDepth(2 + dataLevel);
				item.setSubLevel(subLevel);
				fillSurroundingLevel(ed, item.getSubLevel(),
						level1.getList(), dataLevel + 1);
			}
		}
	}

}

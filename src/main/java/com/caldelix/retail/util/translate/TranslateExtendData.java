/*
 * Converts between the extend-list view model and the send and back domain trees. toSendHeaders
 * merges the selected tags, each a path of ExtendItems, into one header per tag name. A
 * highlighted first item becomes a titled level-1 group, and the later items nest as level-2 nodes
 * matched by text. toExtendDataList goes the other way. It builds one ExtendData per back header,
 * with a root ExtendLevel whose choice mode comes from the header type (1 and 3 multiple choice, 2
 * and 4 single choice). It records the deepest data level reached in the ExtendData depth.
 */
package com.caldelix.retail.util.translate;

import com.caldelix.retail.domain.back.BackExtendHeader;
import com.caldelix.retail.domain.back.BackExtendLevel1;
import com.caldelix.retail.domain.back.BackExtendLevel2;
import com.caldelix.retail.domain.send.SendExtendHeader;
import com.caldelix.retail.domain.send.SendExtendLevel1;
import com.caldelix.retail.domain.send.SendExtendLevel2;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.view.extendlistview.ExtendData;
import com.caldelix.retail.view.extendlistview.ExtendItem;
import com.caldelix.retail.view.extendlistview.ExtendLevel;
import com.caldelix.retail.view.extendlistview.ExtendTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateExtendData {

	public static List<SendExtendHeader> toSendHeaders(List<ExtendTag> list) {
		List<SendExtendHeader> result = new ArrayList<SendExtendHeader>();
		Map<String, SendExtendHeader> resultMap = new HashMap<String, SendExtendHeader>();
		if (!CommonUtils.isListEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				ExtendTag tag = list.get(i);
				String type = tag.getName();
				List<ExtendItem> items = tag.getItems();
				// Tags with the same name share one header, so their paths merge into one level-1
				// list, and result keeps first-seen order.
				SendExtendHeader header = resultMap.get(type);
				if (header == null) {
					header = new SendExtendHeader();
					result.add(header);
					header.setType(type);
					header.setList(new ArrayList<SendExtendLevel1>());
					resultMap.put(type, header);
				}
				fillSendLevel1(header.getList(), items, 0);

			}
		}

		return result;
	}

	// 高亮项按标题归组，非高亮项归入无标题的组
	private static void fillSendLevel1(List<SendExtendLevel1> level1List,
			List<ExtendItem> items, int level) {
		if (level1List == null || items == null || items.size() <= level) {
			return;
		}
		ExtendItem item = items.get(level);
		String text = item.getText();
		boolean hl = item.isHighlighted();
		SendExtendLevel1 level1 = null;
		// Example: path [Area (highlighted), North, Block A] finds or makes the group titled Area
		// and continues at index 1 with North. A path with an unhighlighted first item goes into
		// the single untitled group, starting at index 0.
		if (hl) {
			for (SendExtendLevel1 l1 : level1List) {
				if (l1.getTitle() != null && l1.getTitle().equals(text)) {
					level1 = l1;
					break;
				}
			}
			if (level1 == null) {
				// 没有找到则新建
				level1 = new SendExtendLevel1();
				level1List.add(level1);
				level1.setTitle(text);
				level1.setContentList(new ArrayList<SendExtendLevel2>());
			}
			fillSendLevel2(level1.getContentList(), items, level + 1);

		} else {
			for (SendExtendLevel1 l1 : level1List) {
				if (l1.getTitle() == null) {
					level1 = l1;
					break;
				}
			}
			if (level1 == null) {
				// 没有找到则新建
				level1 = new SendExtendLevel1();
				level1List.add(level1);
				level1.setContentList(new ArrayList<SendExtendLevel2>());
			}
			fillSendLevel2(level1.getContentList(), items, level);
		}

	}

	private static void fillSendLevel2(List<SendExtendLevel2> level2List,
			List<ExtendItem> items, int level) {
		if (level2List == null || items == null || items.size() <= level) {
			return;
		}
		ExtendItem item = items.get(level);
		String text = item.getText();
		SendExtendLevel2 level2 = null;

		for (SendExtendLevel2 l2 : level2List) {
			// Nodes are matched by text alone; a node's code is set only when the node is first
			// created.
			if (text.equals(l2.getName())) {
				level2 = l2;
				break;
			}
		}
		if (level2 == null) {
			// 没有找到则新建
			level2 = new SendExtendLevel2();
			level2List.add(level2);
			level2.setCode(item.getValue());
			level2.setName(text);
			level2.setContentList(new ArrayList<SendExtendLevel2>());
		}
		// Each call consumes one path item, so the n items left in the path become a chain n nodes
		// deep.
		if (items.size() > level + 1) {
			List<SendExtendLevel2> l2l = level2.getContentList();
			if (l2l == null) {
				l2l = new ArrayList<SendExtendLevel2>();
				level2.setContentList(l2l);
			}
			fillSendLevel2(l2l, items, level + 1);
		}
	}

	public static List<ExtendData> toExtendDataList(
			List<BackExtendHeader> backHeaders) {
		List<ExtendData> result = new ArrayList<ExtendData>();
		if (!CommonUtils.isListEmpty(backHeaders)) {
			for (int i = 0; i < backHeaders.size(); i++) {
				ExtendData ed = new ExtendData();
				result.add(ed);
				BackExtendHeader header = backHeaders.get(i);
				List<BackExtendLevel1> level1List = header.getList();
				// The name keeps the type string, so the nested builders can parse the choice mode
				// again from ed.getName().
				ed.setName(header.getType());
				if (!CommonUtils.isListEmpty(level1List)) {
					int type = Integer.parseInt(header.getType());
					ExtendLevel subLevel = null;
					switch (type) {
					case 1:
						// 多选
						subLevel = new ExtendLevel(
								ExtendLevel.CHOICE_MODE_MULTIPLE, true);
						break;
					case 2:
						// 单选
						subLevel = new ExtendLevel(
								ExtendLevel.CHOICE_MODE_SINGLE, true);
						break;
					case 3:
						// 多选
						subLevel = new ExtendLevel(
								ExtendLevel.CHOICE_MODE_MULTIPLE, true);
						break;
					case 4:
						// 单选
						subLevel = new ExtendLevel(
								ExtendLevel.CHOICE_MODE_SINGLE, true);
						break;
					}
					subLevel.setDepth(1);
					ed.setRootLevel(subLevel);

					fillBackLevel1(ed, subLevel, level1List);
				}
			}
		}

		return result;
	}

	private static void fillBackLevel1(ExtendData ed, ExtendLevel level,
			List<BackExtendLevel1> level1List) {
		if (CommonUtils.isListEmpty(level1List)) {
			return;
		}
		// Depth starts at 1 for any header that has level-1 data; fillBackLevel2 raises it when
		// deeper data appears.
		ed.setDepth(1);
		List<ExtendItem> items = new ArrayList<ExtendItem>();
		level.setItems(items);
		for (BackExtendLevel1 level1 : level1List) {
			// Untitled groups are flattened: their children go straight into this level's items at
			// data depth 0, next to the titled group items.
			if (CommonUtils.isBlankString(level1.getTitle())) {
				if (!CommonUtils.isListEmpty(level1.getContentList())) {
					fillBackLevel2(ed, level, level1.getContentList(), 0, items);
				}
			} else {
				// A titled group becomes a highlighted item whose children fill a new sublevel one
				// deeper, at data depth 1.
				ExtendItem item = new ExtendItem();
				items.add(item);
				item.setHighlighted(true);
				item.setText(level1.getTitle());
				if (!CommonUtils.isListEmpty(level1.getContentList())) {
					int type = Integer.parseInt(ed.getName());
					ExtendLevel subLevel = null;
					switch (type) {
					case 1:
						// 多选
						subLevel = new ExtendLevel(
								ExtendLevel.CHOICE_MODE_MULTIPLE, true);
						break;
					case 2:
						// 单选
						subLevel = new ExtendLevel(
								ExtendLevel.CHOICE_MODE_SINGLE, true);
						break;
					case 3:
						// 多选
						subLevel = new ExtendLevel(
								ExtendLevel.CHOICE_MODE_MULTIPLE, true);
						break;
					case 4:
						// 单选
						subLevel = new ExtendLevel(
								ExtendLevel.CHOICE_MODE_SINGLE, true);
						break;
					}
					subLevel.setDepth(level.getDepth() + 1);
					item.setSubLevel(subLevel);
					fillBackLevel2(ed, subLevel, level1.getContentList(), 1);
				}
			}
		}
	}

	private static void fillBackLevel2(ExtendData ed, ExtendLevel level,
			List<BackExtendLevel2> level2List, int levelDepth) {
		if (CommonUtils.isListEmpty(level2List)) {
			return;
		}
		// This overload gives a new sublevel a fresh item list. The five-argument form appends to
		// a given list, which lets untitled groups share their parent's list.
		List<ExtendItem> items = new ArrayList<ExtendItem>();
		level.setItems(items);
		fillBackLevel2(ed, level, level2List, levelDepth, items);
	}

	private static void fillBackLevel2(ExtendData ed, ExtendLevel level,
			List<BackExtendLevel2> level2List, int levelDepth,
			List<ExtendItem> items) {
		if (CommonUtils.isListEmpty(level2List)) {
			return;
		}
		// Depth keeps the largest levelDepth + 1 seen. Example: children of code items under a
		// titled group reach levelDepth 2, so depth becomes 3.
		if (ed.getDepth() < levelDepth + 1) {
			ed.setDepth(levelDepth + 1);
		}
		for (BackExtendLevel2 level2 : level2List) {
			ExtendItem item = new ExtendItem();
			items.add(item);
			item.setValue(level2.getCode());
			item.setText(level2.getName());
			if (!CommonUtils.isListEmpty(level2.getContentList())) {
				int type = Integer.parseInt(ed.getName());
				ExtendLevel subLevel = null;
				switch (type) {
				case 1:
					// 多选
					subLevel = new ExtendLevel(ExtendLevel.CHOICE_MODE_MULTIPLE,
							true);
					break;
				case 2:
					// 单选
					subLevel = new ExtendLevel(ExtendLevel.CHOICE_MODE_SINGLE,
							true);
					break;
				case 3:
					// 多选
					subLevel = new ExtendLevel(ExtendLevel.CHOICE_MODE_MULTIPLE,
							true);
					break;
				case 4:
					// 单选
					subLevel = new ExtendLevel(ExtendLevel.CHOICE_MODE_SINGLE,
							true);
					break;
				}
				subLevel.setDepth(level.getDepth() + 1);
				item.setSubLevel(subLevel);
				fillBackLevel2(ed, subLevel, level2.getContentList(),
						levelDepth + 1);
			}
		}
	}
}

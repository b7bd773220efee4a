/*
 * Lists the user's frequent guests and opens pages to add or edit one. setupViews builds the
 * adapter over a backing list and wires the add button and row clicks. It also requests the list,
 * as onResume does each time the page returns. result parses the reply into maps, swaps them into
 * the adapter and keeps the backing list in step for row clicks.
 */
package com.caldelix.retail.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.CommonInormationAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常用入住人管理页面
 *
 */
public class CommonInormationActivity extends CommonActivity {
	CommonInormationAdapter adapter;
	ListView listView;

	/**
	 * Row clicks read from this list, so it must match what the adapter shows.
	 */
	private List<HashMap<String, String>> informationList;

	@Override
	public int getLayoutId() {
		return R.layout.common_information;
	}

	@Override
	public void initViewHandle() {
		setupViews();
	}

	private void setupViews() {
        listView = (ListView) findViewById(R.id.lv_common_information);
        informationList = new ArrayList<HashMap<String, String>>();
        adapter = new CommonInormationAdapter(this, informationList);
        listView.setAdapter(adapter);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("新增");
        btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the add page closes, onResume reloads the list, so the new guest appears.
				startActivity(new Intent(CommonInormationActivity.this, CommonResidentsActivity.class));
			}
		});

		loadCustomerList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes four values as string extras under the same keys ChangePersonActivity
                // reads from its intent.
                HashMap<String, String> map = informationList.get(position);// 获取当前点击位置的map数据
				Intent intent = new Intent();
				intent.putExtra("id", map.get("id"));
				intent.putExtra("phone", map.get("phone"));
				intent.putExtra("sex", map.get("sex"));
				intent.putExtra("name", map.get("name"));
				intent.setClass(CommonInormationActivity.this, ChangePersonActivity.class);
				startActivity(intent);
			}
		});
	}

	private void loadCustomerList() {
		showProDialo();
		// The request body is an empty JSON object.
		JsonElement jsonElement = new JsonObject();
		MyApplication.instance.http.with(this).customerArray(jsonElement.toString());
	}

	@Override
	protected void onResume() {
		// Reloading on every resume picks up edits or deletes made in the pages opened from here.
		loadCustomerList();
		super.onResume();
	}

	@Override
	public void showProDialo() {
		showProDialo("正在加载...");
	}

	@InHttp(401)
	public void result(ResponseEntity entity) {
		dismissProDialog();
        if (entity.getStatus() == 0) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
			if (map != null) {
				// A "list" value whose text is "true" counts as no entries and clears the adapter.
				// The backing list keeps its old rows.
				if ("true".equals(String.valueOf(map.get("list")))) {
					List<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
					adapter.setItems(tempList);
                    adapter.notifyDataSetChanged();
				} else {
                    List<HashMap<String, String>> list = (List<HashMap<String, String>>) map.get("list");
					// A non-empty list replaces both the backing list and the adapter items. A
					// missing or empty list only shows a toast and leaves the old rows in place.
					if (null != list && list.size() > 0) {
						informationList = list;
						adapter.setItems(informationList);
                        adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(CommonInormationActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}

/*
 * Shows the member's team room-booking orders as a paged, pull-to-refresh list filtered by a
 * status tab, and lets the member cancel an order or open its details. Every reload goes through
 * resetAndLoad, which sets pageNo to 1 and posts a list request. GetOrderResult reads the reply:
 * it clears allOrderList for page 1, appends the returned groupOrderList, then creates or
 * refreshes OrderAdapter. Reaching the list's end raises pageNo through onLoadMore, and a
 * successful cancel reloads page 1. Each order row nests an OrderItemAdapter per room type, which
 * nests an OrderChildAdapter of stays; all three read the maps parsed from the JSON reply.
 */
package com.caldelix.retail.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class TeamOrderActivity extends CommonActivity implements
		OnRefreshListener, OnLoadMoreListener {

	/**
	 * Page to request next; GetOrderResult steps it back by one when a later page fails, so the
	 * same page is asked for again.
	 */
	private int pageNo = 1; // 页码
	private int pageCount = 10; // 每页数量
	private String orderStatus = "0";// 订单状态筛选值，0：全部
	private ListView listView;
	private SwipeToLoadLayout swipeToLoadLayout; // 下拉刷新控件
	/**
	 * Set false once a reply carries no order list; onLoadMore then stops asking, and resetAndLoad
	 * sets it back to true.
	 */
	private boolean hasMore = true; // 加载更多标识：控制第n+1页加载
	private OrderAdapter orderAdapter;
	
	/**
	 * Reassigned by OrderAdapter.getView for each row it binds, so it only holds the product list
	 * of the row bound last.
	 */
	private List<HashMap<String, Object>> parentAllList;
	/**
	 * Likewise reassigned by OrderItemAdapter.getView for each room type it binds.
	 */
	private List<HashMap<String, Object>> childOrderList;
	private List<HashMap<String, Object>> orderItemList;
	/**
	 * Backing list of OrderAdapter; holds every order of every page fetched since the last page-1
	 * load.
	 */
	private List<HashMap<String, Object>> allOrderList;
	private RadioButton allRadioButton;
	private RadioGroup orderGroup;
	private Context context;

	/**
	 * Handles the order-list reply; the progress dialog is closed first, whatever the outcome.
	 */
	@InHttp(1083)
	// 全部订单
	public void GetOrderResult(ResponseEntity responseEntity) {
		Log.d("post", "网络请求的数据：" + responseEntity.getContent());
		this.dismissProDialog();
		// Status 1 counts as a network failure: a toast is shown and, past page 1, pageNo drops
		// back. With page 3 failing it becomes 2, so the next load-more asks for 3 again.
		if (responseEntity.getStatus() == 1) {
			ToastUtil.showToast(context, "网络请求失败，请检查网络");
			if (pageNo != 1) {
				pageNo--;
			}
		} else {
			// A first-page reply replaces the list, so the orders shown before are cleared before
			// the new ones are appended.
			if (pageNo == 1) {
				if (allOrderList != null && allOrderList.size() > 0) {
					allOrderList.clear();
					if (orderAdapter != null) {
						orderAdapter.notifyDataSetChanged();
					}
				}
			}
			
			HashMap<String, Object> maps = (HashMap<String, Object>) Handler_Json
					.jsonToMap(responseEntity.getContent());
			if ("OK".equals(maps.get("state"))) {
				HashMap<String,Object> map = (HashMap<String,Object>)maps.get("data");
				// A groupOrderList that prints as "true" means the page has no orders. Loading
				// stops, and the toast says either that the last page was reached (older orders
				// are still listed) or that the chosen status has no orders (list empty).
				if("true".equals(""+map.get("groupOrderList"))&&!"".equals(""+map.get("groupOrderList"))){
					hasMore = false;
					if (allOrderList != null && allOrderList.size() > 0) {
						Toast.makeText(context, "已经是最后一页了!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "此状态没有订单!", Toast.LENGTH_SHORT).show();
					}
					// The adapter is still attached or refreshed, so a list cleared above is
					// redrawn empty.
					if (orderAdapter == null) {
						orderAdapter = new OrderAdapter();
						listView.setAdapter(orderAdapter);
					} else {
						orderAdapter.notifyDataSetChanged();
					}
				}else{
					orderItemList = (List<HashMap<String, Object>>) map.get("groupOrderList");
					Log.e("DATA", "orderItemList========"+orderItemList);
					// New orders go after those already fetched, so page 2's ten orders follow
					// page 1's ten.
					allOrderList.addAll(orderItemList);
					Log.e("DATA", "orderAllItemList========"+allOrderList.size());
					if (allOrderList != null && allOrderList.size() > 0) {

						if (orderAdapter == null) {
							orderAdapter = new OrderAdapter();
							listView.setAdapter(orderAdapter);
						} else {
							orderAdapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				// A state other than "OK" shows the server's msg in an error dialog that the user
				// closes.
				this.showErrorDialog("" + maps.get("msg"),
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								TeamOrderActivity.this.dismissDialog();
							}
						});
			}

		}
	}

	/**
	 * Handles the cancel reply. On "OK" the list is reloaded from page 1 under the current status
	 * filter, so the cancelled order's new state shows; otherwise the server's msg is shown in an
	 * error dialog.
	 */
	@InHttp(1084)
	// 取消订单
	public void cancelOrderResult(ResponseEntity responseEntity) {
		Log.d("post", "网络请求的数据：" + responseEntity.getContent());
		this.dismissProDialog();
		HashMap<String, Object> maps = (HashMap<String, Object>) Handler_Json
				.jsonToMap(responseEntity.getContent());
		if ("OK".equals("" + maps.get("state"))) {
							
			resetAndLoad();
		} else {
			this.showErrorDialog("" + maps.get("msg"),
					new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							TeamOrderActivity.this.dismissDialog();
						}
					});
		}
	}


	/**
	 * Sets up the title bar, status tabs, list and swipe layout, and creates the order lists; it
	 * is reached through initViewHandle.
	 */
	public void initView() {
		context = this;
		
		parentAllList = new ArrayList<>();
		childOrderList = new ArrayList<>();

		// The right title button opens the personal order list.
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("个人订单");
		btn_right.setTextColor(getResources().getColor(R.color.order_group_bg));
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, OrderActivity.class));
			}
		});
		orderGroup = (RadioGroup) findViewById(R.id.order_group);
		allRadioButton = (RadioButton) findViewById(R.id.order_all);
		RadioButton waityesRadioButton = (RadioButton) findViewById(R.id.order_waityes);
		RadioButton alreadyyesRadioButton = (RadioButton) findViewById(R.id.order_alreadyyes);
		RadioButton alreadycomfigRadioButton = (RadioButton) findViewById(R.id.order_alreadycomfig);
		RadioButton refundRadioButton = (RadioButton) findViewById(R.id.order_refund);
		listView = (ListView) findViewById(R.id.swipe_target);

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		// Drops four saved "User" preferences each time the screen is built.
		ComSharedPreferences.removePreference("User", "initType");

		ComSharedPreferences.removePreference("User", "initholiday");

		ComSharedPreferences.removePreference("User", "initonecard");

		ComSharedPreferences.removePreference("User", "initpayId");
		
		setActionBarTitle("V客会订房订单");
		// The toolbar arrow, like onBackPressed, goes to the main screen's member tab instead of
		// the previous screen.
		mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backToMain();
			}
		});
		
		orderItemList = new ArrayList<HashMap<String, Object>>();
		allOrderList = new ArrayList<HashMap<String, Object>>();
		// The "all" tab is checked before the change listener is attached, so this sends no
		// request; onStart loads the first page.
		allRadioButton.setChecked(true);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
											 int scrollState) {
				// When scrolling stops on the last row and the list cannot scroll further down,
				// the swipe layout is put into load-more mode, which leads to onLoadMore.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						boolean canScrollDown = ViewCompat.canScrollVertically(view, 1);
						if (!canScrollDown) {
							swipeToLoadLayout.setLoadingMore(true);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		// 条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView,

									View view, int position, long id) {
				// Opens the details screen for the tapped order's groupId.
				if(orderAdapter.getItem(position)!=null){
					String orderId = "" +orderAdapter.getItem(position).get("groupId");
					Intent it = new Intent(context, TeamOrderDetailsActivity.class);
					it.putExtra("groupId", orderId);
					startActivity(it);
				}
			}
		});

		// 全部订单点击事件
		orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {

				// Each tab maps to the orderStatus sent to the server: all is "0", the others "1"
				// to "4". The request is sent first; clearOrderList then empties the shown list
				// and opens the progress dialog that the reply closes.
				switch (checkedId) {

				case R.id.order_all:
					orderStatus = "0";
					resetAndLoad();
					clearOrderList();
					break;
				case R.id.order_waityes:
					orderStatus = "1";
					resetAndLoad();

					clearOrderList();
					break;
				case R.id.order_alreadyyes:
					orderStatus = "2";
					resetAndLoad();
					clearOrderList();

					break;
				case R.id.order_alreadycomfig:
					orderStatus = "3";
					resetAndLoad();

					clearOrderList();
					break;
				case R.id.order_refund:
					orderStatus = "4";
					resetAndLoad();

					clearOrderList();
					break;

				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_team_order;
	}

	@Override
	public void initViewHandle() {
		initView();
	}
	
	@Override
	public void onBackPressed() {
		backToMain();
	}
	/**
	 * Runs on every return to the screen, so coming back from details or personal orders reloads
	 * page 1.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		resetAndLoad();
	}

	@Override
	public void refrush() {
		resetAndLoad();
	}

	/**
	 * 重置页码并加载第一页数据
	 */
	private void resetAndLoad() {
		pageNo = 1;
		// Restoring hasMore lets a filter that ran out of pages page again after a refresh or tab
		// change.
		hasMore = true;
		requestOrderList();
	}

	/**
	 * Opens the main screen on the member tab and finishes this one, so it leaves the back stack.
	 */
	private void backToMain() {
		Intent intent = new Intent(this, VacationPlatformMainActivity.class);
		intent.putExtra("CustomTabBarPosition",
				R.id.tab_member);
		startActivity(intent);
		finish();
	}

	/**
	 * Sends a cancel request carrying only the order's groupId, under a progress dialog.
	 */
	public void cancelOrder(String groupId) {
		showProDialo("正在取消订单...");
		JsonObject json = new JsonObject();
		json.addProperty("groupId", groupId);
		MyApplication.instance.http.getApi(this).teamOrderCancel(json.toString());
	}

	/**
	 * Empties the shown list at once, so orders of the previous status do not linger while the new
	 * page loads.
	 */
	public void clearOrderList() {
		if (allOrderList != null) {
			allOrderList.clear();
		}
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged();
		}
		showProDialo("正在获取列表...");
	}

	/**
	 * Builds the list request from the current status, page, page size of 10 and memberId.
	 */
	public void requestOrderList() {
		JsonObject json = new JsonObject();
		json.addProperty("orderStatus", orderStatus);
		json.addProperty("pageNo", pageNo);
		json.addProperty("pageCount", pageCount);
		json.addProperty("memberId", memberId);
		MyApplication.instance.http.getApi(this).teamOrderGetAllList(
				json.toString());
	}

	/**
	 * Turns to the next page only while hasMore is true. The spinner is stopped either way, right
	 * after the request is sent rather than when its reply comes.
	 */
	@Override
	public void onLoadMore() {
		if (hasMore) {
			pageNo++;
			requestOrderList();
		}
		swipeToLoadLayout.setLoadingMore(false);
	}

	/**
	 * Pull-to-refresh reloads page 1 and hides its spinner at once.
	 */
	@Override
	public void onRefresh() {
		resetAndLoad();
		swipeToLoadLayout.setRefreshing(false);
	}

	/**
	 * 确认取消对话框
	 */
	public void showConfirmDialog(String title, String contentText,
								  SweetAlertDialog.OnSweetClickListener listener, String onCancelText,
								  String onConfirmText) {
		// Any open dialog is closed first, so only one confirm dialog shows at a time; its cancel
		// button just dismisses it, and the given listener handles confirm.
		dismissDialog();
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}

		pDialog = new SweetAlertDialog(this);
		pDialog.setTitleText(title)
				.setContentText(contentText)
				.setCancelText(onCancelText)
				.setConfirmText(onConfirmText)
				.showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismissWithAnimation();
							}
						}).setConfirmClickListener(listener).show();
	}

	/**
	 * Views of one order row, kept in the row's tag so a recycled row skips findViewById.
	 */
	class viewHolder {
		// 订单列表item小控件组
		private TextView hotelNameText, payStateText, hotelTypeText,
				payPointsText,productNameText;
		private ImageView arrowImage;
		private Button bookAgainButton, cancelButton;
		private MyListView productListView;
		private LinearLayout hotLayout;
	}
	/**
	 * Views of one room-type row in an order's product list.
	 */
	class itemHolder{
		private TextView roomTypeText;
		private MyListView childListView;
	}
	/**
	 * Views of one stay row under a room type.
	 */
	class childHolder{
		private TextView dateText,dayText;
	}
	interface onClick {}
	/**
	 * Adapter over allOrderList; each row shows one order and a nested list of its products, cut
	 * to the first product unless the row is the expanded one.
	 */
	class OrderAdapter extends BaseAdapter {
		/**
		 * Position of the single expanded row; -1 means none. Tapping a row's header sets it, so
		 * opening one row folds the one open before, and tapping the same row again keeps it open.
		 */
		private int expandedPosition = -1;

		public void setExpandedPosition(int position) {
			expandedPosition = position;
		}

		@Override
		public int getCount() {
			return allOrderList == null ? 0 : allOrderList.size();
		}

		@Override
		public HashMap<String, Object> getItem(int position) {
			// Returns null for an empty list, which the list's item click checks before opening
			// details.
			if (allOrderList.size() > 0) {
				return allOrderList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			viewHolder viewHolder;
			// A freshly inflated row gets a new holder in its tag; a recycled row reuses the
			// holder it carries.
			if (view == null) {
				viewHolder = new viewHolder();
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.item_team_order, null);
				viewHolder.hotelNameText = (TextView) view
						.findViewById(R.id.tv_hotel_name);
				viewHolder.payStateText = (TextView) view
						.findViewById(R.id.order_item_paystate);
				viewHolder.hotelTypeText = (TextView) view
						.findViewById(R.id.order_hotel_type_value);
				viewHolder.payPointsText = (TextView) view
						.findViewById(R.id.order_pay_points);
				viewHolder.bookAgainButton = (Button) view
						.findViewById(R.id.bt_order_item_Bookingagain);
				viewHolder.cancelButton = (Button) view
						.findViewById(R.id.bt_order_item_cancellorder);
				viewHolder.productListView = (MyListView) view.findViewById(R.id.mylistView);
				viewHolder.arrowImage = (ImageView) view.findViewById(R.id.iv_down);
				viewHolder.productNameText = (TextView) view.findViewById(R.id.tv_order_product_Name);
				viewHolder.hotLayout = (LinearLayout) view.findViewById(R.id.ll_hot);
				view.setTag(viewHolder);
			} else {
				viewHolder = (viewHolder) view.getTag();
			}
			final HashMap<String, Object> item = getItem(position);
			if (item != null) {
				// status is parsed as an int and stays -1 when it prints empty. Status 0 (awaiting
				// the hotel) shows Cancel; each other listed status, 1 to 6, shows Book again
				// instead.
				int payState = -1;
				if ("" + item.get("status") != null
						&& !"".equals("" + item.get("status"))) {
					payState = Integer.parseInt("" + item.get("status"));
				}
				switch (payState) {

				case 0:
					viewHolder.bookAgainButton.setVisibility(View.GONE);
					viewHolder.cancelButton.setVisibility(View.VISIBLE);
					viewHolder.payStateText.setText("酒店确认中");
					break;
				case 1:
					viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
					viewHolder.cancelButton.setVisibility(View.GONE);
					viewHolder.payStateText.setText("酒店已接单");
					break;
				case 2:
					viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
					viewHolder.cancelButton.setVisibility(View.GONE);
					viewHolder.payStateText.setText("客房已满退款");
					break;
				case 3:
					viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
					viewHolder.cancelButton.setVisibility(View.GONE);
					viewHolder.payStateText.setText("订单已取消");
					break;
				case 4:
					viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
					viewHolder.cancelButton.setVisibility(View.GONE);
					viewHolder.payStateText.setText("已成交");
					break;
				case 5:
					viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
					viewHolder.cancelButton.setVisibility(View.GONE);
					viewHolder.payStateText.setText("客房退订");
					break;
				case 6:
					viewHolder.bookAgainButton.setVisibility(View.VISIBLE);
					viewHolder.cancelButton.setVisibility(View.GONE);
					viewHolder.payStateText.setText("酒店已拒单");
					break;

				}

				// 设置酒店名称
				viewHolder.hotelNameText.setText("" + item.get("hotelName"));
				viewHolder.productNameText.setText(""+item.get("productName"));
				// 支付积分
				viewHolder.payPointsText.setText(item.get("totalMoney")
						+ getResources().getString(R.string.v_unit));
				//设置子item的数据
				if(!"true".equals(""+item.get("productList"))&&!"".equals(""+item.get("productList"))){

					parentAllList = (List<HashMap<String, Object>>) item.get("productList");
					Log.e("TAG", "parentAllList====="+parentAllList.size());
					List<HashMap<String, Object>> parentList = new ArrayList<HashMap<String, Object>>();
					// The expanded row shows all products with an up arrow; any other row shows
					// only the first, so an order with three room types folds to one.
					if(expandedPosition == position){
						parentList.addAll(parentAllList);
						viewHolder.arrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.list_up));
					}else{
						parentList.add(parentAllList.get(0));
						viewHolder.arrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.list_down));
					}

					Log.e("TAG", "parentList====="+parentList.size());
					OrderItemAdapter orderItemAdapter = new OrderItemAdapter(parentList);
					// Hands the order's groupId down so taps on the nested stay rows open this
					// same order.
					orderItemAdapter.setGroupId(""+getItem(position).get("groupId"));
					viewHolder.productListView.setAdapter(orderItemAdapter);
				}else{
					viewHolder.productListView.setAdapter(null);
					viewHolder.arrowImage.setImageDrawable(getResources().getDrawable(R.mipmap.list_down));
				}
				// 取消订单确认框_确认
				viewHolder.cancelButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								showConfirmDialog(
										"确定要取消团队订房订单吗?",
										"",
										new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(
													SweetAlertDialog sweetAlertDialog) {
												// Confirming sends the cancel request and closes the
												// dialog; the "保留订单" button only closes it.
												cancelOrder(""
														+ item.get("groupId"));
												sweetAlertDialog
														.dismissWithAnimation();

											}
										}, "保留订单", "取消订单");
							}
						});
				viewHolder.bookAgainButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// Book again opens the main screen on the VIP tab without
								// finishing this screen.
								Intent intent = new Intent(context,VacationPlatformMainActivity.class);

								intent.putExtra("CustomTabBarPosition", R.id.tab_vip);
								startActivity(intent);
							}
						});
				// Tapping the header marks this row expanded and rebinds every row, so the
				// previously open row folds back.
				viewHolder.hotLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setExpandedPosition(position);
						notifyDataSetChanged();
					}
				});
				// A tap anywhere in the product list opens the details of the whole order, not of
				// one product.
				viewHolder.productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// 子列表中的条目都属于当前订单
						String groupId = ""+item.get("groupId");
						Intent it = new Intent(context, TeamOrderDetailsActivity.class);
						it.putExtra("groupId", groupId);
						startActivity(it);
					}
				});
			}
			return view;
		}
	}
	/**
	 * Adapter for one order's room types; each row shows the room type name and a nested list of
	 * its stays.
	 */
	class OrderItemAdapter extends BaseAdapter {
		private List<HashMap<String, Object>> items;
		private String groupId;
		public OrderItemAdapter(List<HashMap<String, Object>> itemList) {

			items = itemList;
		}
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public HashMap<String, Object> getItem(int position) {
			if (items.size() > 0) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			itemHolder itemHolder;
			if (view == null) {
				itemHolder = new itemHolder();
				view = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.item_orderitem, null);
				itemHolder.roomTypeText = (TextView) view.findViewById(R.id.tv_roomTypeName);
				itemHolder.childListView = (MyListView) view.findViewById(R.id.mylistView);
				view.setTag(itemHolder);
			}else{
				itemHolder = (itemHolder) view.getTag();
			}
			HashMap<String, Object> item = getItem(position);
			if(item!=null){
				itemHolder.roomTypeText.setText(""+item.get("roomTypeName"));
			}
			// An orderList that prints as "true" or empty leaves the nested list's adapter as it
			// was before.
			if (!"true".equals("" + item.get("orderList"))
					&& !"".equals("" + item.get("orderList"))) {
				childOrderList = (List<HashMap<String, Object>>) item.get("orderList");
				OrderChildAdapter orderChildAdapter = new OrderChildAdapter(childOrderList);
				itemHolder.childListView.setAdapter(orderChildAdapter);

			}
			// Taps on a stay row open the details for the groupId set through setGroupId.
			itemHolder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView,View v, int position, long id) {
					Intent it = new Intent(context, TeamOrderDetailsActivity.class);
					it.putExtra("groupId", groupId);
					startActivity(it);
				}
			});
			return view;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}
	}
	/**
	 * Adapter for the stays under one room type; each row shows the date span, night count and
	 * room count.
	 */
	class OrderChildAdapter extends BaseAdapter{
		List<HashMap<String, Object>> items;
		public OrderChildAdapter(List<HashMap<String, Object>> items) {
			this.items = items;
		}
		@Override
		public int getCount() {
            return items ==null ?0:items.size();
        }


		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			childHolder childHolder;
			if (view ==null){
				childHolder = new childHolder();
				view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_orderchild,null);
				childHolder.dateText = (TextView)view.findViewById(R.id.tv_date);
				childHolder.dayText = (TextView)view.findViewById(R.id.tv_day);
				view.setTag(childHolder);
			}else{
				childHolder = (childHolder)view.getTag();
			}
			HashMap<String, Object> item = getItem(position);
			if(item!=null){
				// The first line reads start date, 至, end date; the second wraps the night count
				// in full-width brackets and puts the room count after it.
				childHolder.dateText.setText(item.get("startDate")+"至"+item.get("endDate"));
				childHolder.dayText.setText("（共"+item.get("orderNight")+"晚）"+item.get("roomCount")+"间");
			}


		return view;
		}

		@Override
		public HashMap<String, Object> getItem(int position) {
			// Returns null when the list is empty, so getView leaves the row's text unset.
			if(items.size()>0){
				return items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}

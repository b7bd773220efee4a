/*
 * Shows one order's details, picked by the order code and order type passed in the intent, and
 * lets the user act on it. initViews binds the views, sets which sections and labels suit the
 * order type, and then calls loadOrderDetails. getOrderDetailsResult parses the reply and fills
 * the text fields. It also picks which action buttons and time rows are shown from the order
 * state, and it stores orderId, paySn and the electronic code list for the click handlers.
 * Cancelling goes through a confirm dialog, then cancelOrder, then cancelOrderResult, which
 * reloads the details when it succeeds.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.EleCodeAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.DownTime;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for all six action buttons. The invoice row gets its own anonymous
 * listener instead.
 */
public class OrderTicketDetailsActivity extends CommonActivity implements View.OnClickListener{
	private RecyclerView identityRecycler;
	private RelativeLayout identityLayout;

	private Context context;

	/**
	 * orderSn and orderType are read from the intent once in initViews. orderSn is reused for the
	 * details request, for cancelling and for the evaluate screen. orderType decides the layout
	 * and which response keys are read.
	 */
	private String orderSn;
	/**
	 * orderId and paySn are set only from a details response. Until the first response arrives
	 * they are null, and the pay, refund and invoice handlers would pass null on.
	 */
	private String orderId;
	private String orderType;
	private String paySn;

	/**
	 * Holds the maps shown in the electronic code popup. It starts as an empty list and is
	 * replaced only when a response carries a usable eleList value.
	 */
	private List<HashMap<String,Object>> eleList;

	private TextView orderStateText;

	private TextView nameText;
	private TextView typeNameText;
	private TextView carTypeText;
	private TextView priceText;
	private TextView sumText;
	private TextView dateNameText;
	private TextView dateText;
	private TextView wayNameText;
	private TextView wayText;
	private TextView contactsNameText;
	private TextView contactsPhoneText;
	private TextView addressText;
	private TextView carNameText;
	private TextView carPhoneText;
	private TextView carWeixinText;
	private TextView brandText;
	private TextView carNumberText;
	private TextView capacityText;

	private TextView noticeTitleText;
	private TextView gardenTimeNameText;
	private TextView gardenTimeText;
	private TextView gardenAddressNameText;
	private TextView gardenAddressText;
	private TextView gardenWayNameText;
	private TextView gardenWayText;
	private TextView ticketTimeNameText;
	private TextView ticketTimeText;
	private TextView ticketAddressNameText;
	private TextView ticketAddressText;

	private TextView orderNumberText;
	private TextView createTimeText;
	private LinearLayout payTimeLayout;
	private TextView payTimeText;
	private LinearLayout closeTimeLayout;
	private TextView closeTimeText;
	private LinearLayout completeTimeLayout;
	private TextView completeTimeText;
	private LinearLayout payWayLayout;
	private TextView payWayText;
	private TextView allPriceText;

	private LinearLayout typeLayout;
	private LinearLayout dateLayout;
	private LinearLayout wayLayout;
	private LinearLayout addressLayout;
	private LinearLayout carContentLayout;
	private LinearLayout carLayout;
	private LinearLayout noticeLayout;

	private Button cancelOrderButton;
	private Button goPayButton;
	private Button salesBackButton;
	private Button orderCodeButton;
	private Button evaluateButton;
	private Button vipReserveButton;

	//发票
	private RelativeLayout invoiceContainer;
	private TextView invoiceNameText ;

	/**
	 * 获取订单详情数据，并处理
	 * @param entity
	 */
	@InHttp(1059)
	public void getOrderDetailsResult(ResponseEntity entity) {
		// Closes the progress dialog that loadOrderDetails opened, before any parsing, so it also
		// closes on the failure path.
		dismissProDialog();
		Log.e("TAG","entity===="+entity);
		// Status 1 or empty content counts as failure and toasts entity.getText(). Any other status
		// with content is parsed as the order map.
		if (entity.getStatus() != 1 && !TextUtils.isEmpty(entity.getContent())) {
			// The content is converted to a map and cast unchecked. If the conversion gives null,
			// nothing on the page changes and no message is shown.
			HashMap<String,Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
			if (data != null) {
				// String concatenation turns a missing key into the text "null" rather than a null
				// reference. That is why the check below compares against "null".
				String		orderState   = "" + data.get("orderState");
				orderId = "" + data.get("orderId");
				paySn = "" + data.get("paySn");
				if(orderState!=null&&!"".equals(orderState)&&!"null".equals(orderState)){
					int orderStateInt				 = Integer.parseInt(orderState);
					// Only states 1, 5 and 6 set the buttons and time rows. Any other value shows
					// a toast, but the order fields below are still filled in.
					switch (orderStateInt){
						// In the unpaid state the only actions are cancel and pay. The pay, close,
						// complete and payment method rows are all hidden because none of them
						// apply yet.
						case 1:	//未付款
							orderStateText.setText("未付款");
							cancelOrderButton.setVisibility(View.VISIBLE);
							goPayButton.setVisibility(View.VISIBLE);
							salesBackButton.setVisibility(View.GONE);
							orderCodeButton.setVisibility(View.GONE);
							evaluateButton.setVisibility(View.GONE);
							payTimeLayout.setVisibility(View.GONE);
							closeTimeLayout.setVisibility(View.GONE);
							completeTimeLayout.setVisibility(View.GONE);
							payWayLayout.setVisibility(View.GONE);
							break;
						// In the completed state the pay time, completion time and payment method
						// rows are shown. Whether evaluate, refund and the reservation button
						// appear depends on flags in the response.
						case 5:		//已完成
							orderStateText.setText("已完成");
							payTimeLayout.setVisibility(View.VISIBLE);
							closeTimeLayout.setVisibility(View.GONE);
							completeTimeLayout.setVisibility(View.VISIBLE);
							payWayLayout.setVisibility(View.VISIBLE);
							cancelOrderButton.setVisibility(View.GONE);
							goPayButton.setVisibility(View.GONE);
							// Charter orders, type "2", never show the electronic code button,
							// even when the order is completed.
							if("2".equals(orderType)){
								orderCodeButton.setVisibility(View.GONE);
							}else{
								orderCodeButton.setVisibility(View.VISIBLE);
							}
							//1、看指定票是否可以评价
							if("0".equals(""+data.get("commentStatus"))){				//能评价
								evaluateButton.setVisibility(View.VISIBLE);
							}else{															//不能评价
								evaluateButton.setVisibility(View.GONE);
							}
							//2、看是不是可以申请退款
							if("0".equals(""+data.get("isApplyRefund"))){
								salesBackButton.setVisibility(View.VISIBLE);
							}else{
								salesBackButton.setVisibility(View.GONE);
							}
							//出现领卡逻辑
							if("1".equals((String)data.get("isvCoupon"))){
								evaluateButton.setVisibility(View.GONE);//隐藏评价按钮
								vipReserveButton.setVisibility(View.VISIBLE);
								if("1".equals((String)data.get("isShowVcard"))){
									vipReserveButton.setEnabled(true);
								}else{
									vipReserveButton.setEnabled(false);
								}
							}
							break;
						// In the cancelled state every action button is hidden and only the close
						// time row is shown. That row is filled from finishTime below.
						case 6: //已取消
							cancelOrderButton.setVisibility(View.GONE);
							goPayButton.setVisibility(View.GONE);
							salesBackButton.setVisibility(View.GONE);
							orderCodeButton.setVisibility(View.GONE);
							evaluateButton.setVisibility(View.GONE);
							payTimeLayout.setVisibility(View.GONE);
							closeTimeLayout.setVisibility(View.VISIBLE);
							completeTimeLayout.setVisibility(View.GONE);
							payWayLayout.setVisibility(View.GONE);
							orderStateText.setText("已取消");
							break;
						default:
							Toast.makeText(context, "订单状态返回不对!", Toast.LENGTH_SHORT).show();
							break;
					}
				}

				// These fields apply to every order type. Each value is concatenated, so a missing
				// key shows up on screen as "null"; for example, a missing moneyPrice shows
				// "¥null".
				nameText.setText("" + data.get("productName"));
				priceText.setText("¥" + data.get("moneyPrice"));
				sumText.setText("x" + data.get("moneyCount"));
				contactsNameText.setText("" + data.get("name"));
				contactsPhoneText.setText("" + data.get("mobile"));
				orderNumberText.setText("" + data.get("orderSn"));
				createTimeText.setText("" + data.get("createTime"));
				// The close time and completion time rows both read finishTime. States 5 and 6
				// each show only one of the two rows.
				closeTimeText.setText("" + data.get("finishTime"));
				completeTimeText.setText("" + data.get("finishTime"));
				payWayText.setText("" + data.get("paymentName"));
				payTimeText.setText("" + data.get("payTime"));
				allPriceText.setText("¥" + data.get("orderMoney"));

				// The ticket values go into the notice rows whose labels initViews set for type
				// "1": restaurant address, validity, usage time, usage rules and refund rules. The
				// garden field names do not match the content here, so go by the labels.
				if ("1".equals(orderType)) {			//票券
					gardenTimeText.setText("" + data.get("sellerAddress"));
					gardenAddressText.setText("" + data.get("validityTime"));
					gardenWayText.setText("" + data.get("useTime"));
					ticketTimeText.setText("" + data.get("useRegulations"));
					ticketAddressText.setText("" + data.get("refundRegulations"));
				} else if ("2".equals(orderType)) {	//包车
					carTypeText.setText("" + data.get("carType"));
					typeNameText.setText("" + data.get("seatNum"));
					dateText.setText("" + data.get("etUserTime"));
					wayText.setText("" + data.get("openTime"));
					addressText.setText("" + data.get("boradingAddress"));
					carNameText.setText("" + data.get("ownerName"));
					carPhoneText.setText("" + data.get("ownerMobile"));
					carWeixinText.setText("" + data.get("wechatNum"));
					brandText.setText("" + data.get("carBand"));
					carNumberText.setText("" + data.get("pleteNumber"));
					capacityText.setText("" + data.get("suitcaseNum"));
				} else if("3".equals(orderType)) {			//一日游
					typeNameText.setText("" + data.get("productGoodsName"));
					dateText.setText("" + data.get("etUserTime"));
					wayText.setText("" + data.get("etEnterWay"));
					gardenTimeText.setText("" + data.get("operateTime"));
					gardenAddressText.setText("" +data.get("etEnterAddress"));
					gardenWayText.setText("" +data.get("etEnterWay"));
					ticketTimeText.setText("" + data.get("etTicketTime"));
					ticketAddressText.setText("" + data.get("etTicketAddress"));
					//身份证号
					String idStr=(String)data.get("idCards");
					if(!TextUtils.isEmpty(idStr)){
						identityLayout.setVisibility(View.VISIBLE);
						String[] split = idStr.split(",");
						List<String> idList = new ArrayList<>(Arrays.asList(split));
						// Vertical scrolling is turned off for this list, so its rows are laid out
						// in full and scroll with the rest of the page.
						LinearLayoutManager layout = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false) {
							@Override
							public boolean canScrollVertically() {
								return false;
							}
						};
						identityRecycler.setLayoutManager(layout);
						identityRecycler.setAdapter(new AdapterRecycler<String>(R.layout.item_detail_identity,idList) {
							@Override
							public void convert(ViewHolderRecycler holder, String idCard, int position) {
								holder.setText3(R.id.tv_identity, idCard);
							}
						});
					}
				}
				// The list is replaced only when the value is non-null and its text is neither
				// "true" nor empty. Otherwise the list from before is kept, which is the empty
				// list from initViews or a list from an earlier load.
				if(!"true".equals(""+data.get("eleList"))&&!"".equals(""+data.get("eleList"))&&data.get("eleList")!=null){
					eleList	 = (List<HashMap<String, Object>>)data.get("eleList");
				}

				//显示发票逻辑
				if("1".equals((String)data.get("isShowInvoice"))){ //显示之后再进行操作
					invoiceContainer.setVisibility(View.VISIBLE);
					invoiceNameText.setText((String)data.get("invoiceTypeName"));//设置发票类型
					// The click listener is attached only when isNeedInvoice is "1". Once attached
					// it is never removed, so it stays after later reloads.
					if("1".equals((String)data.get("isNeedInvoice"))) { //判断是否可点击修改
						invoiceContainer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The invoice screen gets this order's orderId, plus the fixed
								// value "3" for both orderType and entranceType.
								Intent intent=new Intent(context,ReceiptDetailActivity.class);
								intent.putExtra("orderId",orderId);
								intent.putExtra("orderType","3");
								intent.putExtra("entranceType","3");
								startActivity(intent);
							}
						});
					}
				}
			}
		} else {
			// Reached when the status is 1 or the content is empty. The message comes from
			// entity.getText(), not from the content.
			Toast.makeText(this,entity.getText(),Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void initViewHandle() {
		// initViewHandle just calls initViews, which does all the setup.
		initViews();
	}

	/**
	 * 初始化View，以及相关数据
	 */
	public void initViews() {
		// The activity itself is kept as the Context. It is used later for toasts, intents and the
		// popup inflater, including inside the anonymous listeners.
		context = this;

		orderStateText = (TextView) findViewById(R.id.tv_order_states);
		LinearLayout payTimeContainer=(LinearLayout)findViewById(R.id.ll_pay_time);
		DownTime payTimeCountDown=(DownTime)findViewById(R.id.pay_time);
		nameText = (TextView) findViewById(R.id.tv_name);
		typeNameText = (TextView)findViewById(R.id.tv_type_name);
		carTypeText = (TextView)findViewById(R.id.tv_car_type);
		priceText = (TextView)findViewById(R.id.tv_price);
		sumText = (TextView)findViewById(R.id.tv_sum);
		dateNameText = (TextView)findViewById(R.id.tv_date_name);
		dateText = (TextView)findViewById(R.id.tv_date);
		wayNameText = (TextView)findViewById(R.id.tv_way_name);
		wayText = (TextView)findViewById(R.id.tv_way);
		contactsNameText = (TextView)findViewById(R.id.tv_contacts_name);
		contactsPhoneText = (TextView)findViewById(R.id.tv_contacts_phone);
		addressLayout = (LinearLayout)findViewById(R.id.ll_address);
		addressText = (TextView)findViewById(R.id.tv_address);
		carContentLayout = (LinearLayout)findViewById(R.id.ll_car_content);
		carNameText = (TextView)findViewById(R.id.tv_car_name);
		carPhoneText = (TextView)findViewById(R.id.tv_car_phone);
		carWeixinText = (TextView)findViewById(R.id.tv_car_weixin);
		carLayout = (LinearLayout)findViewById(R.id.ll_car);
		brandText = (TextView)findViewById(R.id.tv_brand);
		carNumberText = (TextView)findViewById(R.id.tv_car_number);
		capacityText = (TextView)findViewById(R.id.tv_capacity);

		noticeLayout = (LinearLayout)findViewById(R.id.ll_notice);
		noticeTitleText = (TextView)findViewById(R.id.tv_notice_title);
		gardenTimeNameText = (TextView)findViewById(R.id.tv_garden_time_name);
		gardenTimeText = (TextView)findViewById(R.id.tv_garden_time);
		gardenAddressNameText = (TextView)findViewById(R.id.tv_garden_address_name);
		gardenAddressText = (TextView)findViewById(R.id.tv_garden_address);
		gardenWayNameText = (TextView)findViewById(R.id.tv_garden_way_name);
		gardenWayText = (TextView)findViewById(R.id.tv_garden_way);
		ticketTimeNameText = (TextView)findViewById(R.id.tv_ticket_time_name);
		ticketTimeText = (TextView)findViewById(R.id.tv_ticket_time);
		ticketAddressNameText = (TextView)findViewById(R.id.tv_ticket_address_name);
		ticketAddressText = (TextView)findViewById(R.id.tv_ticket_address);

		orderNumberText = (TextView)findViewById(R.id.tv_order_number);
		createTimeText = (TextView)findViewById(R.id.tv_create_time);
		TextView closeTimeNameText=(TextView)findViewById(R.id.tv_close_time_name);
		closeTimeLayout = (LinearLayout)findViewById(R.id.ll_close_time);
		closeTimeText = (TextView)findViewById(R.id.tv_close_time);
		completeTimeLayout = (LinearLayout)findViewById(R.id.ll_complete_time);
		payTimeLayout = (LinearLayout)findViewById(R.id.ll_paytime);
		payTimeText = (TextView)findViewById(R.id.tv_pay_time);
		completeTimeText = (TextView)findViewById(R.id.tv_complete_time);
		payWayLayout = (LinearLayout)findViewById(R.id.ll_pay_way);
		payWayText = (TextView)findViewById(R.id.tv_pay_way);
		allPriceText = (TextView)findViewById(R.id.tv_allprice);

		cancelOrderButton = (Button) findViewById(R.id.bt_cancel_order);
		goPayButton = (Button) findViewById(R.id.bt_gopay);
		salesBackButton = (Button) findViewById(R.id.bt_salesback);
		orderCodeButton = (Button) findViewById(R.id.bt_ordercode);
		evaluateButton = (Button) findViewById(R.id.bt_evaluate);
		vipReserveButton = (Button) findViewById(R.id.bt_vip_reserve);

		typeLayout = (LinearLayout)findViewById(R.id.ll_type);
		dateLayout = (LinearLayout)findViewById(R.id.ll_date);
		wayLayout = (LinearLayout)findViewById(R.id.ll_way);

		invoiceContainer=(RelativeLayout)findViewById(R.id.rl_invoice_container);
		// The invoice row is hidden until a details response asks for it.
		invoiceContainer.setVisibility(View.GONE);
		invoiceNameText=(TextView)findViewById(R.id.tv_invoice_name);
		identityLayout = (RelativeLayout) findViewById(R.id.rl_identity);
		identityRecycler = (RecyclerView) findViewById(R.id.recycler_identity);

		setActionBarTitle("订单详情");
		cancelOrderButton.setOnClickListener(this);
		goPayButton.setOnClickListener(this);
		salesBackButton.setOnClickListener(this);
		orderCodeButton.setOnClickListener(this);
		evaluateButton.setOnClickListener(this);
		vipReserveButton.setOnClickListener(this);

		// Because the list starts empty, tapping the code button before any response opens a popup
		// with no rows.
		eleList = new ArrayList<HashMap<String, Object>>();

		// loadOrderDetails is called only inside this branch. If getIntent returns null, no
		// request is sent and the progress dialog never opens.
		if (getIntent() != null) {
			Intent intent = getIntent();
			orderSn = intent.getStringExtra("orderCode");
			orderType = intent.getStringExtra("orderType");

			// Type "1" hides the type, date, way, address and car sections, and shows the notice
			// block labelled for ticket purchases. Types other than 1, 2 and 3 keep the layout
			// defaults and still load.
			if ("1".equals(orderType)) {
				typeLayout.setVisibility(View.GONE);
				dateLayout.setVisibility(View.GONE);
				wayLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				carContentLayout.setVisibility(View.GONE);
				carLayout.setVisibility(View.GONE);
				noticeLayout.setVisibility(View.VISIBLE);
				noticeTitleText.setText("购买须知");
				gardenTimeNameText.setText("餐厅地址:");
				gardenAddressNameText.setText("有效期:");
				gardenWayNameText.setText("使用时间:");
				ticketTimeNameText.setText("使用规则:");
				ticketAddressNameText.setText("退订规则:");
			} else if ("2".equals(orderType)) {
				typeLayout.setVisibility(View.VISIBLE);
				dateLayout.setVisibility(View.VISIBLE);
				wayLayout.setVisibility(View.VISIBLE);
				carTypeText.setVisibility(View.VISIBLE);
				dateNameText.setText("用车日期:");
				wayNameText.setText("出发时间:");
				addressLayout.setVisibility(View.VISIBLE);
				carContentLayout.setVisibility(View.VISIBLE);
				carLayout.setVisibility(View.VISIBLE);
				noticeLayout.setVisibility(View.GONE);
			} else if ("3".equals(orderType)) {
				typeLayout.setVisibility(View.VISIBLE);
				dateLayout.setVisibility(View.VISIBLE);
				wayLayout.setVisibility(View.VISIBLE);
				carTypeText.setVisibility(View.GONE);
				dateNameText.setText("游玩日期:");
				wayNameText.setText("入园方式:");
				addressLayout.setVisibility(View.GONE);
				carContentLayout.setVisibility(View.GONE);
				carLayout.setVisibility(View.GONE);
				noticeLayout.setVisibility(View.VISIBLE);
				noticeTitleText.setText("入园须知");
				gardenTimeNameText.setText("入园时间:");
				gardenAddressNameText.setText("入园地点:");
				gardenWayNameText.setText("入园方式:");
				ticketTimeNameText.setText("取票时间:");
				ticketAddressNameText.setText("取票地点:");
			}
			loadOrderDetails();
		}
	}

	/**
	 * Sends a JSON body with orderSn and orderType. It is called from initViews and again after a
	 * cancel succeeds, so the buttons match the new state. The progress dialog it opens is closed
	 * in getOrderDetailsResult.
	 */
	public void loadOrderDetails() {
		showProDialo("正在获取信息...");
		JsonObject obj = new JsonObject();
		obj.addProperty("orderSn",orderSn);
		obj.addProperty("orderType",orderType);
		MyApplication.instance.http.request(this).getTicketOrderDetails(obj.toString());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_ticket_details;
	}

	@Override
	public void onClick(View v) {
		// Handles taps from the six action buttons. It uses orderId, paySn and eleList as the last
		// details response left them.
		switch(v.getId()){
			case R.id.bt_cancel_order:							//取消订单
				showConfirmDialog("您是否要取消订单?", "",
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								// The cancel request is sent before the confirm dialog closes.
								// memberId is not declared in this class.
								cancelOrder(orderSn, memberId);
								sweetAlertDialog.dismissWithAnimation();
							}
						},"取消","确定取消");
				break;
			case R.id.bt_gopay:									//去支付
				// The payment screen gets paySn under the key "ordersSn", not orderSn, plus a
				// fixed goodstype of "2".
				Intent intentGoPay = new Intent(context, PaymentActivity.class);
				intentGoPay.putExtra("ordersSn", paySn);
				intentGoPay.putExtra("goodstype", "2");
				startActivity(intentGoPay);
				break;
			case R.id.bt_salesback:								//退货
				// The refund screen gets orderId and a fixed deliverWay of "2".
				Intent intentSalesBack = new Intent(context, ShoppingDrawbackActivity.class);
				intentSalesBack.putExtra("orderId", orderId);
				intentSalesBack.putExtra("deliverWay", "2");
				startActivity(intentSalesBack);
				break;
			case R.id.bt_ordercode:								//电子码
				// Shows whatever eleList holds right now, so the result depends on whether a
				// details response has arrived.
				showEleCodeDialog(eleList);
				break;
			case R.id.bt_evaluate:								//评价
				// The evaluate screen gets orderSn under the key "ordersSn", along with orderType.
				Intent intentEvaluate = new Intent(context, AssessActivity.class);
				intentEvaluate.putExtra("ordersSn", orderSn);
				intentEvaluate.putExtra("orderType",orderType);
				startActivity(intentEvaluate);
				break;
			case R.id.bt_vip_reserve:							//体验预约
				// The reservation screen is opened with no extras.
				startActivity(new Intent(context, VExperienceBooking.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the codes in a full-width popup anchored to the top of the window. The popup is
	 * created as focusable, and only the cancel image dismisses it in this code. The adapter is
	 * set only when the list has items, so a null or empty list gives an empty popup.
	 */
	public void showEleCodeDialog(List<HashMap<String,Object>> codeList) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_electroniccode, null);
		ListView codeListView = (ListView) contentView.findViewById(R.id.code_listview);
		ImageView cancelImage = (ImageView) contentView.findViewById(R.id.iv_cancel);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(contentView);
		cancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		if (codeList != null && codeList.size() > 0) {
			codeListView.setAdapter(new EleCodeAdapter(codeList));
		}
		// The popup's own content view is used as the anchor for showAtLocation. Only its window
		// token is needed together with the gravity and offsets.
		popupWindow.showAtLocation(contentView, Gravity.TOP, 0, 0);
	}

	/**
	 * 显示一个对话框（取消订单）
	 */
	public void showConfirmDialog(String title, String text, SweetAlertDialog.OnSweetClickListener listener, String cancelButton, String confirmButton) {
		// Any open dialog and any showing pDialog are closed first, so only one confirm dialog is
		// on screen at a time.
		dismissDialog();
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		pDialog = new SweetAlertDialog(this);
		// The cancel button only dismisses the dialog. The confirm button runs the caller's
		// listener, which for cancelling an order sends the request and then dismisses the dialog.
		pDialog.setTitleText(title).setContentText(text).setCancelText(cancelButton).setConfirmText(confirmButton).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismissWithAnimation();
			}
		}).setConfirmClickListener(listener).show();
	}

	/**
	 * 取消订单的请求
	 * @param ordersSn
	 * @param memberId
	 */
	public void cancelOrder(String ordersSn, String memberId) {
		// The request body sends the order code under "ordersSn", together with memberId. The
		// reply is handled by cancelOrderResult, which closes this progress dialog.
		showProDialo("正在取消订单...");
		JsonObject obj = new JsonObject();
		obj.addProperty("ordersSn", ordersSn);
		obj.addProperty("memberId",memberId);
		MyApplication.instance.http.request(this).orderCancel(obj.toString());
	}

	/**
	 * 取消订单的数据处理
	 * @param entity
	 */
	@InHttp(1009)
	public void cancelOrderResult(ResponseEntity entity){
		// The raw content is logged before any checks, so empty replies are logged too.
		Log.d("post", "网络请求的数据：" + entity.getContent());
		dismissProDialog();
		// Failure is status 1 or empty content, and it shows entity.getText(). On success the
		// content itself is shown as the message, and then the details are fetched again so the
		// state and buttons update.
		if(entity.getStatus()==1||"".equals(entity.getContent())||TextUtils.isEmpty(entity.getContent())){
			Toast.makeText(this,entity.getText(),Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this,entity.getContent(),Toast.LENGTH_SHORT).show();
			loadOrderDetails();
		}
	}
}

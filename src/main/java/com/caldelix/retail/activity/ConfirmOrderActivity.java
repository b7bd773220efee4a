/*
 * Runs the order confirmation screen. It loads the member's addresses and picks one, then asks for
 * an order preview and shows it as seller groups with totals and freight. The preview request is
 * for a single product, a cart or a promotion, chosen by the "detailType" and "type" extras.
 * Invoices picked per seller in ReceiptDetailsActivity collect in receiptList; the pay button
 * checks receiver phones, serializes a ReceverInfoListEntity and submits it. Every network reply
 * reaches result by key, so the order is address list, then confirm, then commit, then
 * PaymentActivity. addressId, productGoodsId and totalAmount are set by earlier replies and read
 * by later requests.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ConfirmOrderAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.AddressListBean;
import com.caldelix.retail.entity.ConfirmOrderEntity;
import com.caldelix.retail.entity.OrderConfirmEntity;
import com.caldelix.retail.entity.ReceiptBean;
import com.caldelix.retail.entity.ReceverInfoListEntity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.ManageReceivingAddressActivity;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter calls back into onSellerSelected through the onItemClick interface when a seller row
 * asks for an invoice.
 */
public class ConfirmOrderActivity extends CommonActivity implements ConfirmOrderAdapter.onItemClick{

	private ExpandableListView expandableListView;
	private TextView freight_tv, total_tv, immediate_payment_tv, consignee_tv, phone_number_tv, delivery_address_tv;
	private LinearLayout shipping_address_ll;
	private Button address_bt;
	/**
	 * Replaced by each confirmation reply and handed to the adapter with setSellerList, so the
	 * adapter and the pay-button check read the same groups.
	 */
	List<ConfirmOrderEntity.SellerProductListBean> sellerProductList;
	/**
	 * Scratch list that the loops reassign, so after any loop it holds the last seller's products;
	 * the empty-address branch of result reads it in that state.
	 */
	List<ConfirmOrderEntity.SellerProductListBean.ProductListBean> productList;
	private ConfirmOrderAdapter confirmOrderAdapter;
	private ConfirmOrderEntity confirmOrderEntity;
	private int groupCount;
	private String totalAmount;
	private String orderType ;
	private String detailType ;
	private String saleInfo ;
	private String cartIds ;
	private String receiverName;
	private String addressId;
	private String receiverPhone;
	private String receiverAddress;
	private View footer;
	/**
	 * Read from the launch extras only in the address reply; Bundle.getInt gives 0 when the extra
	 * is absent, and the cart path never reads it.
	 */
	private int productGoodsId;
	/**
	 * Taken from the launch intent; every request reads only element 0 for distribution mode,
	 * product and seller.
	 */
	List<OrderConfirmEntity> productInfos;
	ReceverInfoListEntity receiverInfoEntity;
	private List<ReceverInfoListEntity.ReceverInfoListBean> receiverInfoList;
	List<AddressListBean> addressList;
	
	private String paySn;
	/**
	 * Invoices chosen per seller; onActivityResult keeps at most one per getPos value by replacing
	 * an older entry.
	 */
	private List<ReceiptBean>receiptList;
	private TextView postage_tv;
	private String invoice_text;
	private String addressState;
	private View v1;
	@Override
	public int getLayoutId() {
		return R.layout.confirm_order_activity;
	}

	private void initViews() {
		expandableListView = (ExpandableListView) findViewById(R.id.elv_order_list);
		freight_tv = (TextView) findViewById(R.id.tv_freight);
		total_tv = (TextView) findViewById(R.id.tv_total);
		immediate_payment_tv = (TextView) findViewById(R.id.tv_immediate_payment);
		consignee_tv = (TextView) findViewById(R.id.tv_consignee);
		phone_number_tv = (TextView) findViewById(R.id.tv_phone_number);
		delivery_address_tv = (TextView) findViewById(R.id.textView41);
		shipping_address_ll = (LinearLayout) findViewById(R.id.ll_shipping_address);
		address_bt = (Button) findViewById(R.id.bt_address);
		v1 = findViewById(R.id.v1);

	}
	/**
	 * Builds one receiver entry per invoice from receiptList, merged with that seller's note, name
	 * and phone from the adapter. Sellers without an invoice are then added bare, and the result
	 * is posted as JSON.
	 */
	private void commitOrder2() {
		showProDialo();
		// Cleared first so a second tap on pay does not send the entries from the previous attempt
		// twice.
		receiverInfoList.clear();
		receiverInfoEntity.setCartIds(cartIds);
		receiverInfoEntity.setDistributionType(productInfos.get(0).getDistributionMode());
		receiverInfoEntity.setOrderType(orderType);
		receiverInfoEntity.setMemberId(memberId);
		receiverInfoEntity.setInvoiceStatus("0");
		receiverInfoEntity.setSource("3");
		receiverInfoEntity.setAddressId(addressId);
		// Order types "0" and "2" carry one product, so its count, goods id, product id and shop
		// id go on the top-level entity; for other types these stay unset.
		if("0".equals(orderType)||"2".equals(orderType))
		{
			receiverInfoEntity.setNumber(""+productInfos.get(0).getTotalCount());
			receiverInfoEntity.setProductGoodsId(""+productGoodsId);
			receiverInfoEntity.setProductId(""+productInfos.get(0).getProductDetails().get(0).getId());
			receiverInfoEntity.setSellerId(""+productInfos.get(0).getShopid());
		}
		if(receiptList!=null&&receiptList.size()>0)
		{
			for(int i=0;i<receiptList.size();i++)
			{
				ReceverInfoListEntity.ReceverInfoListBean receverInfoListBean = new ReceverInfoListEntity.ReceverInfoListBean();
				ReceverInfoListEntity.ReceverInfoListBean.OrdersInvoicesInfoBean ordersInvoicesInfoBean = new ReceverInfoListEntity.ReceverInfoListBean.OrdersInvoicesInfoBean();
				ordersInvoicesInfoBean.setAddress(receiptList.get(i).getAddress());
				ordersInvoicesInfoBean.setInvoiceTitle(receiptList.get(i).getInvoiceTitle());
				ordersInvoicesInfoBean.setAddressID(receiptList.get(i).getAddressId());
				ordersInvoicesInfoBean.setBankAccount(receiptList.get(i).getBankAccount());
				ordersInvoicesInfoBean.setBankName(receiptList.get(i).getBankName());
				ordersInvoicesInfoBean.setInvoiceDetail(receiptList.get(i).getInvoiceDetail());
				ordersInvoicesInfoBean.setInvoiceId(receiptList.get(i).getInvoiceId());
				ordersInvoicesInfoBean.setInvoiceNumber(receiptList.get(i).getInvoiceNumber());
				ordersInvoicesInfoBean.setInvoiceTitleType(receiptList.get(i).getInvoiceTitleType());
				ordersInvoicesInfoBean.setInvoiceType(receiptList.get(i).getInvoiceType());
				ordersInvoicesInfoBean.setLabel_flag(receiptList.get(i).getLabel_flag());
				ordersInvoicesInfoBean.setPhone(receiptList.get(i).getPhone());
				ordersInvoicesInfoBean.setSelectedInvoiceType(receiptList.get(i).getSelectedInvoiceType());
				ordersInvoicesInfoBean.setSendAddress(receiptList.get(i).getSendAddress());
				ordersInvoicesInfoBean.setSendPhone(receiptList.get(i).getSendPhone());
				ordersInvoicesInfoBean.setSendName(receiptList.get(i).getSendName());
				ordersInvoicesInfoBean.setEmailText(receiptList.get(i).getEmailText());
				ordersInvoicesInfoBean.setInvoiceFrom(receiptList.get(i).getInvoiceFrom());
				ordersInvoicesInfoBean.setInvoiceTitle(receiptList.get(i).getInvoiceTitle());
				receverInfoListBean.setOrdersInvoicesInfo(ordersInvoicesInfoBean);
				// Matches the invoice's getHotelId against each adapter entry's seller id; with
				// several matches the last one wins, and with none the entry has invoice info but
				// no seller or receiver fields.
				for(int j=0;j<confirmOrderAdapter.getReceiverInfoList().size();j++)
				{
					if (receiptList.get(i).getHotelId().equals(confirmOrderAdapter.getReceiverInfoList().get(j).getSellerId()))
					{
						receverInfoListBean.setMemberWords(confirmOrderAdapter.getReceiverInfoList().get(j).getMemberWords());
						receverInfoListBean.setSellerId(confirmOrderAdapter.getReceiverInfoList().get(j).getSellerId());
						receverInfoListBean.setReceiverPhone(confirmOrderAdapter.getReceiverInfoList().get(j).getReceiverPhone());
						receverInfoListBean.setReceiverName(confirmOrderAdapter.getReceiverInfoList().get(j).getReceiverName());
					}
				}
				receiverInfoList.add(receverInfoListBean);
			}
			// Adapter entries whose seller has no receipt are added without invoice info, so
			// each seller keeps one entry.
			if(receiptList.size()<confirmOrderAdapter.getReceiverInfoList().size())
			{
				for(int i=0;i<confirmOrderAdapter.getReceiverInfoList().size();i++)
				{
					if (hasReceipt(confirmOrderAdapter.getReceiverInfoList().get(i).getSellerId())) continue;
					ReceverInfoListEntity.ReceverInfoListBean receverInfoListBean = new ReceverInfoListEntity.ReceverInfoListBean();
					receverInfoListBean.setMemberWords(confirmOrderAdapter.getReceiverInfoList().get(i).getMemberWords());
					receverInfoListBean.setSellerId(confirmOrderAdapter.getReceiverInfoList().get(i).getSellerId());
					receverInfoListBean.setReceiverName(confirmOrderAdapter.getReceiverInfoList().get(i).getReceiverName());
					receverInfoListBean.setReceiverPhone(confirmOrderAdapter.getReceiverInfoList().get(i).getReceiverPhone());
					receiverInfoList.add(receverInfoListBean);
				}
			}
		}
		else
		{
			for(int i=0;i<confirmOrderAdapter.getReceiverInfoList().size();i++)
			{
				ReceverInfoListEntity.ReceverInfoListBean receverInfoListBean = new ReceverInfoListEntity.ReceverInfoListBean();
				receverInfoListBean.setMemberWords(confirmOrderAdapter.getReceiverInfoList().get(i).getMemberWords());
				receverInfoListBean.setSellerId(confirmOrderAdapter.getReceiverInfoList().get(i).getSellerId());
				receverInfoListBean.setReceiverName(confirmOrderAdapter.getReceiverInfoList().get(i).getReceiverName());
				receverInfoListBean.setReceiverPhone(confirmOrderAdapter.getReceiverInfoList().get(i).getReceiverPhone());
				receiverInfoList.add(receverInfoListBean);
			}
		}
		receiverInfoEntity.setReceverInfoList(receiverInfoList);
		Gson gson = new Gson();
		String ss = gson.toJson(receiverInfoEntity);
		MyApplication.instance.http.with(this).commitOrder(ss);
	}

	/**
	 * Linear scan of receiptList comparing each invoice's getHotelId with the given seller id by
	 * equals.
	 */
	private boolean hasReceipt(Object sellerId) {
		for (ReceiptBean receipt : receiptList) {
			if (receipt.getHotelId().equals(sellerId)) return true;
		}
		return false;
	}

	/**
	 * Must run after initViews, because it binds listeners to the views found there; it also fires
	 * the first request, the address list.
	 */
	private void initData() {
		Intent intent = getIntent();
		receiptList = new ArrayList<>();
		receiverInfoEntity=new ReceverInfoListEntity();
		receiverInfoList = new ArrayList<>();
		orderType = intent.getStringExtra("type");
		cartIds = intent.getStringExtra("cartIds");
		detailType = intent.getStringExtra("detailType");
		saleInfo = intent.getStringExtra("saleInfo");

		Log.e("productId", "---detailType---" + detailType);
		sellerProductList = new ArrayList<>();
		productList = new ArrayList<>();
		// A null extra is not caught here; the confirm methods then return without a request.
		productInfos=(List<OrderConfirmEntity>)getIntent().getSerializableExtra("productInfos");
		address_bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Reuses the activity's own launch Intent, so the address screen also receives
				// every original extra plus "tag" = "1"; request code 101 routes the pick back to
				// onActivityResult.
				intent.setClass(ConfirmOrderActivity.this, ManageReceivingAddressActivity.class);
				intent.putExtra("tag", "1");
				startActivityForResult(intent, 101);
			}});
		// The add-address button stays visible until an address is known; the address reply or the
		// picker swaps it for the filled address block.
		address_bt.setVisibility(View.VISIBLE);
		shipping_address_ll.setVisibility(View.INVISIBLE);
		loadAddressArray(memberId);
		addressList = new ArrayList<>();
		confirmOrderEntity = new ConfirmOrderEntity();
		confirmOrderAdapter = new ConfirmOrderAdapter(this, sellerProductList);
		confirmOrderAdapter.setPriceType(orderType);
		// The footer holds the postage and freight labels; freight_tv is rebound here to the
		// footer's view, so later freight text goes to the footer, not the view found in
		// initViews.
		footer = View.inflate(this, R.layout.footer_confirm_order,null);
		postage_tv = (TextView) footer.findViewById(R.id.tv_postage);
		freight_tv = (TextView) footer.findViewById(R.id.tv_freight);
		confirmOrderAdapter.setOnItemClickListener(this);
		expandableListView.setAdapter(confirmOrderAdapter);
		immediate_payment_tv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// every seller needs a receiver phone unless all products use post type 1
				for(int i=0;i<sellerProductList.size();i++)
				{
					productList = sellerProductList.get(i).getProductList();
					for (int j = 0 ; j<productList.size();j++)
					{
						if(1!=productList.get(j).getPostType()) {
							for (int k = 0; k < confirmOrderAdapter.getReceiverInfoList().size(); k++) {
								if (TextUtils.isEmpty(confirmOrderAdapter.getReceiverInfoList().get(k).getReceiverPhone())) {
									Toast.makeText(getApplicationContext(), "请输入正确的联系方式", Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}
					}
				}
				// detailType "7" selects the promotion variant here, in onActivityResult and in
				// the address reply alike.
				if(!TextUtils.isEmpty(detailType)&&"7".equals(detailType))
				{
					promotionCommitOrder2();
				}
				else
				{
					commitOrder2();
				}
			}});
		expandableListView.addFooterView(footer);
		shipping_address_ll.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				intent.setClass(ConfirmOrderActivity.this, ManageReceivingAddressActivity.class);
				intent.putExtra("tag", "1");

				startActivityForResult(intent, 101);
			}});
		expandableListView.setOnGroupClickListener(null);
		// Returning true consumes group clicks, so groups cannot collapse; the reply handlers
		// expand every group after loading.
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		expandableListView.setGroupIndicator(null);


	}

	/**
	 * Promotion commit: sends the adapter's receiver list as it stands, with no invoice mapping,
	 * empty invoice type and title, and saleInfo from the launch extras.
	 */
	private void promotionCommitOrder2() {
		showProDialo();
		receiverInfoEntity.setCartIds(cartIds);
		receiverInfoEntity.setDistributionType(productInfos.get(0).getDistributionMode());
		receiverInfoEntity.setOrderType(orderType);
		receiverInfoEntity.setMemberId(memberId);
		receiverInfoEntity.setInvoiceStatus("0");
		receiverInfoEntity.setInvoiceType("");
		receiverInfoEntity.setInvoiceTitle("");
		receiverInfoEntity.setSource("3");
		receiverInfoEntity.setAddressId(addressId);
		receiverInfoEntity.setSaleInfo(saleInfo);
		if("0".equals(orderType)||"2".equals(orderType))
		{
			receiverInfoEntity.setNumber(""+productInfos.get(0).getTotalCount());
			receiverInfoEntity.setProductGoodsId(""+productGoodsId);
			receiverInfoEntity.setProductId(""+productInfos.get(0).getProductDetails().get(0).getId());
			receiverInfoEntity.setSellerId(""+productInfos.get(0).getShopid());
		}
		receiverInfoEntity.setReceverInfoList(confirmOrderAdapter.getReceiverInfoList());
		Gson gson = new Gson();
		String ss = gson.toJson(receiverInfoEntity);
		MyApplication.instance.http.with(this).promotionCommitOrder(ss);
	}

	/**
	 * Single-product preview: product, goods id, seller and buy count come from the first entry of
	 * productInfos, plus the current addressId.
	 */
	public void confirmOrder2() {
		showProDialo();
		if(productInfos==null)return;
		JsonObject obj = new JsonObject();
		obj.addProperty("memberId", memberId);
		obj.addProperty("source", "3");
		obj.addProperty("orderType", orderType);
		obj.addProperty("productId", productInfos.get(0).getProductDetails().get(0).getId());
		obj.addProperty("productGoodsId", ""+productGoodsId);
		obj.addProperty("sellerId",  productInfos.get(0).getProductDetails().get(0).getSellerId());
		obj.addProperty("number", productInfos.get(0).getProductDetails().get(0).getBuyCount());
		obj.addProperty("distributionType", productInfos.get(0).getDistributionMode());
		obj.addProperty("addressId", addressId);
		MyApplication.instance.http.with(this).confirmOrder(obj.toString());
	}
	/**
	 * Cart preview: sends cartIds instead of product fields; the rest matches confirmOrder2.
	 */
	public void confirmCartOrder() {
		showProDialo();
		if(productInfos==null)return;
		JsonObject obj = new JsonObject();
		obj.addProperty("memberId", memberId);
		obj.addProperty("source", "3");
		obj.addProperty("orderType", orderType);
		obj.addProperty("distributionType", productInfos.get(0).getDistributionMode());
		obj.addProperty("cartIds", cartIds);
		obj.addProperty("addressId", addressId);
		MyApplication.instance.http.with(this).confirmOrder(obj.toString());
	}
	/**
	 * Same fields as confirmOrder2 plus saleInfo, sent through the promotion confirm call.
	 */
	public void promotionConfirmOrder2() {
		showProDialo();
		if(productInfos==null)return;
		JsonObject obj = new JsonObject();
		obj.addProperty("memberId", memberId);
		obj.addProperty("source", "3");
		obj.addProperty("orderType", orderType);
		obj.addProperty("productId", productInfos.get(0).getProductDetails().get(0).getId());
		obj.addProperty("productGoodsId", ""+productGoodsId);
		obj.addProperty("sellerId",  productInfos.get(0).getProductDetails().get(0).getSellerId());
		obj.addProperty("number", productInfos.get(0).getProductDetails().get(0).getBuyCount());
		obj.addProperty("distributionType", productInfos.get(0).getDistributionMode());
		obj.addProperty("saleInfo", saleInfo);
		obj.addProperty("addressId", addressId);
		MyApplication.instance.http.with(this).promotionConfirmOrder(obj.toString());
	}
	@Override
	public void initViewHandle() {
		// Views must be looked up before initData attaches listeners and the adapter.
		initViews();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101: receiving address picked, 108: invoice details entered
		if(resultCode==RESULT_OK&&requestCode==101){
			// The address screen returns name, phone, address and id extras; an empty name
			// restores the add-address button instead.
			receiverName = data.getStringExtra("name");
			receiverPhone = data.getStringExtra("phone");
			receiverAddress = data.getStringExtra("address");
			addressId = data.getStringExtra("id");
			if(!TextUtils.isEmpty(receiverName)){
				consignee_tv.setText("收件人："+receiverName);
				phone_number_tv.setText(receiverPhone);
				delivery_address_tv.setText("收货地址："+receiverAddress);
				address_bt.setVisibility(View.GONE);
				shipping_address_ll.setVisibility(View.VISIBLE);
			}else{
				address_bt.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ConfirmOrderActivity.this, ManageReceivingAddressActivity.class);
						intent.putExtra("tag", "1");

						startActivityForResult(intent, 101);
					}});
				address_bt.setVisibility(View.VISIBLE);
				shipping_address_ll.setVisibility(View.GONE);
			}



			// Re-requests the preview with the new addressId; productGoodsId keeps the value read
			// in the address reply.
			if(!TextUtils.isEmpty(detailType)&&"7".equals(detailType))
			{
				promotionConfirmOrder2();
			}
			else if(!TextUtils.isEmpty(orderType)&&"0".equals(orderType))
			{
				confirmOrder2();
			}
			else if(!TextUtils.isEmpty(orderType)&&"1".equals(orderType))
			{
				confirmCartOrder();
			}
			else
			{
				confirmOrder2();
			}

		}else if (resultCode == RESULT_OK&&requestCode == 108)
		{
			// A reply without a "receipt" extra leaves invoices unchanged.
			ReceiptBean receiptBean = (ReceiptBean) data.getSerializableExtra("receipt");
			if (receiptBean == null)
			{
				return;
			}
				invoice_text = receiptBean.getInvoiceTitle();
				confirmOrderAdapter.setInvoiceText(invoice_text);
				for(int i=0;i<receiptList.size();i++)
				{

					if(receiptList.get(i).getPos()==receiptBean.getPos())
					{
						receiptList.remove(receiptList.get(i));
					}
				}
				// The new invoice is appended; clearing receiverInfoList and refreshing the
				// adapter lets the next commit rebuild entries that include it.
				receiptList.add(receiptBean);
				receiverInfoList.clear();
				confirmOrderAdapter.notifyDataSetChanged();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@InHttp({1103, 1111, 405, 1117, 1118})
	public void result(ResponseEntity r) {
		dismissProDialog();
		// Status 1 or empty content shows the server text and stops, so no parsing runs on such
		// replies.
		if (r.getStatus() == 1||TextUtils.isEmpty(r.getContent())) {
			Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
			return ;
		}
		try{
			switch (r.getKey()){
				// address list
				case 405:
					addressList= new Gson().fromJson(r.getContent(),new TypeToken<List<AddressListBean>>() {
					}.getType());
					AddressListBean addressBean = new AddressListBean();
					if (addressList.size()>0) {
						// A state "1" address is taken and the loop stops; until then each pass
						// fills from the first address. Example: states [0, 0, 1] show address 0
						// twice, then address 2.
						for (int i=0;i<addressList.size();i++) {
							System.out.println("huhuhuhuhuhu" +addressList.get(i));
							addressBean = addressList.get(i);
							addressState = "" + addressBean.getState();
							if ("1".equals(addressState)) {
								receiverName = addressBean.getReceiverName();
								receiverPhone = addressBean.getMobile();
								receiverAddress = addressBean.getAddAll() + addressBean.getAddressInfo();
								addressId = addressBean.getId();
								System.out.println("sampleusername" + receiverName + "sampleuserphone " + receiverPhone + "sampleuseraddress" + receiverAddress);
								addressId = addressBean.getId();
								consignee_tv.setText("收件人："+receiverName);
								phone_number_tv.setText(receiverPhone);
								delivery_address_tv.setText("收货地址："+receiverAddress);
								address_bt.setVisibility(View.GONE);
								shipping_address_ll.setVisibility(View.VISIBLE);
								break;
							} else {
								receiverName = addressList.get(0).getReceiverName();
								receiverPhone = addressList.get(0).getMobile();
								receiverAddress = addressList.get(0).getAddAll() + addressList.get(0).getAddressInfo();
								addressId = addressList.get(0).getId();
								consignee_tv.setText("收件人："+receiverName);
								phone_number_tv.setText(receiverPhone);
								delivery_address_tv.setText("收货地址："+receiverAddress);
								System.out.println("ddddddname" + receiverName + "dddddphone " + receiverPhone + "dddddaddress" + receiverAddress);
								address_bt.setVisibility(View.GONE);
								shipping_address_ll.setVisibility(View.VISIBLE);

							}
						}
					}else {
						// With no saved addresses, visibility follows the last product checked:
						// post types [1, 2] end with the address block hidden.
						for (int i = 0; i < productList.size(); i++) {
							if (1 == productList.get(i).getPostType()) {
								shipping_address_ll.setVisibility(View.VISIBLE);
								v1.setVisibility(View.VISIBLE);
							} else {
								shipping_address_ll.setVisibility(View.GONE);
								address_bt.setVisibility(View.GONE);
								v1.setVisibility(View.GONE);
							}
						}
					}

					// The same type rules as onActivityResult choose the preview request; only the
					// non-cart paths read productGoodsId from the extras.
					Intent intent = getIntent();
					if (!TextUtils.isEmpty(detailType) && "7".equals(detailType)) {
						productGoodsId = intent.getExtras().getInt("productGoodsId");
						promotionConfirmOrder2();
					} else if (!TextUtils.isEmpty(orderType) && "0".equals(orderType)) {
						productGoodsId = intent.getExtras().getInt("productGoodsId");
						confirmOrder2();
					} else if (!TextUtils.isEmpty(orderType) && "1".equals(orderType)) {
						confirmCartOrder();
					} else {
						productGoodsId = intent.getExtras().getInt("productGoodsId");
						confirmOrder2();
					}
					break;
				// order confirmation
				case 1111:
					// Keys 1111 and 1118 are handled the same way, so a change to one branch
					// likely belongs in both.
					confirmOrderEntity=new Gson().fromJson(r.getContent(), new TypeToken<ConfirmOrderEntity>() {
					}.getType());
					if(!TextUtils.isEmpty(confirmOrderEntity.getMsg())){
						ToastUtil.show(this, confirmOrderEntity.getMsg());
					}
					sellerProductList = confirmOrderEntity.getSellerProductList();
					confirmOrderAdapter.setSellerList(sellerProductList);
					// Kept as a string because it is passed on to PaymentActivity after a commit.
					totalAmount=confirmOrderEntity.getTotalAmount()+"";
					for (int i = 0; i < sellerProductList.size(); i++) {
						productList = sellerProductList.get(i).getProductList();
						for (int j = 0; j < productList.size(); j++) {
							if (1 == productList.get(j).getPostType()) {
								shipping_address_ll.setVisibility(View.VISIBLE);
								v1.setVisibility(View.VISIBLE);
							} else {
								shipping_address_ll.setVisibility(View.GONE);
								address_bt.setVisibility(View.GONE);
								v1.setVisibility(View.GONE);
							}
						}
					}
					if(!TextUtils.isEmpty(orderType)&&"0".equals(orderType)) {
					}
					total_tv.setText("¥" + ("" + totalAmount));
					confirmOrderAdapter.notifyDataSetChanged();
					System.out.println("productAmount"+confirmOrderEntity.getProductAmount());
					// The footer shows the product amount in postage_tv and the logistics fee in
					// freight_tv.
					postage_tv.setText( "¥" + confirmOrderEntity.getProductAmount());
					freight_tv.setText( "¥" + confirmOrderEntity.getLogisticsFee());
					footer.requestLayout();
					// Every seller group is expanded; the consuming group-click listener keeps
					// them open.
					groupCount = sellerProductList.size();
					for (int i = 0; i < groupCount; i++) {
						expandableListView.expandGroup(i);
					}

					break;
				// promotion order confirmation
				case 1118:
					confirmOrderEntity=new Gson().fromJson(r.getContent(), new TypeToken<ConfirmOrderEntity>() {
					}.getType());
					if(!TextUtils.isEmpty(confirmOrderEntity.getMsg())){
						ToastUtil.show(this, confirmOrderEntity.getMsg());
					}
					sellerProductList = confirmOrderEntity.getSellerProductList();
					confirmOrderAdapter.setSellerList(sellerProductList);
					totalAmount=confirmOrderEntity.getTotalAmount()+"";
					for (int i = 0; i < sellerProductList.size(); i++) {
						productList = sellerProductList.get(i).getProductList();
						for (int j = 0; j < productList.size(); j++) {
							if (1 == productList.get(j).getPostType()) {
								shipping_address_ll.setVisibility(View.VISIBLE);
								v1.setVisibility(View.VISIBLE);
							} else {
								shipping_address_ll.setVisibility(View.GONE);
								address_bt.setVisibility(View.GONE);
								v1.setVisibility(View.GONE);
							}
						}
					}
					if(!TextUtils.isEmpty(orderType)&&"0".equals(orderType)) {
					}
					total_tv.setText("¥" + ("" + totalAmount));
					confirmOrderAdapter.notifyDataSetChanged();
					System.out.println("productAmount"+confirmOrderEntity.getProductAmount());
					postage_tv.setText( "¥" + confirmOrderEntity.getProductAmount());
					freight_tv.setText( "¥" + confirmOrderEntity.getLogisticsFee());
					footer.requestLayout();
					groupCount = sellerProductList.size();
					for (int i = 0; i < groupCount; i++) {
						expandableListView.expandGroup(i);
					}

					break;
				// order commit
				case 1117:
					// paySn becomes the text "null" when the key is absent, because of the string
					// concatenation.
					HashMap<String, Object> paySnPara = (HashMap<String, Object>) Handler_Json.jsonToMap(""+r.getContent());
					paySn=""+paySnPara.get("paySn");
					// isPass is true when the server's "isPass" equals Boolean false; that case
					// shows the server text and stops before payment.
					Boolean isPass = paySnPara.get("isPass").equals(false);
					if(isPass) {
						Toast.makeText(ConfirmOrderActivity.this, r.getText(), Toast.LENGTH_SHORT).show();
						receiverInfoList.clear();
						return;
					}
					// Payment gets the pay serial and the totalAmount from the last preview reply.
					Intent intent1 = new Intent();
					intent1.putExtra("goodstype", "1");
					intent1.putExtra("ordersSn", paySn);
					intent1.putExtra("getTotalAmount", totalAmount);
					intent1.putExtra("name1", "商铺商品");
					intent1.setClass(ConfirmOrderActivity.this, PaymentActivity.class);
					startActivity(intent1);
					break;
				// order commit
				case 1103:
					// Same as key 1117 except that receiverInfoList is not cleared on a failed
					// pass.
					HashMap<String, Object> paySnPara2 = (HashMap<String, Object>) Handler_Json.jsonToMap(""+r.getContent());
					paySn=""+paySnPara2.get("paySn");
					Boolean isPass2 = paySnPara2.get("isPass").equals(false);
					if(isPass2) {
						Toast.makeText(ConfirmOrderActivity.this, r.getText(), Toast.LENGTH_SHORT).show();
						return;
					}
					System.out.println("paySn================" + paySn);
					Intent intent2 = new Intent();
					intent2.putExtra("goodstype", "1");
					intent2.putExtra("ordersSn", paySn);
					intent2.putExtra("getTotalAmount", totalAmount);
					intent2.putExtra("name1", "商铺商品");
					intent2.setClass(ConfirmOrderActivity.this, PaymentActivity.class);
					startActivity(intent2);
					break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSellerSelected(int line) {
		Intent intent = new Intent();
		intent.setClass(this,ReceiptDetailsActivity.class);
		intent.putExtra("hotelId", ""+confirmOrderEntity.getSellerProductList().get(line).getSeller().getId());
		intent.putExtra("entranceType", "4");
		intent.putExtra("position",line);
		intent.putExtra("invoiceFrom","3");
		startActivityForResult(intent,108);
	}
	/**
	 * Requests the member's address list; its reply enters result and starts the preview request.
	 */
	public void loadAddressArray(String memberId) {
		showProDialo();
		HashMap<String, Object> map = new HashMap<>();
		map.put("member_id", memberId);
		MyApplication.instance.http.with(this).addressArray(map);
	}

}

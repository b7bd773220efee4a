/*
 * Builds the account page: a twelve-entry shortcut grid, tappable rows for profile, settings,
 * follows, merchants, messages, wallet and card bag, and labels filled in from the server. When
 * the fragment starts while visible and the user is logged in, onStart requests user info at once
 * and requests account info and V-card data 300 ms later. Each request first shows the shared
 * loading dialog. Replies arrive in result, selected by the request keys in its InHttp annotation;
 * result hides the dialog, checks the status header, then updates views, cached preferences and
 * the wallet row's click action. loadingDialog2 is the single dialog that both show methods reuse
 * and that dismissLoadingDialog discards.
 */
package com.caldelix.retail.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.InvoiceManageActivity;
import com.caldelix.retail.activity.MyAttentionActivity;
import com.caldelix.retail.activity.MyScoresActivity;
import com.caldelix.retail.activity.OrderActivity;
import com.caldelix.retail.activity.OrderPackageListActivity;
import com.caldelix.retail.activity.PieOrderActivity;
import com.caldelix.retail.activity.ShoppingOrderActivity;
import com.caldelix.retail.activity.WebViewCommonActivity;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.BaseFragment;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.login.PesonalInfoActivity;
import com.caldelix.retail.login.SettingActivity;
import com.caldelix.retail.setting.CommonInormationActivity;
import com.caldelix.retail.setting.ManageReceivingAddressActivity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterFragmenet extends BaseFragment implements View.OnClickListener {
	private MyGridView gridView;
	private SimpleAdapter gridAdapter;
	private List<Map<String, Object>> gridData;
	private LinearLayout loginLayout;
	private LinearLayout concernLayout;
	private LinearLayout commercialLayout;
	private LinearLayout messageLayout;
	private LinearLayout walletLayout;
	private LinearLayout cardBagLayout;

	private ImageView vIcon;
	private TextView vipText;
    private TextView nameText;
	private TextView cardText;
	private TextView dredgeView;

	private TextView concernNumView;
	private TextView commercialNumView;
	private TextView recommendView;
	private Dialog loadingDialog2;
	private String sellerNumber;
	private String productNumber;
	private String bindingCardNum;
	/**
	 * Holds the text form of the reply value, so an absent value reads "null" rather than null.
	 */
	private String walletStatus;
	private String recommendNumber;
	/**
	 * Keeps the last consumption-card dialog so that a new one can replace it.
	 */
	public SweetAlertDialog sweetDialog = null;
	private TextView turnView;

	/**
	 * Each request shows the loading dialog, then sends a JSON body through an HTTP proxy created
	 * for this fragment; the reply comes back to result.
	 */
	private void openConsWallet() {
		showDefaultLoading();
		JsonElement json = new JsonObject();
		MyApplication.instance.http.create(this).openConsWallet(json.toString());
	}

	private void loadUserInfo() {
		showDefaultLoading();
		JsonObject json = new JsonObject();
		// Every user-info request sends an empty proceedsPhone.
		String proceedsPhone = "";
		json.addProperty("proceedsPhone", proceedsPhone);
		MyApplication.instance.http.create(this).getUserInfo(json.toString());
	}

	private void loadAccountInfo() {
		showDefaultLoading();
		JsonElement json = new JsonObject();
		MyApplication.instance.http.create(this).accountInfo(json.toString());
	}

	private void loadVCard() {
		showDefaultLoading();
		JsonElement json = new JsonObject();
		MyApplication.instance.http.create(this).getvCard(json.toString());
	}



	/**
	 * Must run before initGrid, which attaches click listeners to the layouts found here.
	 */
	private void findViews() {
		loginLayout = (LinearLayout) rootView.findViewById(R.id.account_islogin);
		concernLayout = (LinearLayout) rootView.findViewById(R.id.ll_concern);
		commercialLayout = (LinearLayout) rootView.findViewById(R.id.ll_commercial_tenant);
		messageLayout = (LinearLayout) rootView.findViewById(R.id.ll_message);
		walletLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_wallet);
		cardBagLayout = (LinearLayout) rootView.findViewById(R.id.ll_card_bag);

		cardText = (TextView) rootView.findViewById(R.id.tv_card);
		vIcon = (ImageView) rootView.findViewById(R.id.iv_v_pic);
		vipText = (TextView) rootView.findViewById(R.id.tv_vip);
        nameText = (TextView) rootView.findViewById(R.id.account_item_name);
		concernNumView = (TextView) rootView.findViewById(R.id.tv_concern_num);
		commercialNumView = (TextView) rootView.findViewById(R.id.tv_commercial_num);
		dredgeView = (TextView) rootView.findViewById(R.id.tv_dredge);
		recommendView = (TextView) rootView.findViewById(R.id.recommend_number);
		ImageView accountItemImage = (ImageView) rootView.findViewById(R.id.account_item_image);

		gridView = (MyGridView) rootView.findViewById(R.id.gv_item);

		turnView = (TextView) rootView.findViewById(R.id.account_personal_turn);
	}

	/**
	 * Reuses one Dialog. If it is already showing, the call returns at once, so while requests
	 * overlap only the first message is displayed. The user cannot dismiss this dialog.
	 */
	public void showLoadingMessage(String message) {
		if (loadingDialog2 == null)
			loadingDialog2 = new Dialog(getActivity(), R.style.loading_dialog);
		if (loadingDialog2.isShowing()) {
			return;
		}
		// The content view is inflated on every show, so the message and the animation start
		// fresh.
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);

		ImageView imageView = (ImageView) dialogView.findViewById(R.id.dialog_img);
		TextView textView = (TextView) dialogView.findViewById(R.id.dialog_txt);
		imageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim));

		textView.setText(message);
		loadingDialog2.setCancelable(false);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		loadingDialog2.setContentView(dialogView, layoutParams);
		loadingDialog2.show();

	}

	@Override
	protected void initViews() {
		findViews();
		initGrid();

	}

	/**
	 * Dropping the reference makes the next show build a new Dialog. result calls this on every
	 * reply, so when several requests are pending the first reply already hides the dialog.
	 */
	public void dismissLoadingDialog() {
		if (null != loadingDialog2) {
			loadingDialog2.dismiss();
			loadingDialog2 = null;
		}
	}


	/**
	 * Grid positions follow the order of the arrays in buildGridData, so the switch below must
	 * change together with those arrays.
	 */
	public void initGrid() {
		buildGridData();
		String[] from = { "image", "text" };
		int[] to = { R.id.grideview_img, R.id.text };
		// SimpleAdapter binds each map's "image" value to grideview_img and its "text" value to
		// text, pairing from and to by position.
		gridAdapter = new SimpleAdapter(getContext(), gridData, R.layout.gridview_item, from, to);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					startActivity(new Intent(getActivity(), ShoppingOrderActivity.class));
					break;

				case 1:
					startActivity(new Intent(getActivity(), OrderActivity.class));
					break;

				case 2:
					// Only shows the not-yet-open toast; no screen is started.
					Toast.makeText(getActivity(), "当前功能暂未开放", Toast.LENGTH_LONG).show();
					break;

				case 3:

					Intent bindCard = new Intent(getActivity(), WebViewCommonActivity.class);
					bindCard.putExtra("tag", "4");
					startActivity(bindCard);

					break;

				case 4:

					Intent normalPerson = new Intent(getActivity(), CommonInormationActivity.class);
					startActivity(normalPerson);

					break;

				case 5:
					Intent add = new Intent(getActivity(), ManageReceivingAddressActivity.class);
					startActivity(add);
					break;
				case 6:

					Intent invoce = new Intent(getActivity(), InvoiceManageActivity.class);
					startActivity(invoce);

					break;

				case 7:
					Intent service1 = new Intent(getActivity(), WebViewCommonActivity.class);
					service1.putExtra("tag", "15");
					startActivity(service1);
					break;
				case 8:
					Intent s = new Intent(getActivity(), WebViewCommonActivity.class);
					s.putExtra("tag", "28");
					startActivity(s);
					break;
				case 9:
					Intent allorder = new Intent(getActivity(), OrderPackageListActivity.class);
					startActivity(allorder);
					break;
				case 10:

					startActivity(new Intent(getActivity(), PieOrderActivity.class));

					break;
				case 11:

					startActivity(new Intent(getActivity(), MyScoresActivity.class));

					break;
				default:
					break;
				}

			}
		});
		// walletLayout gets this fragment as its listener, but onClick has no case for it. The
		// wallet row therefore does nothing until result replaces its listener once user info
		// arrives.
		loginLayout.setOnClickListener(this);
		turnView.setOnClickListener(this);
		concernLayout.setOnClickListener(this);
		commercialLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		cardBagLayout.setOnClickListener(this);
	}

	void buildGridData() {
		// image and text are parallel arrays of twelve entries. The loop runs over image.length,
		// so text needs at least as many entries or the loop throws
		// ArrayIndexOutOfBoundsException.
		int[] image = { R.mipmap.wd_icon_f, R.mipmap.wd_icon_d, R.mipmap.wd_icon_e, R.mipmap.wd_icon_g,
				R.mipmap.wd_icon_o, R.mipmap.wd_icon_a, R.mipmap.wd_icon_p, R.mipmap.wd_icon_q, R.mipmap.wd_icon_cl,
				R.mipmap.wd_icon_zhdd, R.mipmap.wd_icon_z, R.mipmap.wd_icon_jf };
		String[] text = { "购物订单", "订房订单", "呼叫订单", "购卡订单", "常住人", "收货地址", "发票信息", "在线客服", "小V在线", "组合订单", "馅饼订单", "积分" };

		gridData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < image.length; i++) {
			// Each cell map holds a drawable resource id under "image" and its label under "text".
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("image", image[i]);
			temp.put("text", text[i]);
			gridData.add(temp);
		}
	}

	// 默认加载框
	public void showDefaultLoading() {
		showLoadingMessage("正在加载...");
	}

	@Override
	protected void loadData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_personal_center;
	}

	@Override
	public void onClick(View v) {
		// Grid taps and, after user info loads, wallet taps have their own listeners; ll_message
		// only shows the not-yet-open toast.
		switch (v.getId()) {
		case R.id.account_personal_turn:
			Intent setability = new Intent(getActivity(), SettingActivity.class);
			startActivity(setability);
			break;
		case R.id.account_islogin:
			Intent p = new Intent(getActivity(), PesonalInfoActivity.class);
			p.putExtra("title", "个人中心");
			startActivity(p);
			break;

		case R.id.ll_concern:
			Intent intent1 = new Intent(getActivity(), MyAttentionActivity.class);
			// tag is sent as an int here (1 for follows, 2 for merchants), unlike the string tags
			// passed to WebViewCommonActivity.
			intent1.putExtra("tag", 1);
			startActivity(intent1);
			break;
		case R.id.ll_commercial_tenant:
			Intent intent2 = new Intent(getActivity(), MyAttentionActivity.class);
			intent2.putExtra("tag", 2);
			startActivity(intent2);
			break;
		case R.id.ll_message:
			Toast.makeText(getActivity(), "当前功能暂未开放", Toast.LENGTH_LONG).show();
			break;
		case R.id.ll_card_bag:
			Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
			intent.putExtra("tag", "2");
			startActivity(intent);
			break;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("mmmmmm", "onStart");
		// Nothing is requested while the fragment is hidden or when checkLoginOrRedirect returns
		// false.
		if(isVisible()){
			if (MyApplication.instance.checkLoginOrRedirect(false, -1)) {
				loadUserInfo();
				// The other two requests run 300 ms later on the main thread; if the loading
				// dialog is still showing then, their own showDefaultLoading calls return without
				// changing it.
				new Handler().postDelayed(() -> {
					loadAccountInfo();
					loadVCard();
				}, 300);
			}
		}
	}

	/**
	 * Receives replies for request keys 11, 506, 998 and 520. Status 1, or a missing or empty
	 * body, gives the network-failure toast; otherwise the body is parsed to a map and handled
	 * only when the "mymhotel-status" header equals "OK".
	 */
	@SuppressWarnings("unchecked")
	@InHttp({ 11, 506, 998, 520 })
	public void result(ResponseEntity r) {
		dismissLoadingDialog();
		if (r.getStatus() == 1) {
			Toast.makeText(getActivity(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else if (r.getContent() != null && r.getContent().length() != 0) {
			@SuppressWarnings("rawtypes")
			HashMap re = (HashMap) Handler_Json.jsonToMap(r.getContent());
			Map<String, Object> headers = r.getHeaders();
			if ("OK".equals(headers.get("mymhotel-status"))) {
				switch (r.getKey()) {
				// 账户中心用户信息
				case 11:
					// The user-info reply caches nickname and callPhone under the "User"
					// preferences.
					ComSharedPreferences.putPreference("User", "nickname", re.get("nickname"));
					ComSharedPreferences.putPreference("User", "callPhone", re.get("callPhone"));

					// Values are joined with "", so a missing key becomes the text "null". That is
					// why recommendNumber is compared with "null" below: for example, a reply
					// without recommendNumber shows a count of 0.
					String openBalance = re.get("openBalance") + "";
					walletStatus = re.get("isSetWallet") + "";
					String isSettingPwd = re.get("isSettingPwd") + "";
					recommendNumber = re.get("recommendNumber") + "";

                    nameText.setText(re.get("nickname") + "");
					if ("".equals(recommendNumber) || recommendNumber.equals("null")) {
						recommendView.setText("引荐人数：" + "0" + "人");
					} else {
						recommendView.setText("引荐人数：" + recommendNumber + "人");
					}

					// Only "0" and "1" change the wallet row; any other value leaves its label and
					// listener as they were.
					if (walletStatus.equals("0")) {
						dredgeView.setText("未开通");
						dredgeView.setTextColor(getResources().getColor(R.color.store_price));
						// For a wallet not yet opened, tapping the row shows the card terms
						// dialog, and confirming starts openConsWallet.
						walletLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showConsumeCardDialog("1. 此卡只可开通一张，无实体卡\n2. 此卡可在所有蓝湾系列酒店\n使用                                       \n3. 此卡可充值，卡内余额仅限消\n费，不得提现、转账             \n4. 拥有蓝湾消费卡的唯一卡号\n",
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetAlertDialog sweetAlertDialog) {
												// This dialog is already showing when
												// openConsWallet calls showDefaultLoading, so that
												// call returns early and this message stays.
												showLoading(false, "正在加载...");
												openConsWallet();
												sweetAlertDialog.dismissWithAnimation();
											}
										});
							}
						});

					} else if (walletStatus.equals("1")) {
						dredgeView.setText("已开通");
						dredgeView.setTextColor(getResources().getColor(R.color.hotel_search_text_choice));
						// Once the wallet is open, tapping the row opens the web screen with tag
						// "3", the same screen a successful card-opening reply opens.
						walletLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent bindCard = new Intent(getActivity(), WebViewCommonActivity.class);
								bindCard.putExtra("tag", "3");
								startActivity(bindCard);
							}
						});
					}

					break;

				case 998:
					String isVcard = (String) re.get("isVcard");
					// Any isVcard other than "0" or "1" leaves the icon and label unchanged, but
					// the value is still written to preferences.
					if ("0".equals(isVcard)) {
						vIcon.setVisibility(View.GONE);
						vipText.setText("V客会会员：未认证");
					} else if ("1".equals(isVcard)) {
						vIcon.setVisibility(View.VISIBLE);
						vipText.setText("V客会会员：已认证");
					}

					ComSharedPreferences.putPreference("User", "isVCard", isVcard);
					break;

				case 506:
					// These values are cast to String and shown as received; the product count
					// goes to the concern label and the seller count to the commercial label.
					sellerNumber = (String) re.get("sellerNumber");
					productNumber = (String) re.get("productNumber");
					bindingCardNum = (String) re.get("bindingCardNum");
					concernNumView.setText(productNumber);
					commercialNumView.setText(sellerNumber);
					cardText.setText(bindingCardNum);

					break;

				case 520:

					// An empty cardCode means opening failed; otherwise the wallet page opens.
					// Either way all three info requests run again, so the wallet status refreshes
					// and the row's listener switches to the opened branch when the server reports
					// "1".
					String isSuccOpenCard = (String) re.get("cardCode");

					if (isSuccOpenCard.equals("")) {
						Toast.makeText(getActivity(), "开通失败，请重新开通", Toast.LENGTH_SHORT).show();
					} else {
						Intent bindCard = new Intent(getActivity(), WebViewCommonActivity.class);
						bindCard.putExtra("tag", "3");
						startActivity(bindCard);
					}

					loadUserInfo();
					loadAccountInfo();
					loadVCard();

					break;

				}
			} else {
				// When the "mymhotel-message" header is present and at least seven characters
				// long, its first seven characters are dropped. Otherwise a generic error is shown.
				String header = (String) headers.get("mymhotel-message");
				String message = (header != null && header.length() >= 7) ? header.substring(7) : "网络请求失败，请检查网络";
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Dismisses any previous card dialog so that only one is on screen, then shows a new dialog
	 * whose only button is a confirm button wired to listen.
	 */
	public void showConsumeCardDialog(String message, SweetAlertDialog.OnSweetClickListener listen) {
		if (sweetDialog != null && sweetDialog.isShowing()) {
			sweetDialog.dismiss();
		}
		sweetDialog = new SweetAlertDialog(getActivity(), 0);
		sweetDialog.setTitleText("消费卡说明").setContentText(message).setConfirmText("我知道了").showCancelButton(false)
				.setConfirmClickListener(listen).show();

	}

	@Override
	public void showLoading(boolean cancel, String msg) {
		if (loadingDialog2 == null)
			loadingDialog2 = new Dialog(getActivity(), R.style.loading_dialog);
		if (loadingDialog2.isShowing()) {
			return;
		}
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);

		ImageView imageView = (ImageView) dialogView.findViewById(R.id.dialog_img);
		TextView textView = (TextView) dialogView.findViewById(R.id.dialog_txt);
		imageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading_anim));

		textView.setText(msg);
		loadingDialog2.setCancelable(cancel);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		loadingDialog2.setContentView(dialogView, layoutParams);
		loadingDialog2.show();
	}

	/**
	 * Confirm listener that only closes its dialog with the exit animation.
	 */
	static class SweetDismissListener implements SweetAlertDialog.OnSweetClickListener {
		@Override
		public void onClick(SweetAlertDialog sweetAlertDialog) {
			sweetAlertDialog.dismissWithAnimation();
		}
	}
}

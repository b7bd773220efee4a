/*
 * Hosts a remote holiday web page in a bridged WebView and carries out the native actions that the
 * page asks for. The page calls the "Js2NativeProxInterface" handler with a JSON command. The
 * command's numeric code chooses a native action: payment, dialing, a date picker, a title, the
 * right-hand menu, a ticket, or a return target. Per-URL title and menu commands are remembered so
 * that stepping back through web history restores them. The back key and toolbar navigation share
 * one rule driven by returnUrl. Two @InHttp result handlers and a broadcast receiver also load or
 * reload pages.
 */
package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.setting.ManageReceivingAddressActivity;
import com.caldelix.retail.setting.TransationDetailActivity;
import com.caldelix.retail.sweetdialog.DayPickerDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.DateUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.webview.WVJBWebView;
import com.caldelix.retail.webview.WVJBWebViewClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * holiday首页使用 获取远程web页面的url
 *
 */
public class WebViewHolidayActivity extends CommonActivity{
	/**
	 * Reloads the current page when a broadcast for the "com.android.mgwaiter.WebMessageReceiver"
	 * action arrives carrying the extra "web" equal to "web"; broadcasts without that extra are
	 * ignored.
	 */
	public class WebMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && "web".equals(intent.getStringExtra("web"))){
				webView.reload();
				Log.e("TAG", "zoule........");
			}

		}
	}

	/**
	 * Registered at most once in initView, guarded by the null check, and unregistered and nulled
	 * in onDestroy.
	 */
	private  WebMessageReceiver messageReceiver;
	private Calendar calendar;
	private WVJBWebView webView;
	/**
	 * Code string of the last bridge command, parsed to an int to choose the action.
	 */
	private String resultCode;
	private Context context;
	private String pendingData;
	private String selectedDate;
	private TextView titleView;
	/**
	 * Back target set by bridge code 1013: "0" means step back in web history, a non-empty URL is
	 * loaded once and then cleared, and null or empty closes the activity.
	 */
	private String returnUrl;
	/**
	 * Maps a page URL to the last 1007 menu command received while that page was showing, so
	 * goBackInHistory can rebuild the right-hand menu.
	 */
	private HashMap myBagParamsByUrl;
	/**
	 * Maps a page URL to the last 1004 title command, used to restore the toolbar title after
	 * going back.
	 */
	private HashMap payParamsByUrl;
	/**
	 * Filled from the comma-separated urls of a type-3 menu each time the image is tapped;
	 * showHolidayCardDialog reads entries 0 to 2.
	 */
	private String[] menuUrls;
	private String  cardOrdersFlag;
	/**
	 * Set by bridge code 1012; after that, setupRightMenu paints the button with v_title_bg
	 * instead of title_bg_80. A menu built before 1012 arrives keeps the old color until
	 * setupRightMenu runs again.
	 */
	private boolean useLightTheme = false;
	boolean hasError;

	/**
	 * Receives the response tagged 732. Status 1 means the request failed. Otherwise a
	 * "mymhotel-status" header of OK loads ONECARDHOME when consCardOrders is "true", and
	 * ONECARDHOMEONE in any other case.
	 */
	@InHttp(732)
	public void GetOrderResult(ResponseEntity responseEntity) {
		Log.d("post", "网络请求的数据：" + responseEntity.getContent());
		if (responseEntity.getStatus() == 1) {

			ToastUtil.showToast(context, "网络请求失败，请检查网络");
			return;
		}
		Log.e("DATA", "entity====" + responseEntity);
		HashMap data = (HashMap) Handler_Json.jsonToMap(
				responseEntity.getContent());
		Log.e("DATA", "data========" + data.toString());

		Map headers = responseEntity.getHeaders();

		if ("OK".equals(headers.get("mymhotel-status"))) {

			cardOrdersFlag = data.get("consCardOrders").toString();
			Log.e("DATA", "cardList========" + cardOrdersFlag);

			if("true".equals(cardOrdersFlag)){
				webView.loadUrl(Constant.ONECARDHOME);
			}else{
				webView.loadUrl(Constant.ONECARDHOMEONE);
			}

		} else {
			// Without a "mymhotel-message" header there is nothing to show, so the failure is
			// silent.
			if (headers.get("mymhotel-message") == null) {
				return;
			}
			String message = headers.get("mymhotel-message").toString();
			ToastUtil.showToast(context, message);
		}

	}

	/**
	 * Receives the response tagged 998: with an OK status header, isVcard "0" loads NOCARD and any
	 * other value loads VCARD; errors follow the same pattern as GetOrderResult.
	 */
	@InHttp(998)
	public void GetVCardResult(ResponseEntity responseEntity) {
		Log.d("post", "网络请求的数据：" + responseEntity.getContent());
		if (responseEntity.getStatus() == 1) {

			ToastUtil.showToast(context, "网络请求失败，请检查网络");
			return;
		}
		Log.e("web", "entity====" + responseEntity);
		HashMap data = (HashMap) Handler_Json.jsonToMap(
				responseEntity.getContent());
		Log.e("DATA", "data========" + data.toString());

		Map headers = responseEntity.getHeaders();

		if ("OK".equals(headers.get("mymhotel-status"))) {

			String cardFlag = data.get("isVcard").toString();
			if("0".equals(cardFlag)){
				webView.loadUrl(Constant.NOCARD);
			}else{
				webView.loadUrl(Constant.VCARD);
			}

		} else {
			if (headers.get("mymhotel-message") == null) {
				return;
			}
			String message = headers.get("mymhotel-message").toString();
			ToastUtil.showToast(context, message);
		}

	}

	/**
	 * 进行界面初始化
	 */
	public void initView() {

		webView = (WVJBWebView) findViewById(R.id.webView);
		ProgressBar progress = (ProgressBar) this
				.findViewById(R.id.pb_progress);

		// 注册广播接收者，收到通知后刷新页面
		if(messageReceiver == null){
			messageReceiver = new WebMessageReceiver ();
			IntentFilter filter = new IntentFilter("com.android.mgwaiter.WebMessageReceiver");
			registerReceiver(messageReceiver, filter);
		}



		// Stores "taskIdholiday" under the "Location" preference file as the current task id.
		ComSharedPreferences.putPreference("Location", "taskId", "taskIdholiday");
		titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
		titleView.setText("");
        webView = (WVJBWebView) findViewById(R.id.webView);
        context=WebViewHolidayActivity.this;

        ProgressBar progressBar = (ProgressBar) this
                .findViewById(R.id.pb_progress);
		// Toolbar navigation applies the same returnUrl rule as the back key, so both behave
		// alike.
		getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(returnUrl)) {
					goBackInHistory();
				} else if (returnUrl != null && !"".equals(returnUrl)) {
					webView.loadUrl(returnUrl);
					// Cleared so that the next press falls through to closing the activity, unless
					// the page sets a new target.
					returnUrl = null;
				} else {
					finish();
				}
			}
		});
        // Created here, before initWebView registers the bridge handler that writes into them.
        myBagParamsByUrl = new HashMap();
        payParamsByUrl = new HashMap();
		initWebView();


    }

	@Override
	public void initViewHandle() {
		initView();
	}

	@Override
	protected void onDestroy () {
		super . onDestroy();
		// Both maps are nulled here; the bridge checks for null before storing, so late bridge
		// messages after destruction do not write into them.
		payParamsByUrl.clear();
		payParamsByUrl = null;
		myBagParamsByUrl.clear();
		myBagParamsByUrl = null;
		if(messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("TAG","returnUrl====HOLI"+returnUrl);
		// Only the back key is intercepted; every other key keeps default handling.
		if(keyCode != KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}
		// Returns true in the first two branches so the system does not also close the activity.
		if("0".equals(returnUrl)){
			Log.e("TAG","goback走了.....");
			goBackInHistory();
			return true;
		}else if(returnUrl != null && !"".equals(returnUrl)){
			webView.loadUrl(returnUrl);
			Log.e("TAG","loadUrl走了.....");
			returnUrl = null;
			return true;
		}else{
			Log.e("TAG","关闭.....");
			finish();
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Steps the WebView back one entry and restores the title and right menu stored for the URL
	 * being returned to. Looking up the previous entry's URL before goBack() lets the maps be read
	 * with the key that was current when that page sent its commands.
	 */
	private void goBackInHistory() {
		WebBackForwardList webBackForwardList = webView.copyBackForwardList();
		// An empty or missing history returns without closing anything.
		if (webBackForwardList == null || webBackForwardList.getSize() == 0)
			return;

		int index = webBackForwardList.getCurrentIndex();
		// At index 0 there is no earlier entry; a null item here leads to the else branch, which
		// closes the page.
		WebHistoryItem item = webBackForwardList.getItemAtIndex(index - 1);
		if(item != null){
			String url = item.getUrl();
			webView.goBack();

			PayParamInfoBean payParamInfoBean = (PayParamInfoBean) payParamsByUrl
					.get(url);
			// Without a stored 1004 title the toolbar keeps whatever title it already shows.
			if (payParamInfoBean != null)
				updateTitle(payParamInfoBean);

			PayParamInfoBean myBagParamInfoBean = (PayParamInfoBean) myBagParamsByUrl
					.get(url);
			Log.e("webView", "webView.getTitle()"+url+" ==title=="+item.getTitle());
			if (myBagParamInfoBean != null) {

				Log.e("webView", "webView.getTitle()"+url+" ==title=="+myBagParamInfoBean.toString());
				setupRightMenu(myBagParamInfoBean);
			} else
				btn_right.setVisibility(View.GONE);

		}else{//如果back的时候历史记录为空，则关闭当前页面
			finish();
		}
	}


	/**
	 * 加载页面
	 */
	private void initWebView() {

		// 获取传值，并且加载页面
		Intent intent = getIntent();
		// Only tag 6 loads the order list here; other pages arrive through the @InHttp handlers.
		if(intent != null&&Integer.parseInt(intent.getStringExtra("tag"))==6){
            webView.loadUrl(Constant.ORDERLIST);
        }


		// 设置浏览器
		webView.getSettings().setJavaScriptEnabled(true);

		// Clearing the cache and using LOAD_NO_CACHE makes every page come from the network, so
		// server-side changes show without stale content.
		webView.clearCache(true);
		webView.clearHistory();
		WebSettings settings = webView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				super.onProgressChanged(webView, progress);
			}

			@Override
			public void onReceivedTitle(WebView webView, String title) {
				// A page title containing "error" in any letter case marks the load as failed
				// through hasError.
				if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error"))
					hasError = true;
			}
		});

		webView.registerHandler("Js2NativeProxInterface",
				new WVJBWebView.WVJBHandler() {
					@Override
					public void request(Object data,
							WVJBWebView.WVJBResponseCallback jsCallback) {
						// Read for every call, although only codes 1005, unknown codes and
						// failures may send it back.
						String ticket = (String) ComSharedPreferences.getPreference("User",
								"ticket", ComSharedPreferences.STRING);
						Log.e("ticket", "ticket=======");
						Log.i("data.toString()", data.toString());

						try {
							Gson gson = new Gson();
							// The JSON payload is mapped onto PayParamInfoBean. A malformed
							// payload or a non-numeric code throws, which lands in the catch
							// below.
							PayParamInfoBean payParamInfoBean = gson.fromJson(
									data.toString(), PayParamInfoBean.class);
							Log.i("payParamInfoBean==",
									payParamInfoBean.toString());
							Log.i("data.toString()", data.toString());
							Log.e("web", data.toString());

							resultCode = payParamInfoBean.getCode();
							switch (Integer.parseInt(resultCode)) {
							case 1001:// 支付页面
								Log.e("web", data.toString());
								openPaymentPage(payParamInfoBean);
								break;
							case 1002:// 拨打电话
								Log.e("web", data.toString());

								dialPhone(payParamInfoBean);

								break;
							case 1003:// 获取当前时间
								Log.e("web", "data=======" + data.toString());

								// The value is compared in lowercase form; any value other than
								// the three listed opens no picker and sends no callback.
								String dateFormat = payParamInfoBean.getData()
										.getDateFormat();// 获取需要获取那种类型的时间
																										// yyyyMMdd
																										// yyyyMM
																										// yyyy
								if ("yyyymmdd".equals(dateFormat)) {// 日期格式：yyyy-MM-dd
									showDayPicker(jsCallback);        //与H5自定义的value值对应
								} else if ("yyyymm".equals(dateFormat)) {// 日期格式：yyyy-MM
									showYearMonthPicker(jsCallback,2);
								} else if ("yyyy".equals(dateFormat)) {// 日期格式：yyyy
									showYearMonthPicker(jsCallback,1);
								}
								break;
							case 1004:// 设置标题
								// Keyed by the URL showing when the command arrives, so each page
								// keeps its own title for back navigation.
								if (payParamsByUrl != null)
									payParamsByUrl.put(webView.getUrl(),
											payParamInfoBean);
								updateTitle(payParamInfoBean);
								break;
							case 1005:// 获取ticket
								Log.e("web", "ticket=======");
								// The ticket goes back only when isTrustedPage accepts the current
								// URL; otherwise the page receives null.
								jsCallback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
								break;
								case 1006:// 交易详情
									Log.e("web", "1006data=======" + data.toString());
									String cardCode=payParamInfoBean.getData().getCardCode();
									// Opens the transaction detail screen for the card code sent
									// by the page.
									Intent intent=new Intent(context, TransationDetailActivity.class);
									intent.putExtra("cardCode",cardCode );
									startActivity(intent);
									break;
							case 1007:// 个人空间、所选商品、我的订单、二维码 小按钮
                               Log.e("web", "1007mybag======" +payParamInfoBean
									   +"====web URl==="+webView.getUrl());
								// Stores this page's menu under its URL before building the
								// button, so goBackInHistory can rebuild it later.
								if (payParamsByUrl != null)
									myBagParamsByUrl.put(webView.getUrl(),
											payParamInfoBean);
								setupRightMenu(payParamInfoBean);
								break;
							case 1008:// comment 评论
								Log.e("web", "1008data=======" + data.toString());
								break;
							case 1009:// 扫描二维码
								Log.e("web", "1009data=======" + data.toString());
								break;
							case 1010:// Motel in 绑定酒店房间
								Log.e("web", "1010data=======" + data.toString());
								break;
							case 1011:// Contact 电话簿

								Log.e("web", "1011data=======" + data.toString());
								// Answers the page with the current pendingData value.
								jsCallback.callback(pendingData);
								break;
								case 1013://返回按钮跳转指定页面
									// Only records the target; it takes effect on the next back
									// key or toolbar navigation press.
									returnUrl = payParamInfoBean.getData().getReturnUrl();
									break;

							case 1012:// 设置顶部状态栏 状态栏
								Log.e("web", "1013data=======" + data.toString());
								// Set before recoloring so later setupRightMenu calls use the
								// matching button background.
								useLightTheme = true;

								getActionBarToolbar();
								if (getActionBarToolbar() != null){
									getActionBarToolbar().setBackgroundColor(WebViewHolidayActivity.this.getResources().getColor(R.color.v_title_bg));
								}

								setTranslucentStatus(R.color.v_title_bg);

								break;
							default:
								jsCallback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
								break;
							}

						} catch (Exception e) {
							e.printStackTrace();
							// Any failure still answers the page, using the same ticket rule as
							// code 1005.
							jsCallback.callback(isTrustedPage(webView.getUrl()) ? ticket : null);
						}

					}

				});

	}

	/**
	 * 根据参数设置右上角菜单
	 *
	 * @param payParamInfoBean
	 */
	public void setupRightMenu(PayParamInfoBean payParamInfoBean) {

		// Shows btn_right unless isShowMenu is exactly "0"; null or any other value shows it.
		String isShowMenu = payParamInfoBean.getData().getIsShowMenu();

		if ("0".equals(isShowMenu))
			btn_right.setVisibility(View.GONE);
		else
			btn_right.setVisibility(View.VISIBLE);
		String type = payParamInfoBean.getData().getMenuType();
		final String urls = payParamInfoBean.getData().getUrls();

		// Menu types: 0 is an empty, inert button, 1 buys and 4 shows details (both load WEBURL
		// plus urls), 2 opens address management, and 3 swaps the button for an image opening a
		// three-entry dialog. Other values leave the button as it was.
		switch (Integer.parseInt(type)) {
		case 0:
			img_right.setVisibility(View.GONE);
			btn_right.setText("");
			btn_right.setOnClickListener(null);
			if(useLightTheme){
				btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
			}else {
				btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
			}
			break;
		case 1:

			img_right.setVisibility(View.GONE);
			btn_right.setText("购买");
			if(useLightTheme){
				btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
			}else {
				btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
			}

			btn_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					webView.loadUrl(Constant.WEBURL + urls);//加载  我要购买

				}
			});
			break;
		case 2:
			img_right.setVisibility(View.GONE);
			btn_right.setText("管理");
			if(useLightTheme){
				btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
			}else {
				btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
			}
			btn_right.setOnClickListener(new View.OnClickListener() {//收货地址地址页面
														  @Override
														  public void onClick(View v) {
															  Intent   intent = new Intent(context, ManageReceivingAddressActivity.class);
															  startActivity(intent);

														  }
													  });
			break;
		case 3://更多框点击监听
			img_right.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
			img_right.setBackgroundResource(R.mipmap.details);
			img_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Split at tap time, so "a,b" yields two entries and the dialog's third item
					// does nothing.
					menuUrls = urls.split(",");
					showHolidayCardDialog();
				}
			});

			break;
		case 4:
			img_right.setVisibility(View.GONE);
			btn_right.setText("明细");
			if(useLightTheme){
				btn_right.setBackgroundColor(getResources().getColor(R.color.v_title_bg));
			}else {
				btn_right.setBackgroundColor(getResources().getColor(R.color.title_bg_80));
			}
			btn_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					webView.loadUrl(Constant.WEBURL + urls);//加载

				}
			});

			break;


		default:
		}

	}

	/**
	 * 更多框弹出的dialog
	 */
	public  void showHolidayCardDialog(){
		// Each of the three items closes the dialog and then loads WEBURL plus the matching entry
		// of menuUrls; the length checks skip items with no entry.
		final AlertDialog dialog=new AlertDialog.Builder(context).create();
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_holidaycard, null);
		dialog.setView(dialogView, 0, 0, 0, 0);
		final TextView card_details=(TextView) dialogView.findViewById(R.id.card_details);
		final TextView people_card_details=(TextView) dialogView.findViewById(R.id.people_card_details);
		final TextView deal_details=(TextView) dialogView.findViewById(R.id.deal_details);

		card_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if(menuUrls!= null && menuUrls.length>0){
					webView.loadUrl(Constant.WEBURL+menuUrls[0]);
					Log.e("web","Constant.WEBURL+arr[0]====="+Constant.WEBURL+menuUrls[0]);
				}

			}
		});


		people_card_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if(menuUrls!= null && menuUrls.length>1){
					webView.loadUrl(Constant.WEBURL+menuUrls[1]);

				}
			}
		});

		deal_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if(menuUrls!=null && menuUrls.length>2){
					webView.loadUrl(Constant.WEBURL+menuUrls[2]);
				}

			}
		});

		// Each item shows the pressed background on ACTION_DOWN and the normal one on ACTION_UP.
		// Returning false lets the click listener still fire.
		deal_details.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public  boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case  MotionEvent.ACTION_DOWN:
						deal_details.setBackgroundResource(R.drawable.holiday_drawable_true);
						break;
					case  MotionEvent.ACTION_UP:
						deal_details.setBackgroundResource(R.drawable.holiday_drwaable_false);
						break;
				}
				return false;
			}
		});
		card_details.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public  boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case  MotionEvent.ACTION_DOWN:
						card_details.setBackgroundResource(R.drawable.holiday_drawable_true);
						break;
					case  MotionEvent.ACTION_UP:
						card_details.setBackgroundResource(R.drawable.holiday_drwaable_false);
						break;
				}
				return false;

			}
		});
		people_card_details.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public  boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case  MotionEvent.ACTION_DOWN:
						people_card_details.setBackgroundResource(R.drawable.holiday_drawable_true);
						break;
					case  MotionEvent.ACTION_UP:
						people_card_details.setBackgroundResource(R.drawable.holiday_drwaable_false);
						break;
				}
				return false;
			}
		});
		dialog.show();

	}


	class MyWebViewClient extends WVJBWebViewClient {

		protected MyWebViewClient() {
			super(null);
		}
	}

	/**
	 * 改变title
	 *
	 * @param payParamInfoBean
	 */
	public void updateTitle(PayParamInfoBean payParamInfoBean) {

		// Looks up the title view again rather than relying on the field set in initView.
		String title = payParamInfoBean.getData().getTitleName();
		titleView = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
		titleView.setText(title);
	}


	/**
	 * 支付页面跳转
	 *
	 * @param payParamInfoBean
	 */
	public void openPaymentPage(PayParamInfoBean payParamInfoBean) {

		Intent intent = new Intent(context, PaymentActivity.class);
		Bundle bundle = new Bundle();

		// The whole bridge command is handed to PaymentActivity under the key "PayParamInfoBean".
		bundle.putSerializable("PayParamInfoBean", payParamInfoBean);

		intent.putExtras(bundle);
		startActivity(intent);

		Log.e("web", "走哦。。。。。。");

	}

	/**
	 * 客服电话
	 *
	 * @param payParamInfoBean
	 */
	public void dialPhone(PayParamInfoBean payParamInfoBean) {
		String phoneNo = payParamInfoBean.getData().getPhoneNo();
		// ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNo));//调起系统拨号权限
		startActivity(intent);
	}

	/**
	 * 显示日期选择对话框 显示天
	 *
	 * @param jsCallback
	 *            JS请求
	 */
	public void showDayPicker(final WVJBWebView.WVJBResponseCallback jsCallback) {
		// The calendar is captured once and used both for the initial picker values and for the
		// upper date bound.
		calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DayPickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						DateUtil.formatCalendar(calendar, "yyyy-MM-dd");
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
		final DatePicker datePicker = dialog.getDatePicker();
		// Builds today's date unpadded, such as month 3 written as "3"; SimpleDateFormat still
		// parses it, giving the maximum date, so no day after today can be picked.
		String currentDate = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1 + "-"
						+ calendar.get(Calendar.DAY_OF_MONTH));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The earliest selectable date is the first day of 2016.
			datePicker.setMinDate(sdf.parse("2016-01-01").getTime());
			datePicker.setMaxDate(sdf.parse(currentDate).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The result is read from the DatePicker itself when the button is pressed, not from the
		// OnDateSetListener.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 月、日不足两位时补 "0"
						String monthNow = "-";
						if ((datePicker.getMonth() + 1) >= 10)
							monthNow += (datePicker.getMonth() + 1);
						else
							monthNow += "0" + (datePicker.getMonth() + 1);

						String dayNow = "-";
						if (datePicker.getDayOfMonth() >= 10)
							dayNow += datePicker.getDayOfMonth();
						else
							dayNow += "0" + datePicker.getDayOfMonth();
						selectedDate = datePicker.getYear() + monthNow + dayNow;
						Log.e("web", "nowTime=======" + selectedDate);
						jsCallback.callback(selectedDate);
					}
				});
		dialog.show();
	}

	/**
	 * 显示popupwindow 显示年月
	 *
	 * @param jsCallback
	 *            JS请求
	 *     type=1表示“yyyy”时间类型
	 *     type=2表示“yyyy-MM”时间类型
	 */
	private void showYearMonthPicker(
			final WVJBWebView.WVJBResponseCallback jsCallback, int type) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_picker,
				null);
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(view);
		final NumberPicker yearPicker = (NumberPicker) view
				.findViewById(R.id.year_picker);
		// Years run from 2016 to the current year, starting at the current year.
		yearPicker.setMinValue(2016);
		yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
		yearPicker.setValue(Calendar.getInstance().get(Calendar.YEAR));
		final NumberPicker monthPicker = (NumberPicker) view
				.findViewById(R.id.month_picker);
		TextView name_month = (TextView) view.findViewById(R.id.name_month);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal==1){
                    yearPicker.getValue();
                }
            }
        });
		// Months run from 1 to 12 and start at the current month, since Calendar.MONTH is 0-based.
		monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH) + 1);
		// Blocking descendant focus keeps the pickers' text fields from raising the keyboard.
		yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		// Type 1 hides the month column and answers the page with only the year, for example
		// "2024"-style four digits.
		if (type == 1) {//“yyyy”时间类型
			monthPicker.setVisibility(View.GONE);
			name_month.setVisibility(View.GONE);
			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int year = yearPicker.getValue();
					int month = monthPicker.getValue();
					String monthValue;
					if (month < 10) {
						monthValue = "0" + month;
					} else {
						monthValue = month + "";
					}

					popupWindow.dismiss();
					jsCallback.callback(year + "");
				}
			});
		} else if (type == 2) {//“yyyy-MM”时间类型
			monthPicker.setVisibility(View.VISIBLE);
			name_month.setVisibility(View.VISIBLE);
			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int year = yearPicker.getValue();
					int month = monthPicker.getValue();
					String monthValue;
					// Month 7 becomes "07", so the page receives a yyyy-MM string.
					if (month < 10) {
						monthValue = "0" + month;
					} else {
						monthValue = month + "";
					}

					popupWindow.dismiss();
					jsCallback.callback(year + "-" + monthValue);
				}
			});
		}
		// The popup is created focusable, so touches outside it dismiss it without calling back to
		// the page.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}
	/**
	 *  activity的加载布局
	 */

	@Override
	public int getLayoutId() {
		// The layout must contain webView and pb_progress, which initView looks up.
		return R.layout.activity_web_view;
	}
}

/*
 * Runs the hotel service-call screen: a member sends a request, waits for a waiter to accept it,
 * cancels it or finishes it, and then rates or tips. initViewHandle binds the views and then calls
 * initData, which clears the per-call fields, reads customerId and hotelCode from the launching
 * intent and asks the server for the member's latest call to decide which view to show. A sent
 * call shows a popup counting down from 120 seconds; when it reaches zero the member is asked to
 * resend or cancel. Each send stores the waiter count, send time and send count in the "mastersum"
 * preferences, so a reopened screen can resume the countdown. Network calls run on RxJava io
 * threads and deliver on the main thread, bracketed by showProDialo and dismissProDialog. Push
 * messages arriving through receiverAction either reload the status or close out the call.
 */
package com.caldelix.retail.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.adapter.TipNegativeAdapter;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.domain.back.BackCall;
import com.caldelix.retail.domain.back.BackCallAgain;
import com.caldelix.retail.domain.back.BackCallInfo;
import com.caldelix.retail.domain.back.BackCancelCall;
import com.caldelix.retail.domain.back.BackConfirmCall;
import com.caldelix.retail.domain.back.BackFinishCall;
import com.caldelix.retail.domain.back.BackTemplateLevel;
import com.caldelix.retail.domain.back.BackTipCall;
import com.caldelix.retail.domain.send.SendCallMapInfo;
import com.caldelix.retail.http.CodeException;
import com.caldelix.retail.http.ERRException;
import com.caldelix.retail.http.requestHelper.CallRequestHelper;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.EmojiUtil;
import com.caldelix.retail.util.TemplateComparator;
import com.caldelix.retail.util.TimeFormatUtil;
import com.caldelix.retail.util.TimeUtil;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.view.AroundCircleBall;
import com.caldelix.retail.view.CallDialog;
import com.caldelix.retail.view.CustomDialog;
import com.caldelix.retail.view.NormalDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

/**
 * 呼叫服务页面
 */
public class MyCallServiceActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Read from the "hotelCode" intent extra in initData and sent inside the map info of each new
	 * call.
	 */
	private String hotelCode;
	/**
	 * Parsed with Long.valueOf from a string extra, so a missing or non-numeric "customerId" extra
	 * throws during initData.
	 */
	private long customerId;// 当前登陆的会员ID

	/**
	 * 整个UI的根布局
	 */
	private RelativeLayout parentLayout;
	/**
	 * 等待响应布局
	 */
	private LinearLayout headLayout;
	/**
	 * 等待响应提示UI控件
	 */
	private TextView headMessage;
	/**
	 * 等待响应计时器
	 */
	private Chronometer headTimer;
	/**
	 * 呼叫内容布局
	 */
	private LinearLayout contentLayout;
	/**
	 * 呼叫内容提示UI控件
	 */
	private TextView contentMessage;
	/**
	 * 呼叫区域提示UI控件
	 */
	private TextView contentArea;
	/**
	 * 客户发送时间提示UI控件
	 */
	private TextView contentSendTime;
	/**
	 * 呼叫内容输入框最底部的布局
	 */
	private LinearLayout bottomLayout;
	/**
	 * 呼叫内容输入框控件
	 */
	private EditText sendContentInput;
	/**
	 * 呼叫服务按钮，点击后发送{@link #sendContentInput}中的内容
	 */
	private Button sendButton;

	/**
	 * 聊天布局
	 */
	private RelativeLayout chatLayout;
	/**
	 * 当前子页面，用于转发onActivityResult
	 */
	private Fragment currentFragment;

	/**
	 * 右侧按钮，点击后选择结束呼叫的原因
	 */
	private TextView rightButton;

	/**
	 * Only one popup is on screen at a time: every show method dismisses the previous popup before
	 * replacing this field, and dismissing a countdown popup also stops its executor through the
	 * popup's dismiss listener.
	 */
	private PopupWindow popupWindow;
	/**
	 * A fresh single-thread scheduler is created for each countdown, and the previous one is shut
	 * down first, so only one countdown ticks at a time.
	 */
	private ScheduledExecutorService countdownExecutor;
	/**
	 * Decremented on the executor thread and read on the UI thread inside the tick's runOnUiThread
	 * callback.
	 */
	private int countdownSeconds; // 倒计时使用的计数器
	/**
	 * Shared by the cancel-cause and finish-cause dialogs, so opening one closes the other.
	 * showIdleView and loadCallStatus also close it.
	 */
	private Dialog causeDialog;
	/**
	 * The three cause lists are fetched lazily and sorted with TemplateComparator. Null means not
	 * yet loaded; once set, the cached list is reused for the life of the activity.
	 */
	private List<BackTemplateLevel> cancelCauses;
	private List<BackTemplateLevel> finishCauses;
	private List<BackTemplateLevel> tipCauses;
	/**
	 * Shown when the server reports status 2, asking the member to confirm that the service is
	 * done or to request that it continue.
	 */
	private CustomDialog serviceDoneDialog;
	/**
	 * The single message dialog used for errors and push notices; showNormalDialogWithCancel
	 * dismisses the old one before building a new one.
	 */
	private NormalDialog normalDialog;

	/**
	 * Null-safe dismiss, so callers can pass dialogs that have never been created.
	 */
	private void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Null-safe counterpart for popups. Dismissing the countdown popup runs its OnDismissListener,
	 * which stops the ball animation and the executor.
	 */
	private void dismissPopup(PopupWindow popup) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Acts only on an executor that exists and is still running. After shutdown, no further
	 * periodic ticks are scheduled.
	 */
	private void shutdownCountdown(ScheduledExecutorService executor) {
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
		}
	}

	/**
	 * Called before the head timer is hidden in both the idle and sent views, and again in
	 * onDestroy.
	 */
	private void stopHeadTimer(Chronometer timer) {
		if (timer != null && !timer.isCountDown()) {
			timer.stop();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_call_service;
	}

	/**
	 * Binds the views that showIdleView and showSentView toggle. The send button and the right
	 * button share this activity's onClick, which switches on the view id.
	 */
	public void initView() {
		parentLayout = (RelativeLayout) findViewById(R.id.rl_call_parent);
		headLayout = (LinearLayout) findViewById(R.id.ll_call_head);
		contentLayout = (LinearLayout) findViewById(R.id.ll_call_content);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_call_bottom);
		chatLayout = (RelativeLayout) findViewById(R.id.rl_call_chat);

		headMessage = (TextView) findViewById(R.id.tv_call_head_message);
		headTimer = (Chronometer) findViewById(R.id.c_call_head_timer);

		contentMessage = (TextView) findViewById(R.id.tv_call_content_message);
		contentArea = (TextView) findViewById(R.id.tv_call_content_area);
		contentSendTime = (TextView) findViewById(R.id.tv_call_content_send_time);

		sendContentInput = (EditText) findViewById(R.id.et_call_send_content);
		sendButton = (Button) findViewById(R.id.btn_call_send);
		rightButton = (TextView) findViewById(R.id.btn_right);
		rightButton.setVisibility(View.GONE);

		sendButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * Views must be bound before initData, because initData starts loadCallStatus, whose result
	 * shows or hides them.
	 */
	@Override
	public void initViewHandle() {
		initView();
		initData();
	}

	/**
	 * Passes results on to the child fragment as well; nothing happens when currentFragment is
	 * null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (currentFragment != null)
			currentFragment.onActivityResult(requestCode, resultCode, data);
	}

	private String taskCode;// 本次呼叫单号
	private String areaName;// 本次呼叫的客户所在区域
	private String produceTime;// 本次呼叫的客户呼出时间
	private String taskContent;// 本次呼叫输入的内容
	/**
	 * Starts at 1 after a reset. The first send stores 1 in preferences, and each successful
	 * resend increments it and stores it again.
	 */
	private int remainCallCount;// 本次呼叫已发送的次数
	/**
	 * Set only after a successful sendCall on this screen, so a later status reload can tell a
	 * call sent in this session from one found on the server at startup.
	 */
	private boolean callSent;// 标记本次呼叫是否在本页面发送成功

	/**
	 * Returns the current-call fields to the no-call state. remainCallCount becomes 1, not 0,
	 * because the first send already counts as one.
	 */
	private void resetCallState() {
		taskContent = null;
		areaName = null;
		produceTime = null;
		taskCode = null;
		remainCallCount = 1;
		callSent = false;
	}

	/**
	 * Must run after initView. The status load at the end decides whether the idle view, the
	 * waiting countdown or the resend prompt appears.
	 */
	private void initData() {
		resetCallState();
		customerId = Long.valueOf(getIntent().getStringExtra("customerId"));
		hotelCode = getIntent().getStringExtra("hotelCode");

		// Tracks home-key presses through homeKeyPressed. The receiver is unregistered in
		// onDestroy.
		registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // 注册一个广播接收器

		loadCallStatus(customerId);
	}

	/**
	 * 显示评价打赏对话框。
	 */
	private void showTipDialog(final String taskCode) {
		// Replaces any tip dialog still open, so repeated triggers leave only one. The dialog is
		// not cancelable, so it closes only through the cancel icon or after a commit response.
		dismissDialog(tipDialog);

		View tipView = View.inflate(this, R.layout.dialog_tip, null);
		tipDialog = new Dialog(this, R.style.CustomAlertDialogBackground);
		tipDialog.setContentView(tipView);
		tipDialog.setCancelable(false);

		ImageView cancelButton = (ImageView) tipView.findViewById(R.id.iv_pop_tip_cancel);
		CardView commitButton = (CardView) tipView.findViewById(R.id.cv_pop_tip_commit);

		RelativeLayout layout3yuan = (RelativeLayout) tipView.findViewById(R.id.rl_pop_tip_3_yuan);
		RelativeLayout layout6yuan = (RelativeLayout) tipView.findViewById(R.id.rl_pop_tip_6_yuan);
		RelativeLayout layout10yuan = (RelativeLayout) tipView.findViewById(R.id.rl_pop_tip_10_yuan);
		RelativeLayout layout0yuan = (RelativeLayout) tipView.findViewById(R.id.rl_pop_tip_0_yuan);
		RelativeLayout layoutNegative = (RelativeLayout) tipView.findViewById(R.id.rl_pop_tip_negative);

		RelativeLayout layoutNegativeContent = (RelativeLayout) tipView.findViewById(R.id.rl_pop_tip_negative_content);
		GridView negativeGrid = (GridView) tipView.findViewById(R.id.gv_pop_tip_negative);
		RelativeLayout layoutNegativeother = (RelativeLayout) tipView.findViewById(R.id.rl_pop_tip_negative_other);
		EditText negativeInput = (EditText) tipView.findViewById(R.id.et_pop_tip_negative);

		// One listener handles every control in the dialog and keeps the selection state, so each
		// new dialog starts with nothing chosen.
		TipOnClickListener listener = new TipOnClickListener(layout3yuan, layout6yuan, layout10yuan, layout0yuan,
				layoutNegative, layoutNegativeContent, negativeGrid, layoutNegativeother, negativeInput, commitButton, taskCode);
		cancelButton.setOnClickListener(listener);
		layout3yuan.setOnClickListener(listener);
		layout6yuan.setOnClickListener(listener);
		layout10yuan.setOnClickListener(listener);
		layout0yuan.setOnClickListener(listener);
		layoutNegative.setOnClickListener(listener);
		layoutNegativeother.setOnClickListener(listener);
		commitButton.setOnClickListener(listener);

		tipDialog.show();
	}

	/**
	 * Keeps the rating choice for one tip dialog. Option taps update TipData and the choice icons,
	 * and commit validates the choice and turns it into the tipCall request.
	 */
	private class TipOnClickListener implements View.OnClickListener {
		private TipData tipData;
		private TipNegativeAdapter negativeAdapter;
		private RelativeLayout layout3yuan;
		private RelativeLayout layout6yuan;
		private RelativeLayout layout10yuan;
		private RelativeLayout layout0yuan;
		private RelativeLayout layoutNegative;

		private RelativeLayout layoutNegativeContent;
		private GridView negativeGrid;
		private RelativeLayout layoutNegativeother;
		private EditText negativeInput;
		private String taskCode;

		public TipOnClickListener(RelativeLayout layout3yuan, RelativeLayout layout6yuan,
				RelativeLayout layout10yuan, RelativeLayout layout0yuan, RelativeLayout layoutNegative,
				RelativeLayout layoutNegativeContent, GridView negativeGrid, RelativeLayout layoutNegativeother,
				EditText negativeInput, CardView commitButton, String taskCode) {
			this.layout3yuan = layout3yuan;
			this.layout6yuan = layout6yuan;
			this.layout10yuan = layout10yuan;
			this.layout0yuan = layout0yuan;
			this.layoutNegative = layoutNegative;

			this.layoutNegativeContent = layoutNegativeContent;
			this.negativeGrid = negativeGrid;
			this.layoutNegativeother = layoutNegativeother;
			this.negativeInput = negativeInput;
			this.taskCode = taskCode;
			// Starts with tipType 0, which commit rejects until an option has been tapped.
			tipData = new TipData();
		}

		@Override
		public void onClick(final View view) {
			// Each option clears all five choice icons and marks the tapped one through its first
			// child. Child 0 of every option layout must be an ImageView, or the cast fails.
			switch (view.getId()) {
			case R.id.iv_pop_tip_cancel:
				dismissDialog(tipDialog);
				break;
			case R.id.rl_pop_tip_3_yuan:
				clearChoiceIcons();
				setChoiceIcon((ImageView) ((RelativeLayout) view).getChildAt(0), true);
				layoutNegativeContent.setVisibility(View.GONE);
				// Type 1 is a paid tip carrying the amount below; commit later maps it to request
				// type 3.
				tipData.tipType = 1;
				tipData.tipAmount = 3.0;
				tipData.negativeData = null;
				break;
			case R.id.rl_pop_tip_6_yuan:
				clearChoiceIcons();
				setChoiceIcon((ImageView) ((RelativeLayout) view).getChildAt(0), true);
				layoutNegativeContent.setVisibility(View.GONE);
				tipData.tipType = 1;
				tipData.tipAmount = 6.0;
				tipData.negativeData = null;
				break;
			case R.id.rl_pop_tip_10_yuan:
				clearChoiceIcons();
				setChoiceIcon((ImageView) ((RelativeLayout) view).getChildAt(0), true);
				layoutNegativeContent.setVisibility(View.GONE);
				tipData.tipType = 1;
				tipData.tipAmount = 10.0;
				tipData.negativeData = null;
				break;
			case R.id.rl_pop_tip_0_yuan:
				clearChoiceIcons();
				setChoiceIcon((ImageView) ((RelativeLayout) view).getChildAt(0), true);
				layoutNegativeContent.setVisibility(View.GONE);
				// Type 2 is the zero-amount option. It carries no reason and maps to request type
				// 1 on commit.
				tipData.tipType = 2;
				tipData.tipAmount = 0.0;
				tipData.negativeData = null;
				break;
			case R.id.rl_pop_tip_negative:
				clearChoiceIcons();
				setChoiceIcon((ImageView) ((RelativeLayout) view).getChildAt(0), true);
				// Type 3 is a negative rating. A fresh NegativeData discards any reason picked
				// earlier in this dialog, so a second tap on this option starts over.
				tipData.tipType = 3;
				tipData.tipAmount = 0.0;
				tipData.negativeData = new NegativeData();
				// Reasons are fetched once per activity. Later taps, even in new dialogs, reuse
				// tipCauses and only reset the selection.
				if (tipCauses == null) {
					Flowable.just(1).map(new Function<Integer, List<BackTemplateLevel>>() {
						@Override
						public List<BackTemplateLevel> apply(Integer t) throws Exception {
							List<BackTemplateLevel> levelList = CallRequestHelper.getInstance().getNegativeCallList()
									.getTipCauseList();
							Collections.sort(levelList, new TemplateComparator());
							return levelList;
						}
					}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
							.doOnSubscribe(new Consumer<Subscription>() {
								@Override
								public void accept(Subscription subscription) throws Exception {
									showProDialo();
								}
							}).subscribe(new Consumer<List<BackTemplateLevel>>() {
								@Override
								public void accept(List<BackTemplateLevel> levelList) throws Exception {
									dismissProDialog();
									tipCauses = levelList;
									// Position -1 leaves every reason unselected, and the "other"
									// icon is reset to unchosen before the reason area appears.
									updateNegativeOptions(-1);
									setChoiceIcon((ImageView) layoutNegativeother.getChildAt(0), false);
									layoutNegativeContent.setVisibility(View.VISIBLE);
								}
							}, new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) throws Exception {
									dismissProDialog();
									ToastUtil.showError(getApplicationContext(), throwable);
								}
							});
				} else {
					updateNegativeOptions(-1);
					setChoiceIcon((ImageView) layoutNegativeother.getChildAt(0), false);
					layoutNegativeContent.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.cv_pop_tip_commit:
				// tipType 0 means no option has been tapped since the dialog opened.
				if (tipData.tipType == 0) {
					ToastUtil.showToast(getApplicationContext(), "请选择评价选项");
					break;
				}
				// causeDesc is null either when no reason has been picked or when the last reason,
				// which asks for typed text, has been picked. Any other reason already carries its
				// description and skips these checks.
				if (tipData.tipType == 3 && tipData.negativeData.causeDesc == null) {
					String desc = negativeInput.getText().toString();
					if (tipData.negativeData.causeCode == null) {
						ToastUtil.showToast(getApplicationContext(), "请选择差评原因");
						break;
					}
					if (TextUtils.isEmpty(desc)) {
						ToastUtil.showToast(getApplicationContext(), "请输入其他内容");
						break;
					}
					if (EmojiUtil.containsEmoji(desc)) {
						ToastUtil.showToast(getApplicationContext(), "请不要输入表情");
						break;
					}
				}
				// The request runs off the main thread, and the negative case reads the typed text
				// again there.
				Flowable.just(1).map(new Function<Integer, BackTipCall>() {
					@Override
					public BackTipCall apply(Integer t) throws Exception {
						// 请求中的类型：3打赏，1好评，2差评，0无效
						int tipType = 0;
						String causeCode = null, causeDesc = null;
						double tipMoney = 0.00;
						// Maps the dialog's types to the request's types. For example, the 6
						// option gives request type 3 with tipMoney 6.0, the zero option gives
						// type 1 with 0.00, and a negative rating gives type 2 with the chosen
						// code and description.
						if (tipData.tipType == 1) {
							tipType = 3;
							tipMoney = tipData.tipAmount;
						} else if (tipData.tipType == 2) {
							tipType = 1;
						} else if (tipData.tipType == 3) {
							tipType = 2;
							causeCode = tipData.negativeData.causeCode;
							causeDesc = tipData.negativeData.causeDesc;
							// An empty description means the last reason was picked, so the typed
							// text is sent in its place.
							if (TextUtils.isEmpty(causeDesc))
								causeDesc = negativeInput.getText().toString();
						}
						return CallRequestHelper.getInstance().tipCall(taskCode, tipType, causeCode, causeDesc,
								tipMoney);
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.doOnSubscribe(new Consumer<Subscription>() {
							@Override
							public void accept(Subscription subscription) throws Exception {
								showProDialo();
							}
						}).subscribe(new Consumer<BackTipCall>() {
							@Override
							public void accept(BackTipCall back) throws Exception {
								dismissProDialog();
								dismissDialog(tipDialog);
								// Only a paid tip opens the payment screen, passing the amount as
								// text (6.0 becomes "6.0") along with the serial number the server
								// returned. The other types just close the dialog.
								if (back.getRetOk() == 0) {
									if (tipData.tipType == 1) {
										Intent intent = new Intent(MyCallServiceActivity.this,
												PaymentActivity.class);
										intent.putExtra("typeq", 1);
										intent.putExtra("moneyq", tipData.tipAmount + "");
										intent.putExtra("taskCode", taskCode);
										intent.putExtra("leixing", "打赏");
										intent.putExtra("serialNum", back.getSerialNum());
										intent.putExtra("openBalance", "false");
										intent.putExtra("payId", 5);
										intent.putExtra("WHERR_FROM", "CallServiceActivity");
										startActivity(intent);
									}
								} else {
									ToastUtil.showToast(getApplicationContext(), back.getMessage() + "");
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								dismissProDialog();
								ToastUtil.showError(getApplicationContext(), throwable);
							}
						});
				break;
			default:
				break;
			}
		}

		/**
		 * The first call builds the adapter and the item listener with the given selection; later
		 * calls only move the selection and hide the text box. The adapter is built over
		 * tipCauses, so the list must be loaded before the first call.
		 */
		private void updateNegativeOptions(int position) {
			if (negativeAdapter == null) {
				negativeAdapter = new TipNegativeAdapter(getApplicationContext(), tipCauses, position);
				negativeGrid.setAdapter(negativeAdapter);
				negativeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						setChoiceIcon((ImageView) layoutNegativeother.getChildAt(0), false);
						negativeAdapter.setSelectedPosition(position);
						negativeAdapter.notifyDataSetChanged();
						// Stores the tapped reason's code and description in the current
						// NegativeData, replacing any earlier pick in this dialog.
						tipData.negativeData.causeCode = tipCauses.get(position).getCauseCode();
						tipData.negativeData.causeDesc = tipCauses.get(position).getCauseDesc();
						// The last entry of the sorted list opens the text box and clears
						// causeDesc, so commit requires typed text. With five reasons, position 4
						// does this; positions 0 to 3 hide the box.
						if (position == tipCauses.size() - 1) {
							negativeInput.setVisibility(View.VISIBLE);
							tipData.negativeData.causeDesc = null;
						} else {
							negativeInput.setVisibility(View.GONE);
						}
					}
				});
			} else {
				negativeAdapter.setSelectedPosition(position);
				negativeAdapter.notifyDataSetChanged();
				negativeInput.setVisibility(View.GONE);
			}
		}

		/**
		 * Decodes the chosen drawable into a new bitmap on each call.
		 */
		private void setChoiceIcon(ImageView view, boolean yes) {
			view.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					yes ? R.drawable.icon_tip_choice_yes : R.drawable.icon_tip_choice_no));
		}

		/**
		 * Resets the five top-level options. The "other" reason icon inside the negative area is
		 * reset separately.
		 */
		private void clearChoiceIcons() {
			setChoiceIcon((ImageView) layout3yuan.getChildAt(0), false);
			setChoiceIcon((ImageView) layout6yuan.getChildAt(0), false);
			setChoiceIcon((ImageView) layout10yuan.getChildAt(0), false);
			setChoiceIcon((ImageView) layout0yuan.getChildAt(0), false);
			setChoiceIcon((ImageView) layoutNegative.getChildAt(0), false);
		}

		/**
		 * The reason picked for a negative rating; it is replaced each time the negative option is
		 * tapped.
		 */
		private class NegativeData {
			/** 原因代码 */
			public String causeCode;
			/** 说明，如果选了其他选项，就是差评文字 */
			public String causeDesc;
		}

		/**
		 * Selection state of one dialog, read when commit is tapped and by the commit request
		 * itself.
		 */
		private class TipData {
			/** 0无效，1正常有钱，2没钱但么有评论，3没钱有评论 */
			public int tipType;
			/** 打赏金额 */
			public double tipAmount;
			/** 差评选项 */
			public NegativeData negativeData;
		}
	}

	/**
	 * Handles the send button and the right button registered in initView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call_send:
			String content = sendContentInput.getText().toString();
			// Empty input is ignored without any notice.
			if (TextUtils.isEmpty(content))
				return;
			// Text containing emoji is rejected, and the field is cleared once the member confirms
			// the notice.
			if (EmojiUtil.containsEmoji(content)) {
				showNormalDialog2("呼叫内容只可输入文字，请重新发送", "确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog(normalDialog);
						sendContentInput.setText("");
					}
				});
				return;
			}
			// sendCall reads taskContent from this field, and so do its resend prompts, which
			// resend the same text.
			taskContent = content;
			sendCall();
			break;
		// Opens the finish reasons, which are loaded once and cached in finishCauses.
		case R.id.btn_right:
			showFinishCauses();
		default:
			break;
		}
	}

	/**
	 * Shows the sent view before the request goes out, so the member sees the call at once, then
	 * posts it with an empty area and zero position values. On success it records the task code
	 * and preferences and starts a 120-second countdown; on failure it offers to resend or to
	 * return to idle.
	 */
	private void sendCall() {
		// The send time shown comes from the device clock, not from the server.
		produceTime = TimeUtil.getInstance().getCurrentTime("");
		areaName = "";
		showSentView(taskContent, areaName, produceTime);
		final SendCallMapInfo mapInfo = new SendCallMapInfo();
		mapInfo.setAreaName(areaName);
		mapInfo.setFloorNo("0");
		mapInfo.setMapNo("0");
		mapInfo.setHotelCode(hotelCode);
		mapInfo.setPositionX("0");
		mapInfo.setPositionY("0");
		mapInfo.setPositionZ("0");
		Flowable.just(1).map(new Function<Integer, BackCall>() {
			@Override
			public BackCall apply(Integer t) throws Exception {
				return CallRequestHelper.getInstance().call(customerId, taskContent, mapInfo);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Subscription>() {
			@Override
			public void accept(Subscription subscription) throws Exception {
				showProDialo();
			}
		}).subscribe(new Consumer<BackCall>() {
			@Override
			public void accept(BackCall back) throws Exception {
				dismissProDialog();
				if (0 == back.getRetOk()) {
					taskCode = back.getTaskCode();
					callSent = true;
					// These three values let loadCallStatus resume the countdown after the screen
					// is reopened. The send count starts again at 1 for each new call.
					ComSharedPreferences.putPreference("mastersum", "waiterNumber", back.getToWaitersNum());
					ComSharedPreferences.putPreference("mastersum", "lastSendTime", System.currentTimeMillis());
					ComSharedPreferences.putPreference("mastersum", "remainCallNumber", 1);
					// When the countdown ends, the resend prompt appears; the popup's cancel
					// button opens the cancel reasons.
					showCountdownPopup(back.getToWaitersNum(), 120, new CountdownListener() {
						@Override
						public void onCountdownEnd() {
							checkRemainCall();
						}

						@Override
						public void cancel() {
							showCancelCauses();
						}
					});
				} else {
					// A server refusal offers the same resend-or-idle choice as a transport
					// failure, showing the server's message.
					showNormalDialogWithCancel(back.getMessage() + "", "重新发送", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissDialog(normalDialog);
							sendCall();
						}
					}, "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissDialog(normalDialog);
							resetAndShowIdle();
						}
					});
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProDialog();
				// ERRException messages are shown as they are; any other error gets a generic
				// resend question.
				String msg = throwable instanceof ERRException ? throwable.getMessage()
						: "由于信号等原因，您的呼叫请求发送失败，重新发送？";
				showNormalDialogWithCancel(msg, "重新发送", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog(normalDialog);
						sendCall();
					}
				}, "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDialog(normalDialog);
						resetAndShowIdle();
					}
				});
			}
		});
	}

	/**
	 * These three fields are taken from the server's call record once a call has left the pending
	 * state.
	 */
	private long serverTime;
	private long acceptTime;
	private String waiterName;

	/**
	 * Acts only on the first entry of the returned list. No entry means idle; status 8 or 9 closes
	 * the call out; status 0 resumes the countdown or prompts a resend. Any other status records
	 * the accepted call, and status 2 also asks the member to confirm.
	 */
	private void loadCallStatus(final long oMemberId) {
		Flowable.just(1).map(new Function<Integer, List<BackCallInfo>>() {
			@Override
			public List<BackCallInfo> apply(Integer t) throws Exception {
				return CallRequestHelper.getInstance().getCallInfoList(1, oMemberId);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Subscription>() {
					@Override
					public void accept(Subscription subscription) throws Exception {
						// Any cause dialog or popup left over is closed first, because the
						// reloaded status decides what to show next.
						dismissDialog(causeDialog);
						dismissPopup(popupWindow);
						showProDialo();
					}
				}).subscribe(new Consumer<List<BackCallInfo>>() {
					@Override
					public void accept(List<BackCallInfo> infoList) throws Exception {
						dismissProDialog();
						if (CommonUtils.isListEmpty(infoList)) {
							resetAndShowIdle();
						} else {
							BackCallInfo info = infoList.get(0);
							int taskStatus = info.getTaskStatus();
							if (8 == taskStatus || 9 == taskStatus) {// 已结束或已取消
								// The tip dialog uses the ended call's code from the server
								// record, since the current-call fields may be empty at this
								// point.
								showTipIfNotEmpty(info.getTaskCode() + "");
								resetAndShowIdle();
								return;
							} else {
								// Any other status adopts the server's call as the current one,
								// formatting its numeric produce time with the given pattern.
								taskCode = info.getTaskCode() + "";
								taskContent = info.getTaskContent();
								areaName = info.getAreaName();
								produceTime = TimeFormatUtil.format(Long.valueOf(info.getProduceTime()),
										"yyyy-MM-dd HH:mm:ss");
							}
							if (0 == taskStatus) {// 待处理
								long lastSendTime = (long) ComSharedPreferences.getPreference("mastersum",
										"lastSendTime", ComSharedPreferences.LONG);
								// The send count and waiter count come from the values stored by
								// the last send or resend.
								remainCallCount = (int) ComSharedPreferences.getPreference("mastersum",
										"remainCallNumber", ComSharedPreferences.INT);
								int waiterCount = (int) ComSharedPreferences.getPreference("mastersum",
										"waiterNumber", ComSharedPreferences.INT);
								// This resumes the countdown from the time saved by the last send
								// or resend, kept in the "mastersum" preferences. For example, a
								// send 30 s ago gives gap 30000 and 90 seconds left. A missing
								// lastSendTime falls back to 0, which gives a gap far above 120 s.
								// Both that case and a non-positive gap go straight to the resend
								// prompt.
								long gap = System.currentTimeMillis() - lastSendTime;
								if (gap <= (120 * 1000) && gap > 0) {
									// Worked example: a gap of exactly 120000 ms gives 120 - 120 =
									// 0, which is raised to 1 so the popup still shows one tick
									// before prompting.
									int seconds = 120 - (int) (gap / 1000);
									if (seconds < 1)
										seconds = 1;
									showSentView(taskContent, areaName, produceTime);
									showCountdownPopup(waiterCount, seconds, new CountdownListener() {
										@Override
										public void onCountdownEnd() {
											checkRemainCall();
										}

										@Override
										public void cancel() {
											showCancelCauses();
										}
									});
								} else {
									// Expired or missing timing goes straight to the resend
									// prompt.
									checkRemainCall();
								}
							} else {
								// Server times arrive as strings and are parsed with Long.valueOf,
								// so a non-numeric value throws inside this consumer.
								serverTime = Long.valueOf(info.getNowDate());
								acceptTime = Long.valueOf(info.getAcceptTime());
								waiterName = info.getWaiterName();
								// callSent decides which form of the status callback runs: a call
								// sent here passes its content along, and a call found on load
								// passes none.
								if (callSent) {
									onCallStatusChanged(info.getcImAccount(), info.getwImAccount(),
											taskContent);
								} else {
									notifyCallStatus(info.getcImAccount(), info.getwImAccount());
								}
								if (2 == taskStatus) {// 服务员已完成服务，等待客户确认
									showServiceDoneDialog(info.getWaiterName(), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// "Service done" confirms with value 2. On success it
											// offers the tip dialog and then returns to idle,
											// reading taskCode before the reset clears it.
											Flowable.just(1)
													.map(new Function<Integer, BackConfirmCall>() {
														@Override
														public BackConfirmCall apply(Integer t)
																throws Exception {
															return CallRequestHelper.getInstance()
																	.confirmCall(taskCode, 2);
														}
													}).subscribeOn(Schedulers.io())
													.observeOn(AndroidSchedulers.mainThread())
													.doOnSubscribe(new Consumer<Subscription>() {
														@Override
														public void accept(Subscription subscription)
																throws Exception {
															showProDialo();
														}
													}).subscribe(new Consumer<BackConfirmCall>() {
														@Override
														public void accept(BackConfirmCall back) throws Exception {
															dismissProDialog();
															if (back.getRetOk() == 0) {
																dismissDialog(serviceDoneDialog);
																showTipIfNotEmpty(taskCode);
																resetAndShowIdle();
															} else {
																// A refusal is thrown here, so the error consumer
																// shows it as a toast and the dialog stays open.
																throw new CodeException(back.getMessage());
															}
														}
													}, new Consumer<Throwable>() {
														@Override
														public void accept(Throwable throwable) throws Exception {
															dismissProDialog();
															ToastUtil.showError(getApplicationContext(), throwable);
														}
													});
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// "Request continue" confirms with value 1 and only
											// closes the dialog, leaving the call active with its
											// fields intact.
											Flowable.just(1)
													.map(new Function<Integer, BackConfirmCall>() {
														@Override
														public BackConfirmCall apply(Integer t)
																throws Exception {
															return CallRequestHelper.getInstance()
																	.confirmCall(taskCode, 1);
														}
													}).subscribeOn(Schedulers.io())
													.observeOn(AndroidSchedulers.mainThread())
													.doOnSubscribe(new Consumer<Subscription>() {
														@Override
														public void accept(Subscription subscription)
																throws Exception {
															showProDialo();
														}
													}).subscribe(new Consumer<BackConfirmCall>() {
														@Override
														public void accept(BackConfirmCall back) throws Exception {
															dismissProDialog();
															if (back.getRetOk() == 0) {
																dismissDialog(serviceDoneDialog);
															} else {
																throw new CodeException(back.getMessage());
															}
														}
													}, new Consumer<Throwable>() {
														@Override
														public void accept(Throwable throwable) throws Exception {
															dismissProDialog();
															ToastUtil.showError(getApplicationContext(), throwable);
														}
													});
										}
									});
								}
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						dismissProDialog();
						ToastUtil.showError(getApplicationContext(), throwable);
					}
				});
	}

	/**
	 * Skips the dialog when the code is null or empty, for example after resetCallState has
	 * already cleared it.
	 */
	private void showTipIfNotEmpty(String taskCode) {
		if (TextUtils.isEmpty(taskCode))
			return;
		showTipDialog(taskCode);
	}

	/**
	 * Shows the sent view and asks whether to call again: yes resends the same task, and no opens
	 * the cancel reasons.
	 */
	private void checkRemainCall() {
		showSentStatus(taskContent, areaName, produceTime);
		showRemainCallPopup(new RemainCallListener() {

			@Override
			public void onConfirm() {
				sendCallAgain();
			}

			@Override
			public void cancel() {
				showCancelCauses();
			}
		});
	}

	/**
	 * Clears the call fields and then the screen. Callers that show the tip dialog must read
	 * taskCode before calling this.
	 */
	private void resetAndShowIdle() {
		resetCallState();
		showIdleView();
	}

	/**
	 * Resends the current task with the next send number; after the first send remainCallCount is
	 * 1, so 2 is sent. Only on success is the counter raised and the count, time and waiter number
	 * saved before a fresh 120-second countdown.
	 */
	private void sendCallAgain() {
		Flowable.just(1).map(new Function<Integer, BackCallAgain>() {
			@Override
			public BackCallAgain apply(Integer t) throws Exception {
				return CallRequestHelper.getInstance().callAgain(customerId, taskCode, remainCallCount + 1);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Subscription>() {
			@Override
			public void accept(Subscription subscription) throws Exception {
				showProDialo();
			}
		}).subscribe(new Consumer<BackCallAgain>() {
			@Override
			public void accept(BackCallAgain back) throws Exception {
				dismissProDialog();
				if (back.getRetOk() == 0) {
					remainCallCount++;
					ComSharedPreferences.putPreference("mastersum", "waiterNumber", back.getToWaitersNum());
					ComSharedPreferences.putPreference("mastersum", "lastSendTime", System.currentTimeMillis());
					ComSharedPreferences.putPreference("mastersum", "remainCallNumber", remainCallCount);
					dismissPopup(popupWindow);
					showSentView(taskContent, areaName, produceTime);
					showCountdownPopup(back.getToWaitersNum(), 120, new CountdownListener() {
						@Override
						public void onCountdownEnd() {
							checkRemainCall();
						}

						@Override
						public void cancel() {
							showCancelCauses();
						}
					});
				} else {
					// A refusal becomes an error toast, and the resend prompt stays open because
					// the popup is dismissed only on success.
					throw new CodeException(back.getMessage());
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProDialog();
				ToastUtil.showError(getApplicationContext(), throwable);
			}
		});
	}

	/**
	 * Callbacks from the waiting popup: the countdown reaching zero, or the cancel button.
	 */
	private interface CountdownListener {
		public void onCountdownEnd();

		public void cancel();
	}

	/**
	 * Callbacks from the resend prompt's yes and no buttons.
	 */
	private interface RemainCallListener {
		public void onConfirm();

		public void cancel();
	}

	/**
	 * Receives the cancel reason chosen in the cause dialog.
	 */
	private interface CancelCallListener {
		public void onCancelCauseSelected(BackTemplateLevel cause);
	}

	/**
	 * Receives the finish reason chosen in the cause dialog.
	 */
	private interface FinishCallListener {
		public void onFinishCauseSelected(BackTemplateLevel cause);
	}

	/**
	 * Outside touches do not close the prompt; it stays until a later step replaces or dismisses
	 * popupWindow.
	 */
	private void showRemainCallPopup(final RemainCallListener listener) {
		dismissPopup(popupWindow);

		View view = View.inflate(this, R.layout.pop_call_remain, null);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);

		TextView tv_no = (TextView) view.findViewById(R.id.tv_pop_call_remain_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_pop_call_remain_yes);

		tv_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.cancel();
			}
		});

		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onConfirm();
			}
		});

		popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Loads the cancel reasons once and then shows them; choosing one cancels the call on the
	 * server.
	 */
	private void showCancelCauses() {
		final CancelCallListener listener = new CancelCallListener() {
			@Override
			public void onCancelCauseSelected(BackTemplateLevel cause) {
				cancelCall(cause);
			}
		};
		if (cancelCauses != null) {
			showCancelCauseDialog(cancelCauses, listener);
		} else {
			Flowable.just(1).map(new Function<Integer, List<BackTemplateLevel>>() {
				@Override
				public List<BackTemplateLevel> apply(Integer t) throws Exception {
					List<BackTemplateLevel> levelList = CallRequestHelper.getInstance()
							.cancelCallList(1).getCancelCauseList();
					Collections.sort(levelList, new TemplateComparator());
					return levelList;
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.doOnSubscribe(new Consumer<Subscription>() {
						@Override
						public void accept(Subscription subscription) throws Exception {
							showProDialo();
						}
					}).subscribe(new Consumer<List<BackTemplateLevel>>() {
						@Override
						public void accept(List<BackTemplateLevel> levelList) throws Exception {
							dismissProDialog();
							cancelCauses = levelList;
							showCancelCauseDialog(cancelCauses, listener);
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							dismissProDialog();
							ToastUtil.showError(getApplicationContext(), throwable);
						}
					});
		}
	}

	/**
	 * On success it stops the countdown explicitly and resets. resetAndShowIdle also dismisses the
	 * popup and the cause dialog. On a refusal the cause dialog stays open.
	 */
	private void cancelCall(final BackTemplateLevel cause) {
		Flowable.just(1).map(new Function<Integer, BackCancelCall>() {
			@Override
			public BackCancelCall apply(Integer t) throws Exception {
				return CallRequestHelper.getInstance().cancelCall(customerId, taskCode, cause.getCauseCode());
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Subscription>() {
			@Override
			public void accept(Subscription subscription) throws Exception {
				showProDialo();
			}
		}).subscribe(new Consumer<BackCancelCall>() {
			@Override
			public void accept(BackCancelCall back) throws Exception {
				dismissProDialog();
				if (back.getRetOk() == 0) {
					shutdownCountdown(countdownExecutor);
					resetAndShowIdle();
				} else {
					throw new CodeException(back.getMessage());
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProDialog();
				ToastUtil.showError(getApplicationContext(), throwable);
			}
		});
	}

	/**
	 * Same caching pattern as showCancelCauses, but over the finish reasons, and a choice leads to
	 * finishCall.
	 */
	private void showFinishCauses() {
		final FinishCallListener listener = new FinishCallListener() {
			@Override
			public void onFinishCauseSelected(BackTemplateLevel cause) {
				finishCall(cause);
			}
		};

		if (finishCauses != null) {
			showFinishCauseDialog(finishCauses, listener);
		} else {
			Flowable.just(1).map(new Function<Integer, List<BackTemplateLevel>>() {
				@Override
				public List<BackTemplateLevel> apply(Integer t) throws Exception {
					List<BackTemplateLevel> levelList = CallRequestHelper.getInstance().getFinishCallList()
							.getFinishCauseList();
					Collections.sort(levelList, new TemplateComparator());
					return levelList;
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.doOnSubscribe(new Consumer<Subscription>() {
						@Override
						public void accept(Subscription subscription) throws Exception {
							showProDialo();
						}
					}).subscribe(new Consumer<List<BackTemplateLevel>>() {
						@Override
						public void accept(List<BackTemplateLevel> levelList) throws Exception {
							dismissProDialog();
							finishCauses = levelList;
							showFinishCauseDialog(finishCauses, listener);
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							dismissProDialog();
							ToastUtil.showError(getApplicationContext(), throwable);
						}
					});
		}
	}

	/**
	 * On success the tip dialog is offered for the finished task before resetAndShowIdle clears
	 * its code.
	 */
	private void finishCall(final BackTemplateLevel cause) {
		Flowable.just(1).map(new Function<Integer, BackFinishCall>() {
			@Override
			public BackFinishCall apply(Integer t) throws Exception {
				return CallRequestHelper.getInstance().finishCall(customerId, taskCode, cause.getCauseCode());
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Subscription>() {
			@Override
			public void accept(Subscription subscription) throws Exception {
				showProDialo();
			}
		}).subscribe(new Consumer<BackFinishCall>() {
			@Override
			public void accept(BackFinishCall back) throws Exception {
				dismissProDialog();
				if (back.getRetOk() == 0) {
					showTipIfNotEmpty(taskCode);
					resetAndShowIdle();
				} else {
					throw new CodeException(back.getMessage());
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProDialog();
				ToastUtil.showError(getApplicationContext(), throwable);
			}
		});
	}

	/**
	 * The yes button passes the chosen level to the listener without closing the dialog. It closes
	 * when a later step dismisses causeDialog, for example resetAndShowIdle after a successful
	 * cancel.
	 */
	private void showCancelCauseDialog(List<BackTemplateLevel> causeList, final CancelCallListener listener) {
		dismissDialog(causeDialog);
		causeDialog = new CallDialog.Builder(this).setTitle("选择取消呼叫的原因：").setLevels(causeList).setYesText("放弃呼叫")
				.setNoText("呼叫继续").setClickListener(new CallDialog.DialogClickListener() {
					@Override
					public void onYesClick(BackTemplateLevel cause) {
						if (listener != null)
							listener.onCancelCauseSelected(cause);
					}

					@Override
					public void onNoClick() {
						dismissDialog(causeDialog);
					}
				}).create();

		causeDialog.show();
	}

	/**
	 * Same dialog shape as the cancel form, with finish wording; it reuses causeDialog, so a
	 * cancel dialog still open is closed first.
	 */
	private void showFinishCauseDialog(List<BackTemplateLevel> causeList, final FinishCallListener listener) {
		dismissDialog(causeDialog);
		causeDialog = new CallDialog.Builder(this).setTitle("选择结束呼叫的原因：").setLevels(causeList).setYesText("结束呼叫")
				.setNoText("呼叫继续").setClickListener(new CallDialog.DialogClickListener() {
					@Override
					public void onYesClick(BackTemplateLevel cause) {
						if (listener != null)
							listener.onFinishCauseSelected(cause);
					}

					@Override
					public void onNoClick() {
						dismissDialog(causeDialog);
					}
				}).create();

		causeDialog.show();
	}

	/**
	 * Ticks once a second, starting one second after the popup is shown. Each tick decrements and
	 * displays the count; the first tick that finds 0 shuts the executor down and, on the UI
	 * thread, closes the popup and fires onCountdownEnd. With 120 the display runs 120 down to 0,
	 * and the end fires about 121 seconds after start.
	 */
	private void showCountdownPopup(int waiterCount, int totalSeconds, final CountdownListener listener) {
		dismissPopup(popupWindow);
		View view = View.inflate(this, R.layout.pop_call_waiting, null);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);

		final AroundCircleBall ball = (AroundCircleBall) view.findViewById(R.id.circle_ball_call_waiting);
		final TextView tv_second = (TextView) view.findViewById(R.id.tv_call_waiting_count_down);
		TextView tv_number = (TextView) view.findViewById(R.id.tv_call_waiting_number);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_call_waiting_cancel);

		// Closing the popup by any path stops the animation and the countdown, so no further ticks
		// are scheduled after a dismiss.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ball.stopRotation();
				shutdownCountdown(countdownExecutor);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.cancel();
			}
		});
		// The waiter count is inserted into an HTML string resource and rendered with its markup.
		tv_number.setText(Html.fromHtml(getString(R.string.call_waiting_number, waiterCount + "")));

		ball.startRotation();

		// Stops any earlier countdown before this one replaces the field, for example when a
		// resend restarts it.
		shutdownCountdown(countdownExecutor);

		countdownSeconds = totalSeconds;
		tv_second.setText(countdownSeconds + "");
		countdownExecutor = Executors.newSingleThreadScheduledExecutor();
		countdownExecutor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (countdownSeconds <= 0) {
					shutdownCountdown(countdownExecutor);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissPopup(popupWindow);
							if (listener != null)
								listener.onCountdownEnd();
						}
					});
				} else {
					countdownSeconds--;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_second.setText(countdownSeconds + "");
						}
					});
				}
			}
		}, 1L, 1L, TimeUnit.SECONDS);

		popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Closes every popup and dialog except the tip dialog, so a tip dialog opened just before
	 * resetAndShowIdle stays on screen.
	 */
	private void showIdleView() {
		dismissPopup(popupWindow);
		dismissDialog(causeDialog);
		dismissDialog(serviceDoneDialog);
		dismissDialog(normalDialog);

		headLayout.setVisibility(View.VISIBLE);
		headMessage.setText("请输入需要服务的内容，以便服务员接单谢谢合作，祝您入住愉快！");
		stopHeadTimer(headTimer);
		headTimer.setVisibility(View.GONE);

		contentLayout.setVisibility(View.GONE);

		bottomLayout.setVisibility(View.VISIBLE);
		sendContentInput.setText("");

		chatLayout.setVisibility(View.GONE);

		rightButton.setVisibility(View.GONE);
	}

	/**
	 * Waiting state: shows the call content, area and send time, and hides the input bar, the chat
	 * area and the right button.
	 */
	private void showSentView(String taskContent, String areaName, String produceTime) {
		headLayout.setVisibility(View.VISIBLE);
		headMessage.setText("您的呼叫请求已发送，请等待应答");
		stopHeadTimer(headTimer);
		headTimer.setVisibility(View.GONE);

		contentLayout.setVisibility(View.VISIBLE);
		contentMessage.setText(taskContent);
		// An empty area prints the label alone, as after a fresh send, which always sets the area
		// to empty.
		contentArea.setText(String.format("呼叫区域：%s", areaName));
		contentSendTime.setText(produceTime);

		bottomLayout.setVisibility(View.GONE);

		chatLayout.setVisibility(View.GONE);

		rightButton.setVisibility(View.GONE);
	}

	/**
	 * Same screen as showSentView; used where the resend prompt is about to appear.
	 */
	private void showSentStatus(String taskContent, String areaName, String produceTime) {
		showSentView(taskContent, areaName, produceTime);
	}

	/**
	 * Form used for calls found on load, which passes no content.
	 */
	private void notifyCallStatus(String imId, String waiterImId) {
		onCallStatusChanged(imId, waiterImId, null);
	}

	// 呼叫已被处理时的回调，目前无操作
	private void onCallStatusChanged(String imId, String waiterImId, String taskContent) {
	}

	/**
	 * Kept out of showIdleView, so it survives resets; it is closed only by its own buttons, a new
	 * tip dialog, or onDestroy.
	 */
	private Dialog tipDialog;

	/**
	 * Stops the countdown executor and the timer, and closes every window so none outlives the
	 * activity. The receiver registered in initData is unregistered here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		shutdownCountdown(countdownExecutor);
		stopHeadTimer(headTimer);
		dismissPopup(popupWindow);
		dismissDialog(causeDialog);
		dismissDialog(serviceDoneDialog);
		dismissDialog(normalDialog);
		dismissDialog(tipDialog);
		if (systemDialogReceiver != null)
			unregisterReceiver(systemDialogReceiver);// 注销广播接收者
	}

	/**
	 * Hides and disables every menu item each time the menu is prepared.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(false);
			menu.getItem(i).setEnabled(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Listens for the system dialogs closing and sets homeKeyPressed when the reason is the home
	 * key; the recent-apps reason is matched but does nothing.
	 */
	private BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON_KEY = "reason";
		String SYSTEM_REASON_HOME_KEY = "homekey";
		String SYSTEM_REASON_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON_KEY);
				if (TextUtils.equals(reason, SYSTEM_REASON_HOME_KEY)) {
					homeKeyPressed = 1;
				} else if (TextUtils.equals(reason, SYSTEM_REASON_RECENT_APPS)) {
				}
			}
		}
	};
	/**
	 * Set to 1 by the receiver and returned to 0 in onRestart.
	 */
	int homeKeyPressed = 0;

	@Override
	protected void onRestart() {
		super.onRestart();
		if (homeKeyPressed == 1) {
			homeKeyPressed = 0;
		}
	}

	/**
	 * Push handler: it first closes the cause dialog and popup, then acts by message type. Types
	 * 4, 8 and 6 reload the status after the notice is confirmed, 7 reloads at once, and 10 and 11
	 * offer the tip dialog and return to idle. Any other type only shows a toast.
	 */
	@Override
	protected void receiverAction(String name, String text, int msgType) {
		super.receiverAction(name, text, msgType);
		dismissDialog(causeDialog);
		dismissPopup(popupWindow);
		ToastUtil.showToast(this, "接收到了推送！！：" + msgType + " " + text);
		switch (msgType) {
		case 4:
		case 8:
			showNormalDialog2(text, "确认", new View.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(normalDialog);
					loadCallStatus(customerId);
				}
			});
			break;
		case 10:
		case 11:
			showNormalDialog2(text, "确认", new View.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(normalDialog);
					// The tip dialog reads taskCode before the reset clears it.
					showTipIfNotEmpty(taskCode);
					resetAndShowIdle();
				}
			});
			break;
		case 7:
			loadCallStatus(customerId);
			break;
		case 6:
			showNormalDialog2(text, "确认", new View.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(normalDialog);
					loadCallStatus(customerId);
				}
			});
			break;
		default:
			ToastUtil.showToast(this, "其他提示：" + msgType + " " + text);
			break;
		}
	}

	/**
	 * The waiter name is colored and placed into the title string resource. The dialog is not
	 * cancelable; the listeners passed in dismiss it themselves after a successful confirm.
	 */
	private void showServiceDoneDialog(String waiter, DialogInterface.OnClickListener doneListener,
			DialogInterface.OnClickListener continueListener) {
		dismissDialog(serviceDoneDialog);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		SpannableStringBuilder ssb = new SpannableStringBuilder(waiter);
		ssb.setSpan(new BackgroundColorSpan(Color.parseColor("#eeee5505")), 0, ssb.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#eeee5505")), 0, ssb.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setTitle(getString(R.string.dialog_msg_title, ssb));
		builder.setMessage("您的呼叫服务已完成，请您确认谢谢配合!");
		builder.setOkButton("服务完成", doneListener);
		builder.setCancelButton("请求继续", continueListener);
		serviceDoneDialog = builder.create();
		serviceDoneDialog.setCancelable(false);
		serviceDoneDialog.show();
	}

	/**
	 * One-button form: passing no second text or handler hides the second button.
	 */
	private void showNormalDialog2(String msg, String btnText, View.OnClickListener yMethod) {
		showNormalDialogWithCancel(msg, btnText, yMethod, null, null);
	}

	private void showNormalDialogWithCancel(String msg, String yesBtnText, View.OnClickListener yMethod,
			String noBtnText, View.OnClickListener nMethod) {
		dismissDialog(normalDialog);
		NormalDialog.Builder builder = new NormalDialog.Builder(this).hideTitle().setContent(msg)
				.setYesButton(yesBtnText, yMethod);
		// The second button appears only when both its text and its handler are given.
		if (TextUtils.isEmpty(noBtnText) || nMethod == null)
			builder.hideNo();
		else
			builder.setNoButton(noBtnText, nMethod);
		normalDialog = builder.create();
		normalDialog.setCancelable(false);
		normalDialog.show();
	}
}

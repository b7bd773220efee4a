/*
 * Shows the outcome of a consume-card transaction, either a payment or a refund. initView copies
 * the card number, hotel, merchant, time, amount and source flag from intent extras into text
 * views. The source flag picks the sign of the amount and the toolbar title.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;

/**
 * 消费卡支付成功界面
 */
public class ConsumeCardActivity extends CommonActivity{
    private TextView consumeMoneyText;
    private TextView restaurantText;
    private TextView cardnumberText;
    private TextView consumeTimeText;
    private TextView hotelnameText;
    private String cardNo;
    private String hotelName;
    private String merName;
    private String trOverTime;
    private String trMoney;
    private String whrerfrom;

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consume_card_pay;
    }

    public void initView(){
        TextView mTitle = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        Intent intent = getIntent();
        if (intent != null) {
            cardNo = intent.getStringExtra("cardNo");
            hotelName = intent.getStringExtra("hotelName");
            merName = intent.getStringExtra("merName");
            trOverTime = intent.getStringExtra("trOverTime");
            trMoney = intent.getStringExtra("trMoney");
            whrerfrom = intent.getStringExtra("whrerfrom");
        }

        consumeMoneyText = (TextView) findViewById(R.id.consume_money);
        restaurantText = (TextView) findViewById(R.id.restaurant);
        cardnumberText = (TextView) findViewById(R.id.cardnumber);
        consumeTimeText = (TextView) findViewById(R.id.consume_time);
        hotelnameText = (TextView) findViewById(R.id.hotelname);

        // "2" marks a refund, shown with a plus sign and the refund title. Any other value,
        // including null, is shown as a payment with a minus sign.
        if("2".equals(whrerfrom)){
            consumeMoneyText.setText("+"+trMoney);
            mTitle.setText("消费卡退款");
        }else{
            consumeMoneyText.setText("-"+trMoney);
            mTitle.setText("支付成功");
        }

        restaurantText.setText(merName);
        // Only the first 4 characters and those from index 12 on are shown, so cardNo must be
        // non-null with at least 12 characters. For example, "1234567890123456" becomes "1234 ****
        // **** 3456".
        cardnumberText.setText(cardNo.substring(0, 4) + " **** **** " + cardNo.substring(12));
        consumeTimeText.setText(trOverTime);
        hotelnameText.setText(hotelName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

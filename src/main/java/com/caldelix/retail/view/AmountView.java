/*
 * Keeps an integer amount for a stepper made of a minus button, a number field and a plus button,
 * all built in code. Button taps, setText calls and typing all end up as text in the field, and
 * the one text watcher, afterTextChanged, is where that text is parsed, cut back to goods_storage,
 * refused below minNumber, stored in amount and reported to the listener. updateButtons works out
 * each button's enabled state from amount, both bounds and btnEnabled, so it runs after any of
 * these change.
 */
package com.caldelix.retail.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Number stepper: a minus button, the amount and a plus button. The amount stays between the
 * minimum (1 unless set) and the stock; every amount written, typed or stepped is reported to the
 * listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private int amount = 1;
    private int minNumber = 1;
    private int goods_storage = Integer.MAX_VALUE;
    private boolean btnEnabled = true;
    private OnAmountChangeListener listener;
    private final EditText etAmount;
    private final Button btnDecrease;
    private final Button btnIncrease;

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Button height and minimum width are 36 dp in pixels; at density 3 that is 108 px.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        btnDecrease = new Button(context);
        btnDecrease.setText("-");
        etAmount = new EditText(context);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etAmount.setMinWidth(size);
        btnIncrease = new Button(context);
        btnIncrease.setText("+");
        for (View v : new View[]{btnDecrease, etAmount, btnIncrease}) {
            v.setPadding(0, 0, 0, 0);
            v.setMinimumWidth(size);
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        }
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        // The starting text is written before the watcher is attached, so the listener is not told
        // about the initial 1.
        etAmount.setText(String.valueOf(amount));
        etAmount.addTextChangedListener(this);
        updateButtons();
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the button states are refreshed; the current amount is not checked again against the
     * new bound.
     */
    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
        updateButtons();
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
        updateButtons();
    }

    /**
     * false locks both buttons and the amount until it is called with true.
     */
    public void setBtnEnabled(boolean enabled) {
        btnEnabled = enabled;
        etAmount.setEnabled(enabled);
        updateButtons();
    }

    public void setText(int amount) {
        setText(String.valueOf(amount));
    }

    /**
     * This text goes through afterTextChanged like typed input, so a value out of range is cut
     * back or ignored there. The cursor moves to the end so that further typing appends.
     */
    public void setText(String amount) {
        etAmount.setText(amount);
        etAmount.setSelection(etAmount.getText().length());
    }

    public Button getBtnDecrease() {
        return btnDecrease;
    }

    /**
     * Steps only when there is room: with minNumber 1 and amount 1, a minus tap does nothing. The
     * new value is written as text, so the watcher stores it and notifies the listener.
     */
    @Override
    public void onClick(View v) {
        if (v == btnDecrease && amount > minNumber) {
            setText(amount - 1);
        } else if (v == btnIncrease && amount < goods_storage) {
            setText(amount + 1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field leaves amount unchanged and reports nothing. So does text that does not
        // parse as an int, such as a value above Integer.MAX_VALUE.
        if (TextUtils.isEmpty(s)) return;
        int value;
        try {
            value = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        // A typed amount above the stock is cut back to the stock, which comes through here again.
        if (value > goods_storage) {
            setText(goods_storage);
            return;
        }
        // A typed amount below the minimum is not taken; the last amount stays.
        if (value < minNumber) return;
        // Only this line changes amount. With stock 5, a typed 12 makes the field show 5, and the
        // second pass reaches this line with 5.
        amount = value;
        updateButtons();
        if (listener != null) listener.onAmountChange(this, amount);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Both buttons are off while btnEnabled is false. Otherwise minus is on only above minNumber,
     * and plus only below goods_storage.
     */
    private void updateButtons() {
        btnDecrease.setEnabled(btnEnabled && amount > minNumber);
        btnIncrease.setEnabled(btnEnabled && amount < goods_storage);
    }
}

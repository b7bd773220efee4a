/*
 * Books hotel stays with a member's experience tickets. initViewHandle binds the views and calls
 * loadInfo, which fetches the member's hotels and rate calendar off the main thread and adds one
 * radio button per hotel to sellerGroup. Checking a hotel runs showSeller, which lists its
 * verification codes as check boxes that write their state back into the code objects. The date
 * fields open chooseDate dialogs built from the calendar, and commit gathers the checked codes of
 * the current hotel, validates the form and sends one booking. The fields info, seller, startDate
 * and endDate carry these choices from one step to the next.
 */
package com.caldelix.retail.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.domain.back.BackVExperienceInfo;
import com.caldelix.retail.domain.back.BackVExperienceInfoCalendar;
import com.caldelix.retail.domain.back.BackVExperienceInfoLevel1;
import com.caldelix.retail.domain.back.BackVExperienceInfoLevel2;
import com.caldelix.retail.domain.back.BackVExperienceOrder;
import com.caldelix.retail.domain.send.SendVExperienceOrderLevel;
import com.caldelix.retail.http.requestHelper.RequestHelperVCard;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.DateUtil;
import com.caldelix.retail.util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.reactivestreams.Subscription;

/**
 * 名称：VExperienceBooking
 * 描述：V客会-体验券"体验预约"界面: the member's experience tickets by hotel, the bookable dates,
 * and the booking sent with the chosen verification codes (one room each).
 */
public class VExperienceBooking extends CommonActivity implements View.OnClickListener {
    private RadioGroup sellerGroup;
    private LinearLayout codesLayout;
    private TextView startDateView;
    private TextView endDateView;
    private RadioGroup bedGroup;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText remarkEdit;

    /**
     * Response of loadInfo; null until it arrives, which is why the start-date click tests it
     * first.
     */
    private BackVExperienceInfo info;
    /**
     * Hotel last passed to showSeller; commit reads only this hotel's codes, so checks left on
     * another hotel are not sent.
     */
    private BackVExperienceInfoLevel1 seller;
    /**
     * Check-in day as text taken from the rate calendar; choosing a new one clears endDate.
     */
    private String startDate;
    /**
     * Check-out day picked from the list derived from startDate; null until chosen, and again
     * after each new start date.
     */
    private String endDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_v_experience_booking;
    }

    @Override
    public void initViewHandle() {
        sellerGroup = (RadioGroup) findViewById(R.id.rg_v_experience_sellers);
        codesLayout = (LinearLayout) findViewById(R.id.ll_v_experience_codes);
        startDateView = (TextView) findViewById(R.id.tv_v_experience_start_date);
        endDateView = (TextView) findViewById(R.id.tv_v_experience_end_date);
        bedGroup = (RadioGroup) findViewById(R.id.rg_v_experience_bed);
        nameEdit = (EditText) findViewById(R.id.et_v_experience_name);
        phoneEdit = (EditText) findViewById(R.id.et_v_experience_phone);
        remarkEdit = (EditText) findViewById(R.id.et_v_experience_remark);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        findViewById(R.id.bt_v_experience_commit).setOnClickListener(this);
        sellerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is used as an index into the reserve infos, which works because
                // loadInfo gives each button its list index as its id.
                showSeller(info.getReserveInfos().get(checkedId));
            }
        });
        loadInfo();
    }

    private void loadInfo() {
        Flowable.just(1)
                .map(new Function<Integer, BackVExperienceInfo>() {
                    @Override
                    public BackVExperienceInfo apply(@NonNull Integer integer) throws Exception {
                        // Runs on an io thread through subscribeOn; observeOn delivers the result
                        // or error on the main thread, where the views are changed.
                        return RequestHelperVCard.getInstance().getExperienceInfo(memberId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(@NonNull Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<BackVExperienceInfo>() {
                    @Override
                    public void accept(@NonNull BackVExperienceInfo backVExperienceInfo) throws Exception {
                        dismissProDialog();
                        info = backVExperienceInfo;
                        // A null list leaves sellerGroup empty and no hotel chosen, so seller
                        // stays null and commit reports that no code is chosen.
                        List<BackVExperienceInfoLevel1> sellers = info.getReserveInfos();
                        // Each hotel is a radio button whose id is its index; the first is chosen.
                        for (int i = 0; sellers != null && i < sellers.size(); i++) {
                            RadioButton button = new RadioButton(VExperienceBooking.this);
                            button.setId(i);
                            button.setText(sellers.get(i).getSellerName());
                            sellerGroup.addView(button);
                        }
                        if (sellerGroup.getChildCount() > 0) {
                            // Checking index 0 fires the group's listener, so the first hotel's
                            // codes appear without a tap.
                            sellerGroup.check(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        dismissProDialog();
                        // On failure nothing is filled in and info stays null, so the start-date
                        // picker does nothing.
                        ToastUtil.showError(getApplicationContext(), throwable);
                    }
                });
    }

    /** Shows the hotel's verification codes; only valid ones can be chosen. */
    private void showSeller(BackVExperienceInfoLevel1 chosen) {
        // Set before the null check, so a hotel without codes still becomes the current one and
        // commit then finds nothing to send.
        seller = chosen;
        codesLayout.removeAllViews();
        if (chosen.getVerificationCodes() == null) {
            return;
        }
        for (final BackVExperienceInfoLevel2 code : chosen.getVerificationCodes()) {
            CheckBox box = new CheckBox(this);
            box.setText(code.getVerificationCode());
            // Set before the listener is attached, so restoring the stored check does not call
            // back into the model.
            box.setChecked(code.isCheck());
            // A box is enabled only when the code's valid flag is "1"; a disabled box keeps
            // whatever check its model holds, and commit reads the model, not the box.
            box.setEnabled("1".equals(code.getValid()));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The check lives in the code object rather than the view, so it survives
                    // switching hotels and rebuilding the boxes.
                    code.setCheck(isChecked);
                }
            });
            codesLayout.addView(box);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_v_experience_start_date:       //入住日期
                // Before the load finishes, or when the calendar is missing, the tap does nothing.
                if (info == null || info.getRateDates() == null) {
                    break;
                }
                List<String> starts = new ArrayList<>();
                for (BackVExperienceInfoCalendar day : info.getRateDates()) {
                    if ("1".equals(day.getValid())) {
                        starts.add(day.getRateDate());
                    }
                }
                chooseDate(starts, true);
                break;
            case R.id.tv_v_experience_end_date:         //离店日期
                if (startDate == null) {
                    ToastUtil.showToast(this, "请选择入住日期");
                    break;
                }
                // Each night up to the day before leaving must be bookable.
                List<String> ends = new ArrayList<>();
                // With days d1 and d2 valid and d3 not valid, starting at d1: d1 is bookable so d2
                // is added, d2 is bookable so d3 is added, d3 is not so the loop stops. The
                // choices are d2 and d3, because leaving on d3 needs no night there; a day absent
                // from the calendar also stops the loop.
                String night = startDate;
                // isBookable needs info and its rate dates to be non-null, which holds here
                // because startDate can be set only through the start branch that checked both.
                while (isBookable(night)) {
                    night = nextDay(night);
                    ends.add(night);
                }
                chooseDate(ends, false);
                break;
            case R.id.bt_v_experience_commit:           //提交预约
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Compares the date text exactly with each rate date and returns the valid flag of the first
     * match; a date not in the calendar counts as not bookable.
     */
    private boolean isBookable(String date) {
        for (BackVExperienceInfoCalendar day : info.getRateDates()) {
            if (date.equals(day.getRateDate())) {
                return "1".equals(day.getValid());
            }
        }
        return false;
    }

    private static String nextDay(String date) {
        Calendar day = DateUtil.parseStartOfDayCalendar(date);
        // Calendar.add rolls over month and year ends, so the last day of a month yields the first
        // day of the next.
        day.add(Calendar.DAY_OF_MONTH, 1);
        // isBookable matches this text only when the server's rate dates use the same yyyy-MM-dd
        // form.
        return DateUtil.formatCalendar(day, "yyyy-MM-dd");
    }

    private void chooseDate(final List<String> dates, final boolean start) {
        new AlertDialog.Builder(this)
                .setItems(dates.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (start) {
                            startDate = dates.get(which);
                            startDateView.setText(startDate);
                            // The old end date was derived from the old start, so it is cleared
                            // and has to be picked again.
                            endDate = null;
                            endDateView.setText("");
                        } else {
                            endDate = dates.get(which);
                            endDateView.setText(endDate);
                        }
                    }
                })
                .show();
    }

    private void commit() {
        // Each checked code of the current hotel becomes one order line, and the number of lines
        // is also sent as the room count.
        final List<SendVExperienceOrderLevel> codes = new ArrayList<>();
        if (seller != null && seller.getVerificationCodes() != null) {
            for (BackVExperienceInfoLevel2 code : seller.getVerificationCodes()) {
                if (code.isCheck()) {
                    SendVExperienceOrderLevel chosen = new SendVExperienceOrderLevel();
                    chosen.setVerificationCode(code.getVerificationCode());
                    chosen.setVerificationId(code.getVerificationId());
                    codes.add(chosen);
                }
            }
        }
        final String name = nameEdit.getText().toString();
        final String phone = phoneEdit.getText().toString();
        // Checks run in this order and stop at the first failure with its toast: codes, dates,
        // name, then phone.
        if (codes.isEmpty()) {
            ToastUtil.showToast(this, "请选择核销码");
            return;
        }
        if (startDate == null || endDate == null) {
            ToastUtil.showToast(this, "请选择入离日期");
            return;
        }
        if (CommonUtils.isBlankString(name)) {
            ToastUtil.showToast(this, "入住人未填写");
            return;
        }
        // The phone must be exactly 11 digits and nothing else, so spaces or a leading plus sign
        // fail.
        if (!Pattern.matches("[0-9]{11}", phone)) {
            ToastUtil.showToast(this, "手机号不正确");
            return;
        }
        // The bed type sent is the label text of the checked button in bedGroup, read at the
        // moment commit runs.
        final String bedTypeName = ((RadioButton) findViewById(bedGroup.getCheckedRadioButtonId())).getText().toString();
        final String remark = remarkEdit.getText().toString();
        Flowable.just(1)
                .map(new Function<Integer, BackVExperienceOrder>() {
                    @Override
                    public BackVExperienceOrder apply(@NonNull Integer integer) throws Exception {
                        return RequestHelperVCard.getInstance().createExperienceOrder(memberId, seller.getSellerId(),
                                codes.size() + "", startDate, endDate, bedTypeName, name, phone, remark, codes);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(@NonNull Subscription subscription) throws Exception {
                        showProDialo();
                    }
                })
                .subscribe(new Consumer<BackVExperienceOrder>() {
                    @Override
                    public void accept(@NonNull BackVExperienceOrder backVExperienceOrder) throws Exception {
                        dismissProDialog();
                        // The success screen opens and this one finishes, so going back does not
                        // return to the filled form.
                        startActivity(new Intent(VExperienceBooking.this, VExperienceOrderSucceedActivity.class));
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        dismissProDialog();
                        ToastUtil.showError(getApplicationContext(), throwable);
                    }
                });
    }
}

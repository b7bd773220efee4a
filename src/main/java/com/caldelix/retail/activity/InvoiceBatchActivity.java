/*
 * Shows a list of orders for batch invoicing, where the user can tick orders one at a time or all
 * at once. The page type comes from the launching Intent and sets the title. loadBatches builds
 * the list off the main thread and copies it into the shared batches list, which both the adapter
 * and the item decoration read. Every tick change goes through setCheckedCount. It keeps the
 * checked total, the count label, the next-step background and the select-all icon in step with
 * each other.
 */
package com.caldelix.retail.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.decoration.InvoiceBatchDecoration;
import com.caldelix.retail.domain.back.BackInvoiceBatch;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.view.commonRecyclerView.AdapterRecycler;
import com.caldelix.retail.view.commonRecyclerView.ViewHolderRecycler;
import com.vondear.rxtool.RxDataTool;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * 批量开票页面
 */
public class InvoiceBatchActivity extends CommonActivity implements View.OnClickListener {
    /**
     * 批量开票类型
     */
    private int batchType;
    /**
     * 全选
     */
    private TextView allCheckView;
    /**
     * 选了多少张
     */
    private TextView choiceCountView;
    /**
     * Its background is grey while nothing is checked and light once at least one order is
     * checked.
     */
    private TextView nextStepView;
    private RecyclerView recyclerView;
    /**
     * Holds the select-all row and count label, and is hidden when there are no orders.
     */
    private RelativeLayout allCheckLayout;
    /**
     * 选中的个数
     */
    private int checkedCount;
    /**
     * This one list instance is shared with the adapter and the decoration, so reloads must change
     * its contents in place rather than assign a new list.
     */
    private List<BackInvoiceBatch> batches;
    private AdapterRecycler<BackInvoiceBatch> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_batch;
    }

    @Override
    public void initViewHandle() {
        super.initViewHandle();
        initView();
        initData();
    }

    private void initData() {
        // A missing extra gives 0, which matches no title case, so the title stays unchanged.
        batchType = getIntent().getIntExtra("batchType", 0);
        allCheckView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        //设置title
        setTitleForType(batchType);
        // Must be created before loadBatches, because its subscriber clears and fills this list.
        batches = new ArrayList<>();
        loadBatches(batchType);
    }

    private void updateEmptyState() {
        // Hides the select-all bar for an empty or null list, since there is nothing to select.
        allCheckLayout.setVisibility(RxDataTool.isEmpty(batches) ? View.GONE : View.VISIBLE);
    }

    private void refreshAdapter() {
        // The adapter is built lazily on the first load; later calls only redraw the rows.
        if (null == adapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new AdapterRecycler<BackInvoiceBatch>(R.layout.item_invoice_batch, batches) {
                @Override
                public void convert(ViewHolderRecycler holder, BackInvoiceBatch item, int position) {
                    holder.setText3(R.id.tv_order_time, String.format("下单时间：%s", item.getOrderTime()));
                    holder.setText3(R.id.tv_order_number, String.format("订单号：%s", item.getOrderNumber()));
                    holder.setText3(R.id.tv_hotel_name, String.format("酒店名称：%s", item.getHotelName()));
                    holder.setText3(R.id.tv_check_in_out, String.format("入离时间：%s至%s", item.getCheckInTime(), item.getCheckOutTime()));
                    holder.setText3(R.id.tv_order_sum, String.format("开票金额：%s元", item.getOrderSum()));
                    // The icon follows the item's own checked flag, so ticks survive row
                    // recycling.
                    ImageView ivChoice = (ImageView) holder.findView(R.id.iv_invoice_choice);
                    ivChoice.setImageResource(item.isChecked() ? R.drawable.icon_invoice_check_yes : R.drawable.icon_invoice_check_no);
                    ivChoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles the flag first and then moves the total by one in the
                            // matching direction. For example, ticking a fourth order moves the
                            // count from 3 to 4.
                            item.setChecked(!item.isChecked());
                            if (item.isChecked()) {
                                setCheckedCount(checkedCount + 1);
                            } else {
                                setCheckedCount(checkedCount - 1);
                            }
                            // This is the adapter's own redraw, since the click happens inside the
                            // anonymous adapter.
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            recyclerView.setAdapter(adapter);
            // Added only when the adapter is first created; adding it on each refresh would stack
            // decorations.
            recyclerView.addItemDecoration(new InvoiceBatchDecoration(batches));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_invoice_batch);
        nextStepView = findViewById(R.id.tv_next_step);
        allCheckView = findViewById(R.id.tv_all_check);
        choiceCountView = findViewById(R.id.tv_choice_count);
        allCheckLayout = findViewById(R.id.rl_all_check);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_check:
                // Works as a toggle: when every order is already checked it clears them all,
                // otherwise it checks them all. With an empty list 0 equals 0, so the clear branch
                // runs and setCheckedCount(0) returns at once.
                if (checkedCount == batches.size()) {
                    for (BackInvoiceBatch batch : batches) {
                        batch.setChecked(false);
                    }
                    setCheckedCount(0);
                } else {
                    for (BackInvoiceBatch batch : batches) {
                        batch.setChecked(true);
                    }
                    setCheckedCount(batches.size());
                }
                refreshAdapter();
                break;
            case R.id.tv_next_step:
                // Does nothing while no order is checked.
                if (checkedCount == 0) {
                    return;
                }
                break;
        }
    }

    private void setCheckedCount(int count) {
        // Exits early on an unchanged count, so the checks below only ever see a real change.
        if (checkedCount == count) {
            return;
        }
        // The colour changes only at the zero boundary. Going 0 to 1 turns it light, going 1 to 0
        // turns it grey, and going 2 to 3 leaves it alone.
        if (count == 0) {
            nextStepView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_1));
        } else if (checkedCount == 0) {
            nextStepView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_light));
        }
        // These compare against the old checkedCount, so they must run before the assignment
        // below. With ten orders, going 9 to 10 shows the ticked icon, and going 10 to 9 restores
        // the unticked one.
        if (count == batches.size()) {
            allCheckView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_invoice_check_yes), null, null, null);
        } else if (checkedCount == batches.size()) {
            allCheckView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_invoice_check_no), null, null, null);
        }
        checkedCount = count;
        // The label shows how many orders are currently selected.
        choiceCountView.setText(String.format("共%s笔订单", checkedCount));
    }

    /**
     * 根据类型设置title
     *
     * @param batchType 批量开票类型
     */
    private void setTitleForType(int batchType) {
        // Types 1 to 4 match the four batch entries on the invoice home page.
        switch (batchType) {
            case 1:
                setActionBarTitle("批量开具-订房订单");
                break;
            case 2:
                setActionBarTitle("批量开具-组合订单（含房）");
                break;
            case 3:
                setActionBarTitle("批量开具-组合订单（不含房）");
                break;
            case 4:
                setActionBarTitle("批量开具-一价包套餐");
                break;
        }
    }

    /**
     * Builds ten entries with fixed values that differ only in hotel-name suffix and order time.
     */
    private List<BackInvoiceBatch> createSampleBatches() {
        List<BackInvoiceBatch> batches = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            BackInvoiceBatch batch = new BackInvoiceBatch();
            batches.add(batch);
            batch.setCheckInTime("2019-4-8");
            batch.setCheckOutTime("2019-4-11");
            batch.setHotelName("示例海景酒店" + i);
            batch.setOrderNumber("YDGFDS201815321512215212");
            batch.setOrderSum("9999.00");
            switch (i) {
                case 0:
                    batch.setOrderTime("2019-04-23 13:34:56");
                    break;
                case 1:
                    batch.setOrderTime("2019-04-21 07:14:36");
                    break;
                case 2:
                    batch.setOrderTime("2019-04-16 14:11:40");
                    break;
                case 3:
                    batch.setOrderTime("2019-03-23 13:34:56");
                    break;
                case 4:
                    batch.setOrderTime("2019-02-27 13:34:56");
                    break;
                case 5:
                    batch.setOrderTime("2019-02-23 13:34:56");
                    break;
                case 6:
                    batch.setOrderTime("2019-01-23 13:34:56");
                    break;
                case 7:
                    batch.setOrderTime("2018-11-23 13:34:56");
                    break;
                case 8:
                    batch.setOrderTime("2018-11-14 13:34:56");
                    break;
                case 9:
                    batch.setOrderTime("2018-07-23 13:34:56");
                    break;

            }
        }
        return batches;
    }

    private void loadBatches(int batchType) {
        // Emits one item so that map runs the list building once on an io thread. The result is
        // then delivered on the main thread, where the views may be touched.
        Flowable.fromArray(1).map(new Function<Integer, List<BackInvoiceBatch>>() {
            @Override
            public List<BackInvoiceBatch> apply(Integer integer) throws Exception {

                return createSampleBatches();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
            }
        }).subscribe(new Consumer<List<BackInvoiceBatch>>() {
            @Override
            public void accept(List<BackInvoiceBatch> result) throws Exception {
                // Replaces the contents in place so the adapter and the decoration, which hold
                // this same list, see the new rows.
                batches.clear();
                batches.addAll(result);
                //更新空视图
                updateEmptyState();
                refreshAdapter();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A load error is shown as a toast and leaves the current list untouched.
                ToastUtil.showError(getApplicationContext(), throwable);
            }
        });
    }
}

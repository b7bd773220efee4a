/*
 * Shows the tracking history of one order's shipment. initView reads the order code, tracking
 * number, logistics company id and company name from the launching Intent, stores the first three
 * in fields and fills the header text views; initViewHandle then passes those fields to
 * queryTrace. queryTrace fills a URL template and fetches it through RetrofitAssistant while a
 * progress dialog is shown. It parses the body with Gson into LogisticsTraceBean, then binds the
 * trajectories to the RecyclerView through TraceListAdapter, reveals the empty-state view, or
 * shows a toast. initView must run before queryTrace, because the query arguments and
 * traceRecycler are only set there.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.TraceListAdapter;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.LogisticsTraceBean;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.util.ToastUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogisticsActivity extends CommonActivity {


    /**
     * Looked up last in initView, and given a layout manager and adapter only when a non-empty
     * trace arrives.
     */
    RecyclerView traceRecycler;
    TextView logisticsNumberView;
    TextView logisticsNameView;
    TraceListAdapter traceAdapter;
    TextView noInfoView;

    /**
     * These three are filled from Intent extras in initView; each is null when its extra is absent
     * or the Intent is null.
     */
    String orderCode;
    String logisticsNumber;
    String logisticsId;

    Intent intent;

    /**
     * 订单物流状态
     * @param orderId               订单编号
     * @param logisticsCompanyId    商家物流公司 id
     * @param logisticsCode         物流编号
     */
    void queryTrace(String orderId, String logisticsCompanyId, String logisticsCode) {

        // Template whose brace placeholders are swapped for the three arguments by plain text
        // replacement just below.
        String queryHttpDetail = "http://shop.example/seller/operate/logistics/query1" +
                "?orderId={order_id}&" +
                "logisticsCompanyId={logistics_company_id}&" +
                "logisticsCode={logistics_code}";

        // Each replace swaps every occurrence of its placeholder; for example order A1, company 7
        // and code SF9 give the query orderId=A1&logisticsCompanyId=7&logisticsCode=SF9.
        final String tradeTraceQueryUrl = queryHttpDetail
                .replace("{order_id}",orderId)
                .replace("{logistics_company_id}",logisticsCompanyId)
                .replace("{logistics_code}",logisticsCode);
        // The dialog opened here is closed first thing in both onResponse and onFailure, so every
        // outcome of the call dismisses it.
        showProDialo();
        // enqueue runs the GET asynchronously; on Android, Retrofit delivers both callbacks on the
        // main thread, which lets them update views directly.
        RetrofitAssistant.createTimeoutSslService(3).getUrl(tradeTraceQueryUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProDialog();
                // isSuccessful holds only for HTTP codes 200 to 299; any other status gets the
                // same network-error toast as a failed call.
                if (response.isSuccessful()) {
                    try {
                        // A response body can be read only once, so the string is kept and reused
                        // for both the log line and the Gson parse.
                        String rawTradeTrace = response.body().string();
                        Log.i("TAG", "response.body().string()" + rawTradeTrace);
                        Gson gson = new Gson();
                        LogisticsTraceBean resultBean = gson.fromJson(rawTradeTrace, new TypeToken<LogisticsTraceBean>() {
                        }.getType());
                        // A missing trajectories field leaves the list null; that case gets a
                        // no-info toast and returns before size() is called.
                        if(resultBean.trajectories == null){
                            ToastUtil.showToast(LogisticsActivity.this, "暂无物流信息！");
                            return;
                        }
                        Log.i("TAG", "resultBean.trajectories.size"+resultBean.trajectories.size());
                        // A present but empty list takes the else branch and reveals noInfoView
                        // instead of a toast, so the two no-data cases look different.
                        if (resultBean.trajectories.size() > 0){
                            traceAdapter = new TraceListAdapter(LogisticsActivity.this, resultBean.trajectories);
                            traceRecycler.setLayoutManager(new LinearLayoutManager(LogisticsActivity.this));
                            traceRecycler.setAdapter(traceAdapter);
                        }else {
                            noInfoView.setVisibility(View.VISIBLE);
                        }

                    } catch (IOException e) {
                        // The IOException comes from reading the body stream and is reported as a
                        // network error.
                        e.printStackTrace();
                        ToastUtil.showToast(LogisticsActivity.this, "网络异常，请重试！");
                    }
                } else {
                    ToastUtil.showToast(LogisticsActivity.this, "网络异常，请重试！");
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProDialog();
                // onFailure covers transport problems such as timeouts or no connection, not HTTP
                // error codes.
                ToastUtil.showToast(LogisticsActivity.this, "网络异常，请重试！");
            }
        });
    }
    void initView(){
        logisticsNameView = (TextView) findViewById(R.id.tv_logistics_name);
        logisticsNumberView = (TextView) findViewById(R.id.tv_logistics_number);
        noInfoView = (TextView) findViewById(R.id.tv_logistics_no_info);


        intent = getIntent();
        if(intent != null){
            orderCode = intent.getStringExtra("orderCode");
            logisticsNumber = intent.getStringExtra("logisticsNumber");
            logisticsId = intent.getStringExtra("logisticsId");
            Log.e("logisticsNumber", "======"+logisticsNumber+"===orderCode===" +orderCode +"====logisticsId===" +logisticsId );
            logisticsNumberView.setText(logisticsNumber);
            // The company name is only displayed, not stored, since the query needs just the three
            // id fields.
            logisticsNameView.setText(intent.getStringExtra("logisticsName"));

        }

        traceRecycler = (RecyclerView) findViewById(R.id.rvTrace);
    }
    @Override
    public void initViewHandle() {
        initView();

        // Argument order follows queryTrace's parameters: logisticsId goes in as the company id
        // and logisticsNumber as the logistics code.
        queryTrace(orderCode,logisticsId,logisticsNumber);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics;
    }





}

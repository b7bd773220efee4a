/*
 * Collects a written review and five star ratings for an order and posts them. The order code and
 * the two titles come from the launching intent. The right action-bar button checks the input and
 * calls submitComment, which sends the JSON request. The reply reaches orderCommentResult, which
 * reads a status header: on success it opens OrderActivity and finishes, otherwise it shows the
 * returned message or a generic toast. A text watcher keeps a live character count.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.Map;

public class OrderCommentActivity extends CommonActivity {
    private EditText et_comment;
    private RatingBar ratingBar_costPerformance, ratingBar_location, ratingBar_service, ratingBar_environment, ratingBar_comfortable;
    private TextView tv_sum, tv_orderNumber, tv_hoteltitle, tv_producTitle;
    private String orderCode;
    Context context;

    public void initView() {
        setActionBarTitle("订单点评");
        // The shared action-bar right button becomes the publish button; it is made visible
        // further down.
        btn_right.setText("发布");
        context = this;
        tv_sum = findViewById(R.id.et_sum);
        et_comment = findViewById(R.id.order_comment_et);
        tv_orderNumber = findViewById(R.id.order_comment_tv_number);
        tv_hoteltitle = findViewById(R.id.order_comment_tv_hotelname);
        tv_producTitle = findViewById(R.id.order_comment_tv_productName);
        ratingBar_costPerformance = findViewById(R.id.order_ratingbar_sexualvalence);
        ratingBar_location = findViewById(R.id.order_ratingbar_location);
        ratingBar_service = findViewById(R.id.order_ratingbar_service);
        ratingBar_environment = findViewById(R.id.order_ratingbar_environment);
        ratingBar_comfortable = findViewById(R.id.order_ratingbar_comfortable);
        btn_right.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            orderCode = intent.getStringExtra("orderCode");
            // orderCode is kept in a field for the publish check and the request, while the titles
            // are only displayed.
            tv_orderNumber.setText(orderCode);
            tv_hoteltitle.setText(intent.getStringExtra("hotelName"));
            tv_producTitle.setText(intent.getStringExtra("productName"));
        }
        //发布点评
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remark = et_comment.getText().toString();
                // Float + "" gives text such as "0.0" for an untouched bar and "3.5" after rating,
                // so ratings always pass isNotEmpty. Only orderCode and remark can block
                // submission.
                String costPerformance = ratingBar_costPerformance.getRating() + "";//性价比
                String location = ratingBar_location.getRating() + "";//地理位置
                String service = ratingBar_service.getRating() + "";//服务
                String environment = ratingBar_environment.getRating() + "";//环境
                String comfortable = ratingBar_comfortable.getRating() + "";//舒适
                if (!isNotEmpty(orderCode) || !isNotEmpty(costPerformance) || !isNotEmpty(location) ||
                        !isNotEmpty(service) || !isNotEmpty(environment) || !isNotEmpty(comfortable) || !isNotEmpty(remark)) {
                    // A missing order code is reported before a missing remark; only one message
                    // is shown per tap.
                    if (!isNotEmpty(orderCode))
                        Toast.makeText(context, "订单号为空！", Toast.LENGTH_SHORT).show();
                    else if (!isNotEmpty(remark)) {
                        Toast.makeText(context, "请输入评价内容！", Toast.LENGTH_SHORT).show();
                    }
                } else
                    submitComment(orderCode, costPerformance, location, service, environment, comfortable, remark);
            }
        });

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the full current length after each change, for example "您已输入12字" after
                // twelve characters.
                tv_sum.setText("您已输入" + et_comment.getText().length() + "字");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    /**
     * Receives responses tagged 23 through the InHttp annotation and closes the progress dialog
     * opened by submitComment.
     */
    @InHttp(23)
    public void orderCommentResult(ResponseEntity responseEntity) {
        Log.d("OrderComment", "网络请求的数据：" + responseEntity);
        dismissProDialog();
        Map headers = responseEntity.getHeaders();
        Log.e("TAG", "网络请求的数据heads====" + headers);
        // Success depends only on the status header equalling "OK"; the response body is not read.
        if ("OK".equals(headers.get("mymhotel-status"))) {
            Toast.makeText(context, "点评成功!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(context, OrderActivity.class));
            finish();
        } else {
            // With no message header a generic toast appears; otherwise an error dialog shows the
            // header text and its button closes the dialog.
            if (headers.get("mymhotel-message") == null)
                Toast.makeText(this, "点评失败！", Toast.LENGTH_SHORT).show();
            else
                showErrorDialog(headers.get("mymhotel-message").toString(), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dismissDialog();
                    }
                });
        }
    }

    /**
     * 提交点评
     */
    public void submitComment(String orderCode, String costperformance, String location, String service,
                              String environment, String comfortable, String remark) {
        showProDialo("正在发布...");
        // Each rating goes as the string built in the click handler, and the text is sent as
        // typed.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderCode", orderCode);//订单号
        jsonObject.addProperty("costPerfomance", costperformance);
        jsonObject.addProperty("location", location);
        jsonObject.addProperty("service", service);
        jsonObject.addProperty("environment", environment);
        jsonObject.addProperty("comfortable", comfortable);
        jsonObject.addProperty("remark", remark);//点评内容
        MyApplication.instance.http.with(this).orderComment(jsonObject.toString());
    }

    /**
     * 判断字符串不为""和null
     */
    public boolean isNotEmpty(String n) {
        boolean notEmpty = false;
        if (!"".equals(n) && n != null) {
            notEmpty = true;
        }
        return notEmpty;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_comment;
    }

    /**
     * Cancels its dialog, then opens OrderActivity from the activity's context; both fields must
     * be set before a click.
     */
    static class OpenOrdersClickListener implements View.OnClickListener {


        AlertDialog dialog;
        OrderCommentActivity activity;

        @Override
        public void onClick(View view) {
            dialog.cancel();
            activity.startActivity(new Intent(activity.context, OrderActivity.class));
        }
    }

    /**
     * Only cancels the dialog held in its field, which must be set before a click.
     */
    static class CloseDialogClickListener implements View.OnClickListener {


        AlertDialog dialog;

        @Override
        public void onClick(View view) {
            dialog.cancel();
        }
    }
}

/*
 * Lets a user rate and review an order in one of two modes, chosen by the orderType extra. With no
 * orderType it loads shopping order details and lists each product in an AssessAdapter for
 * per-item comments. Otherwise it loads a ticket order and shows a single rating bar and text box
 * for that one product. The publish button sends a CommentEntity as JSON, and result handles the
 * three server replies by key: order details, ticket details and successful submission, after
 * which it opens the matching order detail screen and finishes.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.AssessAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.AssessEntity;
import com.caldelix.retail.entity.CommentEntity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.GlideLoadUtils;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssessActivity extends CommonActivity {

    LinearLayout ticketLayout;
    ListView assessListView;
    private AssessAdapter assessAdapter;
    private AssessEntity assessEntity;
    private String ordersSn;
    private String orderCode;
    private String orderType;
    /**
     * Reused across submissions; submitComment refills its order number, member id and product
     * list before each send.
     */
    private CommentEntity commentEntity;
    /**
     * Holds the single ticket product comment; cleared on each submit so repeated taps don't pile
     * up entries.
     */
    List<CommentEntity.OrderProductsBean> commentProducts;
    private RatingBar ratingBar;
    private EditText contentEditText;
    private List<AssessEntity.OrderProductsBean> assessProducts;
    private TextView titleTextView;
    private ImageView shopImageView;
    private String productName;
    /**
     * Filled from the ticket details reply and stays null until key 1059 arrives.
     */
    private String productGoodsId;

    /**
     * 获取购物订单信息
     */
    private void requestShoppingOrderDetails() {
        showProDialo("加载中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_sn", ordersSn);
        MyApplication.instance.http.bind(AssessActivity.this).getShoppingOrderDetails(map);
    }

    /**
     * 提交评论信息
     */
    private void submitComment() {
        commentEntity.setOrdersSn(ordersSn);
        // memberId comes from the base class.
        commentEntity.setMemberId(memberId);
        // Shopping orders take their per-product comments from the adapter; if the details have
        // not loaded yet there is no adapter and nothing is sent.
        if ("".equals(orderType) || orderType == null) {
            if (assessAdapter == null) {
                return;
            }
            commentEntity.setOrderProducts(assessAdapter.getComments());
        } else {
            commentProducts.clear();
            CommentEntity.OrderProductsBean orderProductsBean = new CommentEntity.OrderProductsBean();
            orderProductsBean.setProductGoodsId(productGoodsId);
            // The grade is stored as the float's text, so a rating of 4 becomes "4.0"; a zero
            // rating then stops the submit with a toast before anything is sent.
            orderProductsBean.setGrade(ratingBar.getRating() + "");
            if ("".equals(ratingBar.getRating()) || ratingBar.getRating() == 0) {
                Toast.makeText(AssessActivity.this, "请选择评分", Toast.LENGTH_SHORT).show();
                return;
            }
            orderProductsBean.setContent(contentEditText.getText().toString());
            commentProducts.add(orderProductsBean);
            commentEntity.setOrderProducts(commentProducts);
        }
        // The reply comes back to result under key 22.
        MyApplication.instance.http.bind(AssessActivity.this).getorderComment(new Gson().toJson(commentEntity));


    }

    /**
     * 门票订单详情
     */
    public void requestTicketOrderDetails() {
        showProDialo("正在获取信息...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderSn", ordersSn);
        jsonObject.addProperty("orderType", orderType);
        // The reply comes back to result under key 1059.
        MyApplication.instance.http.bind(AssessActivity.this).getTicketOrderDetails(jsonObject.toString());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_assess_list;
    }

    public void initView() {
        assessListView = (ListView) findViewById(R.id.lv_assess);
        ticketLayout = (LinearLayout) findViewById(R.id.in_ticket);
        ratingBar = (RatingBar) findViewById(R.id.rat_description);
        contentEditText = (EditText) findViewById(R.id.et_evaluate_text);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        shopImageView = (ImageView) findViewById(R.id.iv_shop);
        assessEntity = new AssessEntity();
        commentEntity = new CommentEntity();
        commentProducts = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            ordersSn = intent.getStringExtra("ordersSn");
            orderCode = intent.getStringExtra("orderCode");
            orderType = intent.getStringExtra("orderType");
            // Empty and null orderType both mean a shopping order, the same test that
            // submitComment and the success branch use.
            if ("".equals(orderType) || (orderType == null)) {
                requestShoppingOrderDetails();
            } else {
                requestTicketOrderDetails();
            }
        }    btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("发布");
        setActionBarTitle("发表评价");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            submitComment();
            }
        });
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @InHttp({1005, 22, 1059})
    public void result(ResponseEntity responseEntity) {

        dismissProDialog();
        // Only replies whose status is not 1 and whose content is non-empty are parsed; any other
        // reply shows the server's text as a toast.
        if (responseEntity.getStatus() != 1 && !TextUtils.isEmpty(responseEntity.getContent())) {

            switch (responseEntity.getKey()) {
                case 1005:

                    assessProducts = new ArrayList<>();
                    assessEntity = new Gson().fromJson(responseEntity.getContent(),
                            new TypeToken<AssessEntity>() {
                            }.getType());
                    assessProducts = assessEntity.getOrderProducts();
                    assessAdapter = new AssessAdapter(this, assessProducts);
                    assessAdapter.setProducts(assessProducts);
                    assessListView.setAdapter(assessAdapter);

                    break;
                case 22:
                    Toast.makeText(AssessActivity.this, "发表成功", Toast.LENGTH_SHORT).show();

                    // After a successful post the user goes to the detail screen for the same
                    // order type, carrying the order extras, and this screen closes.
                    if ("".equals(orderType) || (orderType == null)) {
                        startActivity(new Intent(AssessActivity.this, ShoppingOrderDetailsActivity.class).putExtra("orderCode", orderCode)
                                .putExtra("ordersSn", ordersSn));
                    } else {
                        startActivity(new Intent(AssessActivity.this, OrderTicketDetailsActivity.class).putExtra("orderCode", orderCode)
                                .putExtra("orderType", orderType).putExtra("ordersSn", ordersSn));
                    }
                    finish();
                    break;
                case 1059:
                    ticketLayout.setVisibility(View.VISIBLE);
                    HashMap ticketMap = (HashMap) Handler_Json.jsonToMap(responseEntity.getContent());
                    if (ticketMap != null) {
                        // String concatenation turns a missing map value into the text "null", so
                        // these fields are not null after this branch.
                        productName = "" + ticketMap.get("productName");
                        String picUrl = "" + ticketMap.get("productImageUrl");
                        productGoodsId = "" + ticketMap.get("productGoodsId");
                        GlideLoadUtils.getInstance().glideLoad(AssessActivity.this, picUrl, shopImageView, R.drawable.default_load_image);
                        titleTextView.setText(productName);
                    }

                    break;
            }
        } else {
            Toast.makeText(AssessActivity.this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        }
    }

}

/*
 * Shows a product's purchase notice: it reads paramId and flag from the launching Intent, posts
 * them as a JSON body to getProductNoticeDetail, and fills four sections (pickup and invoice
 * notice, postal delivery, electronic voucher, in-hotel delivery) from the reply. initViewHandle
 * must bind the views before the request is sent, because result() writes into them. Each section
 * whose object in the reply is present and non-empty gets its texts set and hides the shared "no
 * content" label. Each absent or empty section has its own container hidden.
 */
package com.caldelix.retail.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;
import java.util.Map;

public class ShoppingBuyNoticeActivity extends CommonActivity {

    private LinearLayout noticeContainer;//购买须知
    private TextView postModeText;//取货方式
    private TextView invoiceRuleText;//发票规则

    private LinearLayout postContainer;//邮寄信息
    private TextView isPostText;//是否配送
    private TextView unsubscribeRuleText;//退订规则
    private TextView postExcludeAreaText;//不送达区域
    private TextView postNoticeText;//配送须知

    private LinearLayout electronicContainer;//电子凭证
    private TextView electronicValidTimeText;//有效时间
    private TextView electronicValidRuleText;//有效时间说明
    private TextView electronicUnsubscribeRuleText;//退订规则
    private TextView electronicTranTypeRuleText;//交易类型

    /**
     * Shared by all four sections: any section that has data hides it, so it stays as the layout
     * left it only when every section is missing or empty.
     */
    private TextView noContentText;//暂无内容

    private LinearLayout hotelPostContainer;//酒店内配送
    private TextView postMoneyText;//配送费
    private TextView postRuleText;//配送规则

    /**
     * Both come from Intent extras and are sent unchanged in the request body; each is null when
     * its extra was not supplied.
     */
    private String paramId;
    private String flag;

    /**
     * Opens the loading dialog here; only result() closes it, on both the error path and the
     * success path.
     */
    private void requestProductNotice(){
        showProDialo("加载中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("paramId",paramId);
        jsonObject.addProperty("flag",flag);
        MyApplication.instance.http.create(this).getProductNoticeDetail(jsonObject.toString());
    }

    /**
     * Sends the request straight after reading the extras, so the views must already be bound,
     * which initViewHandle ensures by calling initView first.
     */
    private void readIntentAndLoad(){
        paramId = getIntent().getStringExtra("paramId");
        flag = getIntent().getStringExtra("flag");
        requestProductNotice();
    }

    private void initView(){
        noticeContainer = (LinearLayout) findViewById(R.id.ll_shopping_buy_notice_container);
        postModeText = (TextView) findViewById(R.id.tv_post_mode);
        invoiceRuleText = (TextView) findViewById(R.id.tv_invoice_rule);

        postContainer = (LinearLayout) findViewById(R.id.ll_shopping_post_container);
        isPostText = (TextView) findViewById(R.id.tv_is_post);
        unsubscribeRuleText = (TextView) findViewById(R.id.tv_unsubscribe_rule);
        postExcludeAreaText = (TextView) findViewById(R.id.tv_post_exclude_area);
        postNoticeText = (TextView) findViewById(R.id.tv_post_notice);

        electronicContainer = (LinearLayout) findViewById(R.id.ll_shopping_electronic_container);
        electronicValidTimeText = (TextView) findViewById(R.id.tv_electronic_valid_time);
        electronicValidRuleText = (TextView) findViewById(R.id.tv_electronic_valid_rule);
        electronicUnsubscribeRuleText = (TextView) findViewById(R.id.tv_electronic_unsubscribe_rule);
        electronicTranTypeRuleText = (TextView) findViewById(R.id.tv_electronic_TranType_rule);

        noContentText = (TextView) findViewById(R.id.tv_no_context);

        hotelPostContainer = (LinearLayout) findViewById(R.id.ll_post_in_hotel_container);
        postMoneyText = (TextView) findViewById(R.id.tv_post_money);
        postRuleText = (TextView) findViewById(R.id.tv_post_rule);
    }

    @Override
    public void initViewHandle() {
        initView();
        readIntentAndLoad();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_buy_notice;
    }


    /**
     * Annotated with the same key 1111 that the switch below handles, so the single case covers
     * this screen's only request.
     */
    @InHttp(1111)
    public void result(ResponseEntity entity) {
        dismissProDialog();
        // The dialog is already dismissed here, so a status of 1 or an empty body leaves the
        // screen with just a toast of the server text and every section untouched.
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this,entity.getText(),Toast.LENGTH_SHORT).show();
            return;
        }
        switch (entity.getKey()) {
            case 1111:
                // The cast assumes the parsed content is a HashMap of nested maps; the casts on
                // the section fields below also require each value to be a string or absent.
                HashMap<String,Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());

                // Example: a reply whose "notice" is {} has size 0, so this container is hidden
                // even though the key exists.
                Map<String,Object> noticeMap = (Map<String, Object>) map.get("notice");
                if(noticeMap!=null&&noticeMap.size()>0){
                    postModeText.setText((String) noticeMap.get("sendWay"));//取货方式
                    invoiceRuleText.setText((String) noticeMap.get("invoiceRule"));//发票规则
                    noContentText.setVisibility(View.GONE);
                }else{
                    noticeContainer.setVisibility(View.GONE);
                }

                // Same rule as the notice section: texts are shown only when "post" holds at least
                // one entry; otherwise the postal container is hidden.
                Map<String,Object>  postMap = (Map<String, Object>) map.get("post");
                if(postMap!=null&&postMap.size()>0){
                    isPostText.setText((String) postMap.get("isPost"));//是否配送
                    unsubscribeRuleText.setText((String) postMap.get("postRefundRule"));//退订规则
                    postExcludeAreaText.setText((String) postMap.get("postTypeRule"));//不送达区域
                    postNoticeText.setText((String) postMap.get("postNotice"));//配送须知
                    noContentText.setVisibility(View.GONE);
                }else{
                    postContainer.setVisibility(View.GONE);
                }

                // The electronic voucher data arrives under the key "ele".
                Map<String,Object>  eleMap = (Map<String, Object>) map.get("ele");
                if(eleMap!=null&&eleMap.size()>0){
                    electronicValidTimeText.setText((String) eleMap.get("validTime"));//有效时间
                    electronicValidRuleText.setText((String) eleMap.get("validTimeDes"));//有效时间说明
                    electronicUnsubscribeRuleText.setText((String) eleMap.get("eleRefundRule"));//退订规则
                    electronicTranTypeRuleText.setText((String) eleMap.get("eleTranTypeRule"));//交易类型
                    noContentText.setVisibility(View.GONE);
                }else{
                    electronicContainer.setVisibility(View.GONE);
                }

                // The in-hotel fee is read from "hotelTranTypeFree" and the rule from
                // "hotelTranTypeRule".
                Map<String,Object>  hotelPostMap = (Map<String, Object>) map.get("hotelPost");
                if(hotelPostMap!=null&&hotelPostMap.size()>0){
                    postMoneyText.setText((String) hotelPostMap.get("hotelTranTypeFree"));//配送费
                    postRuleText.setText((String) hotelPostMap.get("hotelTranTypeRule"));//配送规则
                    noContentText.setVisibility(View.GONE);
                }else{
                    hotelPostContainer.setVisibility(View.GONE);
                }
                break;
        }

    }

}

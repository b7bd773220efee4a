/*
 * Lets the user ship a returned item back: it loads the return record for backId and
 * orderProductId, then shows its order code, creation time and the product rows listed under
 * refundProductList. The user enters a logistics company and tracking number, which are checked
 * for length and emptiness before they are posted with backId. The two requests answer through the
 * @InHttp methods keyed 1071 and 1072, and each method closes the loading dialog that its request
 * opened. A successful submit shows the server message, opens ShoppingOrderActivity with tag "1"
 * and finishes this screen.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.ClearEditText;
import com.caldelix.retail.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingConsignmentActivity extends CommonActivity implements View.OnClickListener{
   /**
    * Set to this activity in initView, then used for the toasts and for image loading inside the
    * inner adapter.
    */
   private Context context;
   private TextView orderCodeText,createTimeText;
   private MyListView shopListView;
   private ClearEditText logisticsCompanyEdit,logisticsNumberEdit;
   private Button submitButton;
    /**
     * Starts as an empty list and is replaced only when the reply carries a usable
     * refundProductList, which is also when the adapter is first attached.
     */
    private List<HashMap<String,Object>> refundProducts;
    private ShopAdapter shopAdapter;
    /**
     * logisticsName and logisticsNumber are filled by onClick just before submitShipment reads
     * them; backId and orderProductId come from the Intent and feed both requests.
     */
    private String logisticsName,logisticsNumber,backId,orderProductId;

    /**
     * Sends the order product, member and return ids, and the reply is handled by shipmentResult.
     */
    public void requestShipmentInfo(){
        showProDialo("获取信息...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderProductId",orderProductId);
        jsonObject.addProperty("memberId",memberId);
        jsonObject.addProperty("backId",backId);
        MyApplication.instance.http.create(this).shipment(jsonObject.toString());
    }

    /**
     * Posts the entered logistics values with backId, and the reply is handled by
     * shipmentSubmitResult.
     */
    public void submitShipment(){
        showProDialo("获取信息...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("logisticsName",logisticsName);
        jsonObject.addProperty("logisticsNumber",logisticsNumber);
        jsonObject.addProperty("backId",backId);
        MyApplication.instance.http.create(this).shipmentSubmit(jsonObject.toString());
    }


    public void initView() {
        setActionBarTitle("我要发货");
        context = this;
        orderCodeText = (TextView) findViewById(R.id.tv_order_code);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);
        shopListView = (MyListView) findViewById(R.id.listview_shop);
        logisticsCompanyEdit = (ClearEditText) findViewById(R.id.et_logistics_company);
        logisticsNumberEdit = (ClearEditText) findViewById(R.id.et_number);
        submitButton = (Button) findViewById(R.id.bt_submit);
        refundProducts = new ArrayList<>();
        submitButton.setOnClickListener(this);

        // The info request is sent only when an Intent exists, so the list and the header texts
        // stay blank otherwise.
        if(getIntent() != null){
            backId = getIntent().getStringExtra("backId");
            orderProductId = getIntent().getStringExtra("orderProductId");
            getIntent().getStringExtra("orderId");
            requestShipmentInfo();
        }
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_consignment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Appending an empty string turns the editable text into a plain String so that
                // the length checks below can run.
                logisticsName = logisticsCompanyEdit.getText()+"";
                logisticsNumber = logisticsNumberEdit.getText()+"";
                // The checks run in a fixed order and stop at the first failure: a 21-character
                // company name gets the length toast even if the tracking number is empty, and an
                // empty name with tracking number "123" gets the company prompt.
                if(logisticsName.length() > 20){
                    Toast.makeText(context, "最多可输入20个字符！", Toast.LENGTH_SHORT).show();
                } else if("".equals(logisticsName) || logisticsName == null){
                    Toast.makeText(context, "请录入物流公司!", Toast.LENGTH_SHORT).show();
                } else if(logisticsNumber.length() > 16){
                    Toast.makeText(context, "最多可输入16个字符！", Toast.LENGTH_SHORT).show();
                } else if("".equals(logisticsNumber) || logisticsNumber == null){
                    Toast.makeText(context, "快递单号不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    submitShipment();
                }
                break;
        }
    }

    @InHttp(1071)
    public void shipmentResult(ResponseEntity entity) {
        Log.d("post","网络请求的数据：" +entity);
        dismissProDialog();
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this,entity.getText(),Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            HashMap<String,Object> map = (HashMap<String, Object>) Handler_Json.jsonToMap(entity.getContent());
            // The list is left unchanged when the value is absent, empty or the text "true"; a
            // missing key gives "null" after concatenation, so the explicit null check is what
            // catches it.
            if ("true".equals(map.get("refundProductList")+"") || map.get("refundProductList") == null || "".equals(map.get("refundProductList"))){

            }else {
                refundProducts = (List<HashMap<String, Object>>) map.get("refundProductList");
                shopAdapter = new ShopAdapter(refundProducts);
                shopListView.setAdapter(shopAdapter);
            }
            // These values go through string concatenation, so a missing backOrderSn shows the
            // text "null" rather than an empty field.
            orderCodeText.setText(map.get("backOrderSn")+"");
            createTimeText.setText(map.get("createTime")+"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On success the server content itself is shown as the toast, then the user is sent to the
     * order list with tag "1" and this screen is removed from the back stack.
     */
    @InHttp(1072)
    public void shipmentSubmitResult(ResponseEntity entity) {
        Log.d("post","网络请求的数据：" +entity);
        dismissProDialog();
        if (entity.getStatus() == 1 || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(this,entity.getText(),Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this,entity.getContent(),Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context,ShoppingOrderActivity.class);
        intent.putExtra("tag","1");
        startActivity(intent);
        finish();
    }

    /**
     * Binds each product map from the shipment reply to an item_order_shop row.
     */
    class ShopAdapter extends ShopBaseAdapter<HashMap<String,Object>> {

        public ShopAdapter(List<HashMap<String, Object>> dataSource) {
            super(dataSource);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ShopHolder holder;
            // Inflates a row only when no recycled view is offered, and keeps its child views in a
            // ShopHolder tag so that later binds skip findViewById.
            if(convertView == null){
                holder = new ShopHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_shop,null);
                holder.productImage = (ImageView) convertView.findViewById(R.id.iv_hotel_details);
                holder.describeText = (TextView) convertView.findViewById(R.id.tv_shopping_describe);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_shopping_price);
                holder.detailsText = (TextView) convertView.findViewById(R.id.tv_goods_detals);
                holder.sumText = (TextView) convertView.findViewById(R.id.tv_good_sum);
                convertView.setTag(holder);
            }else{
                holder = (ShopHolder) convertView.getTag();
            }
            HashMap<String,Object> map = getItem(position);
            if(map != null){
                holder.describeText.setText(map.get("productName")+"");
                // Prefixes are joined by concatenation, so productMoney 12.5 gives "¥12.5" and a
                // missing number gives "xnull".
                holder.priceText.setText("¥"+map.get("productMoney"));
                holder.detailsText.setText(map.get("specInfo")+"");
                holder.sumText.setText("x"+map.get("number"));
                //商品图
                CommonUtils.loadImage(context,map.get("productLeadLittle")+"",holder.productImage);
            }
            return convertView;
        }
    }

    /**
     * Holds the five child views of one row so the adapter can reuse them across recycled
     * convertViews.
     */
    class ShopHolder{
        private ImageView productImage;
        private TextView describeText,priceText,detailsText,sumText;
    }

}

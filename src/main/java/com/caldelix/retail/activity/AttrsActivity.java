/*
 * Shows a product's attributes as a table of name/value rows. initViewHandle calls initViews,
 * which looks up the two row containers, reads the "product_id" extra and sends a
 * detail-attributes request through the application's http helper. The reply is handled by result,
 * tagged @InHttp(2003), which parses the JSON into productAttrs and then calls addPropertyViews.
 * addPropertyViews adds one row per standard attribute to propertyLayout and one row per custom
 * attribute to customPropertyLayout. The containers are looked up before the request goes out, so
 * they exist when the reply is handled.
 */
package com.caldelix.retail.activity;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.ProductAttrs;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.DensityUtil;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.HashMap;

public class AttrsActivity   extends CommonActivity {

    /**
     * Standard attributes go into propertyLayout and custom attributes into customPropertyLayout;
     * both are filled only by addPropertyViews.
     */
    private LinearLayout propertyLayout;
    private LinearLayout customPropertyLayout;


    /**
     * Holds -1 when the intent has no "product_id" extra, and requestAttrs then sends nothing.
     */
    int  productId;

    /**
     * Joins a name view and a value view into one horizontal row whose height is 38dp, converted
     * to pixels by DensityUtil.
     */
    private View addRightView(View leftView, View rightView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 38));
        layoutParams2.height=DensityUtil.dip2px(this, 38);
        LinearLayout linearLayout = new LinearLayout(this);
        View view = new View(this);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.color.news_bottom_bg);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(leftView);
        linearLayout.addView(rightView);
        linearLayout.setLayoutParams(layoutParams2);
        return linearLayout;
    }
    /**
     * Stays null until result parses a reply, and addPropertyViews reads it without a null check.
     */
    ProductAttrs productAttrs;
    /**
     * Name cells are 130dp wide and value cells 202dp. Every cell in a column shares one
     * LayoutParams object, so changing that object changes every row of the column.
     */
    private void addPropertyViews() {

        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 130),
                ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 202),
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A null list makes this loop throw, and the catch in result then shows the failure toast.
        // If only the custom list is null, the standard rows are already on screen when that
        // happens.
        for (  ProductAttrs.AttrListBean entity: productAttrs.getAttrList()) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(layoutParams);
            textView.setText(entity.getName());
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.text_attrs_bg);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.48f);
            textView.setTextColor((ContextCompat.getColor( AttrsActivity.this,R.color.store_price)));
            TextView tv2 = new TextView(this);

            tv2.setLayoutParams(layoutParams3);
            tv2.setGravity(Gravity.CENTER);
            tv2.setText(entity.getValue());
            tv2.setBackgroundResource(R.drawable.text_attrs_bg);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.48f);
            tv2.setTextColor((ContextCompat.getColor( AttrsActivity.this,R.color.store_price)));

            // With setEms(28), a long value can be cut off with an ellipsis at its end instead of
            // widening the 202dp cell.
            tv2.setEllipsize(TextUtils.TruncateAt.END);
            tv2.setEms(28);
            propertyLayout.addView(addRightView(textView, tv2));
            // Each pass sets the same 1px padding, so only the first pass changes anything.
            propertyLayout.setPadding(1,1,1,1);


        }

        for (  ProductAttrs.CustomAttrListBean entity : productAttrs.getCustomAttrList()) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(layoutParams);
            textView.setText(entity.getName());
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.text_attrs_bg);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.48f);
            textView.setTextColor((ContextCompat.getColor( AttrsActivity.this,R.color.store_price)));
            TextView tv2 = new TextView(this);
            tv2.setGravity(Gravity.CENTER);
            tv2.setText(entity.getValue());
            tv2.setBackgroundResource(R.drawable.text_attrs_bg);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.48f);
            tv2.setTextColor((ContextCompat.getColor( AttrsActivity.this,R.color.store_price)));
            tv2.setLayoutParams(layoutParams3);
            tv2.setEllipsize(TextUtils.TruncateAt.END);
            tv2.setEms(28);
            customPropertyLayout.addView(addRightView(textView, tv2));
            customPropertyLayout.setPadding(1,1,1,1);
        }
    }


    /**
     * Sends {"product_id": productId}; result handles the reply, which carries key 2003.
     */
    private void requestAttrs(){
        if (productId==-1)
            return;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("product_id", productId);
        MyApplication.instance.http.with(this).getDetailAttrs(map);
    }


    private void initViews() {
        propertyLayout = (LinearLayout) findViewById(R.id.ll_product_property);
        customPropertyLayout = (LinearLayout) findViewById(R.id.ll_product_custom_property);
        // Defaults to -1 when the extra is absent, which makes requestAttrs return early.
        productId=    getIntent().getIntExtra("product_id",-1);
        requestAttrs();
        setActionBarTitle("产品参数");
    }

    /**
     * When status is 1, the server's own text is shown as a toast. Otherwise the content is parsed
     * only when the key is 2003, but addPropertyViews runs for any key. With a different key and
     * productAttrs still null, the call throws and the user sees the "failed to get product
     * parameters" toast.
     */
    @InHttp(2003)
    private void result(ResponseEntity r) {
        // The progress dialog is closed before branching, so it goes away on both success and
        // error.
        dismissProDialog();
        if (r.getStatus() == 1) {
            Toast.makeText(this, r.getText(), Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (2003==r.getKey())
                    productAttrs = new Gson().fromJson(r.getContent(), new TypeToken<ProductAttrs>() {}.getType());
                addPropertyViews();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "获取产品参数失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void initViewHandle() {
        initViews();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attrs;
    }

}

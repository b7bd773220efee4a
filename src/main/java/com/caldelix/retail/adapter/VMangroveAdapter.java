/*
 * Binds a list of VProduct records to rows inflated from item_v_mangrove_child, showing title,
 * description, a two-decimal minimum price with a suffix chosen by the source string, and the
 * product image when a URL is present. Tapping a row's booking text opens VBookingListActivity
 * with the product's hotel code, product code, title and the same source value. The list is held
 * by reference and can be swapped through setProducts.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.VBookingListActivity;
import com.caldelix.retail.domain.entity.VProduct;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.SpanUtil;
import com.caldelix.retail.util.ViewHolderUtil;

import java.text.DecimalFormat;
import java.util.List;

public class VMangroveAdapter extends BaseAdapter {

    private Context context;
    private List<VProduct> products;
    /**
     * Passed through unchanged as the "from" extra and compared with "5" to pick the price suffix.
     */
    private String source;

    public VMangroveAdapter(Context context, List<VProduct> products,String source) {
        this.context = context;
        this.products = products;
        this.source = source;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the
        // product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv_mangrove;
        TextView tv_mangrove_name, tv_mangrove_describe, tv_mangrove_price, tv_mangrove_booking;
        // A recycled row is reused as it is; only a missing row is inflated.
        if(null == convertView){
            convertView = View.inflate(context, R.layout.item_v_mangrove_child, null);
        }
        iv_mangrove = (ImageView) ViewHolderUtil.findView(convertView, R.id.iv_item_v_mangrove);
        tv_mangrove_name = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_item_v_mangrove_name);
        tv_mangrove_describe = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_item_v_mangrove_describe);
        tv_mangrove_price = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_item_v_mangrove_price);
        tv_mangrove_booking = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_item_v_mangrove_booking);
        final VProduct product = products.get(position);
        // String concatenation shows a null title or description as the text "null" instead of
        // throwing.
        tv_mangrove_name.setText("" + product.getTitle());
        tv_mangrove_describe.setText("" + product.getDescribe());
        // Double.valueOf gives the minimum price as a number and the pattern keeps at least one
        // integer digit and exactly two decimals, so 12.5 becomes "12.50" and 0.456 becomes
        // "0.46".
        String price = new DecimalFormat("0.00").format(Double.valueOf(product.getMinPrice()));
        // Only source "5" gets the single fixed suffix; every other source, null included, gets
        // the v_unit string followed by a fixed trailing character, both passed to SpanUtil with
        // 13 and white.
        if("5".equals(source)){
            tv_mangrove_price.setText(SpanUtil.buildColoredSpan(price, "点", 13, Color.WHITE));
        } else {
            tv_mangrove_price.setText(SpanUtil.buildColoredSpan(price, context.getString(R.string.v_unit) + "起", 13, Color.WHITE));
        }
        String imageUrl = product.getImageUrl();
        // Blank URLs skip the load call.
        if(!CommonUtils.isBlankString(imageUrl)){
            CommonUtils.loadImage(context, imageUrl, iv_mangrove);
        }
        // A new listener is set on every bind and captures the final product, so a recycled row
        // opens the product now at this position.
        tv_mangrove_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VBookingListActivity.class);
                intent.putExtra("hotelCode", product.getHotelCode());
                intent.putExtra("productCode", product.getProductCode());
                intent.putExtra("productTitle", product.getTitle());
                intent.putExtra("from", source);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Only replaces the reference; the list shows the new rows once the adapter is notified of the
     * change.
     */
    public void setProducts(List<VProduct> products) {
        this.products = products;
    }


}

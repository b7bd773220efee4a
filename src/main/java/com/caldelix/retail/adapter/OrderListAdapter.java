/*
 * Shows order lines from the public orders list, where each line is a HashMap of server fields.
 * getView reuses row views through ViewHolder and fills in the product name, spec name, unit price
 * and quantity, plus a line total it computes. The values it reads go into the fields productName,
 * quantity and unitPrice, so those fields always reflect the row bound last.
 */
package com.caldelix.retail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    /**
     * Created lazily from the first parent's context and reused for later rows.
     */
    private LayoutInflater inflater;
    private String productName;
    private int quantity;
    private Double unitPrice;

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(viewGroup.getContext());
            }
            view = inflater.inflate(R.layout.order_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.merchantName = (TextView) view.findViewById(R.id.tv_merchant_name);
            viewHolder.shopImage = (ImageView) view.findViewById(R.id.im_shop_name);
            viewHolder.productNameText = (TextView) view.findViewById(R.id.tv_product_name);
            viewHolder.propertyText = (TextView) view.findViewById(R.id.tv_property);
            viewHolder.unitPriceText = (TextView) view.findViewById(R.id.tv_unit_price);
            viewHolder.quantityText = (TextView) view.findViewById(R.id.tv_quantity);
            viewHolder.goodsTotalText = (TextView) view.findViewById(R.id.tv_goods_total);
            viewHolder.totalPriceText = (TextView) view.findViewById(R.id.tv_total_price);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Key "1" is read as an Integer for both quantity and goods total, and malMobilePrice is
        // read as a Double.
        HashMap order = orders.get(position);
        String merchantName = "" + order.get("seller");
        productName = "" + order.get("name1");
        String property = "" + order.get("normIds");
        // If the key is missing, unboxing null into the int throws NullPointerException. A value
        // of another type throws ClassCastException.
        quantity = (Integer) order.get("1");
        unitPrice = (Double) order.get("malMobilePrice");
        Integer goodsTotal = (Integer) order.get("1");
        // The merchant name shown is a fixed text rather than the seller value read above.
        viewHolder.merchantName.setText("示例商户");
        viewHolder.productNameText.setText(productName);
        viewHolder.propertyText.setText("" + order.get("normName"));
        viewHolder.unitPriceText.setText("¥" + unitPrice);
        viewHolder.quantityText.setText("" + quantity);
        viewHolder.goodsTotalText.setText("" + goodsTotal);
        // Example: a unitPrice of 12.5 and a quantity of 3 display "¥37.5".
        viewHolder.totalPriceText.setText("¥" + unitPrice * quantity);
        return view;
    }

    /**
     * Assigned directly by callers. Null means zero rows.
     */
    public List<HashMap<String,Object>> orders;

    private final class ViewHolder {

        private   ImageView shopImage;
        private  TextView merchantName;
       private  TextView productNameText;
        private  TextView propertyText;
        private  TextView unitPriceText;
        private  TextView goodsTotalText;
        private  TextView quantityText;
        private TextView totalPriceText;
    }
}

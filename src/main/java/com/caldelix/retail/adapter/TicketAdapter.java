/*
 * Lists the goods of a ticket product, one row each with price, booking and refund notes and the
 * goods name. Two callbacks receive the row position: one set through setStartListener for taps on
 * the order button, and one set through setOrderDetailListener for taps on the adult-order text.
 * Neither is null-checked, so both must be set before rows can be tapped.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.TicketDetailBean;

import java.util.List;

public class TicketAdapter extends BaseAdapter {
    private List<TicketDetailBean.ProductGoodsListBean> products;
    private String label;

    public TicketAdapter(List<TicketDetailBean.ProductGoodsListBean> products, Context context) {
        this.products = products;
        this.label = label;
    }

    @Override
    public int getCount() {
        // A null product list is shown as zero rows.
        return products == null ? 0 : products.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BodyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_ticket_type_item, null);
            holder = new BodyViewHolder();
            holder.orderButton = (Button) convertView.findViewById(R.id.adult_order);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.adultOrderText = (TextView) convertView.findViewById(R.id.order_adult);
            holder.productNameText = (TextView) convertView.findViewById(R.id.tv_produc_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_hotel_address);

            convertView.setTag(holder);
        } else {
            holder = (BodyViewHolder) convertView.getTag();
        }
        // With no product list the row is returned without data or click handlers.
        if (products == null)
            return convertView;

        // The price is shown as the mobile price prefixed with the yuan sign.
        holder.priceText.setText("¥" + products.get(position).getMobileprice());
        // Booking notes and refund notes share one text view, separated by three spaces.
        holder.addressText.setText(products.get(position).getBeforeBookInfo() + "   " + products.get(position).getRefundInfo());
        holder.productNameText.setText(products.get(position).getProductGoodsName());
        // Listeners are reattached on every bind, so a recycled row always reports its current
        // position.
        holder.orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startListener.onStartClick(position);
            }
        });
        holder.adultOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDetailListener.onOrderClick(position);
            }
        });

        return convertView;
    }

    public void setOrderDetailListener(OrderNewDetail orderDetailListener) {
        this.orderDetailListener = orderDetailListener;
    }

    private OrderNewDetail orderDetailListener;

    public interface OrderNewDetail {
        public void onOrderClick(int position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public TicketDetailBean.ProductGoodsListBean getItem(int position) {
        // Positions at or past the list size return null instead of throwing; the size is logged
        // on each in-range call.
        if (products.size() > position) {
            Log.e("TAG", "list.size()===" + products.size());
            return products.get(position);
        }
        return null;
    }

    public void setStartListener(StartNewActivty startListener) {
        this.startListener = startListener;
    }

    private StartNewActivty startListener;

    public interface StartNewActivty {
        public void onStartClick(int position);
    }

    public class BodyViewHolder {
        private Button orderButton;
        private TextView priceText;
        private TextView adultOrderText;
        private TextView productNameText;
        private TextView addressText;
    }

}

/*
 * Shows electronic invoices, one row per ElectronicInvoiceBean. Each row holds the order type and
 * number, invoice kind, title, tax number, an optional remarks block with hotel name and stay
 * dates, and the amount. The per-invoice fields are scratch values overwritten on every getView
 * call, so they hold only the row bound most recently. setInvoices swaps the list and redraws.
 */
package com.caldelix.retail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.ElectronicInvoiceBean;

import java.util.List;

/**
 * @describe 电子发票列表适配器
 */
public class ElectronicInvoiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Public and replaced wholesale by setInvoices; null is allowed and counts as an empty list in
     * getCount.
     */
    public List<ElectronicInvoiceBean> invoices;

    /**
     * Set from the invoice being bound at the start of each getView and only meaningful during
     * that call.
     */
    private String invoiceType;
    private String invoiceTitleType;
    private String invoiceTitle;
    private String invoiceNumber;
    private String invoiceMoney;
    private String labelFlag;
    private String hotelName;
    private String startDate;
    private String endDate;
    private String orderType;
    private String orderSn;

    public ElectronicInvoiceAdapter(Activity activity, List<ElectronicInvoiceBean> data) {
        super();
        this.inflater = LayoutInflater.from(activity);
        invoices = data;
    }

    /**
     * data must be non-null, because its size is printed before the redraw.
     */
    public void setInvoices(List<ElectronicInvoiceBean> data) {
        invoices = data;
        System.out.println("janedoedata" + data.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invoices == null ? 0 : invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are found once per inflated row and kept in the tag, so later binds only set text
        // and visibility.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.electronic_invoice_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_invoice_name);//发票类型
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_invoice_title_type);//发票抬头类型
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_invoice_title);//发票抬头
            holder.remarksView = (TextView) convertView.findViewById(R.id.tv_remarks);//备注
            holder.remarksLayout = (LinearLayout) convertView.findViewById(R.id.ll_remarks);//备注
            holder.taxLayout = (LinearLayout) convertView.findViewById(R.id.ll_shui);//税号
            holder.checkInTimeView = (TextView) convertView.findViewById(R.id.tv_check_in_time);//入住时间
            holder.checkOutTimeView = (TextView) convertView.findViewById(R.id.tv_check_out_time);//离店时间
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_invoice_value);//发票金额
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_invoice_number);//税号
            holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_order_no);//订单号

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ElectronicInvoiceBean invoice = invoices.get(position);
        invoiceType = invoice.getInvoiceType();
        invoiceTitleType = invoice.getInvoiceTitleType();
        invoiceTitle = invoice.getInvoiceTitle();
        invoiceNumber = invoice.getInvoiceNumber();	//税号
        invoice.getInvoiceFrom();
        hotelName = invoice.getHotelName();
        startDate = invoice.getStartDate();
        endDate = invoice.getEndDate();
        invoiceMoney = invoice.getInvoiceMoney();
        invoice.getId();

        labelFlag = invoice.getLabelFlag();
        orderType = invoice.getOrderType();
        orderSn = invoice.getOrderSn();
        // Type and number are joined by a full-width colon, e.g. "A：123" for type "A" and number
        // "123".
        holder.orderNoView.setText(orderType + "：" + orderSn);//订单号
        // Only type "3" sets the kind label; other types leave whatever text the layout or an
        // earlier row put there.
        if ("3".equals(invoiceType)) {//发票类型
            holder.nameView.setText("增值税普通票(电子)");
        }
        holder.titleView.setText(invoiceTitle);//发票抬头
        // Title type "1" shows the tax-number row; any other value, null included, hides it.
        if ("1".equals(invoiceTitleType)) {//发票抬头类型
            holder.numberView.setText("税号：" + invoiceNumber);//税号
            holder.taxLayout.setVisibility(View.VISIBLE);
        } else {
            holder.taxLayout.setVisibility(View.GONE);
        }
        // Any labelFlag other than "0", null included, fills and shows the remarks block with
        // hotel name and check-in and check-out dates.
        if ("0".equals(labelFlag)) {//labelFlag为0时不显示备注一行
            holder.remarksView.setText("无");
            holder.remarksLayout.setVisibility(View.GONE);
        } else {
            holder.remarksView.setText(hotelName);
            holder.checkInTimeView.setText("入住时间：" + startDate);
            holder.checkOutTimeView.setText("离店时间：" + endDate);
            holder.remarksLayout.setVisibility(View.VISIBLE);
        }
        // The amount is shown as the bean's string, with no formatting.
        holder.valueView.setText(invoiceMoney);


        return convertView;
    }

    /**
     * Row views cached in each convertView's tag.
     */
    private final class ViewHolder {
        private TextView nameView;
        private TextView typeView;
        private TextView titleView;
        private TextView remarksView;
        private TextView checkInTimeView;
        private TextView checkOutTimeView;
        private TextView valueView;
        private TextView numberView;
        private TextView orderNoView;
        private LinearLayout remarksLayout;
        private LinearLayout taxLayout;
    }

}

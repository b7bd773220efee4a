/*
 * Shows the user's electronic invoices in a list, one row per InvoiceListBean, with views cached
 * in a ViewHolder kept as the row's tag. Each row shows the invoice title, an enterprise or
 * personal badge, the tax number (shown only for enterprise titles) and a special or ordinary VAT
 * label. Rows whose valid flag is "0" show the not-valid marker and are drawn in grey. setInvoices
 * swaps in a new list and triggers a redraw.
 */
package com.caldelix.retail.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.InvoiceListBean;

import java.util.List;

/**
 * 我的电子发票
 */
public class InvoiceAdapter extends BaseAdapter {
	/**
	 * Built once from the constructor's Activity and reused for every row.
	 */
	private LayoutInflater inflater; //动态布局映射
	public Context context;
	public List<InvoiceListBean> invoices;
	/**
	 * These fields are scratch space overwritten by every getView call, so they hold only the
	 * values of the most recently bound row.
	 */
	private String invoiceTitle;  //抬头名称
	private String invoiceTitleType;//抬头类型（1企业，其他个人）
	private String invoiceNumber;//税号
	private String invoiceType;//1：专用发票，其他：普通发票
	private String valid;//是否有效（0无效）

	public InvoiceAdapter(Activity context, List<InvoiceListBean> invoices) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.invoices = invoices;
	}
	/**
	 * The list must be non-null here, because its size is printed before the adapter is told to
	 * redraw.
	 */
	public void setInvoices(List<InvoiceListBean> invoices) {
		this.invoices = invoices;
		System.out.println("jdoedata"+invoices.size());
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the AdapterView asks for no rows.
		return invoices == null ? 0 : invoices.size();
	}
	@Override
	public Object getItem(int position) {
		// No bounds check is made; an index outside the list throws.
		return invoices.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			// Inflated with no parent, so the root's layout parameters are not applied.
			convertView = inflater.inflate(R.layout.list_invoice_item, null);
			holder = new ViewHolder();
			//初始化控件
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_invoice_name);//发票名称
			holder.titleTypeView = (TextView) convertView.findViewById(R.id.tv_invoice_title_type);//抬头类型
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_invoice_number);//税号
			holder.typeView = (TextView)convertView.findViewById(R.id.tv_invoice_type);//发票类型
			holder.notView = (TextView) convertView.findViewById(R.id.tv_invoice_not);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//根据position获取相应的实体类
		InvoiceListBean invoice = invoices.get(position);
		invoiceTitle = invoice.getInvoiceTitle();//抬头名称
		// Only "1" marks an enterprise title; any other value, including null, falls through to
		// personal.
		invoiceTitleType = invoice.getInvoiceTitleType();
		invoiceNumber = invoice.getInvoiceNumber();
		// Only "1" selects the special VAT invoice label; null or any other value shows the
		// ordinary label.
		invoiceType = invoice.getInvoiceType();
		//将数据显示到控件上
		if ("1".equals(invoiceTitleType)){//企业
			holder.titleTypeView.setText("企业");
			// The tax number row is shown only for enterprise titles, but its text is still set
			// below for every row.
			holder.numberView.setVisibility(View.VISIBLE);
		}else{//个人
			holder.titleTypeView.setText("个人");
			holder.numberView.setVisibility(View.GONE);
		}
		if ("1".equals(invoiceType)){//增值税专用票
			holder.typeView.setText("增值税专用票");
		}else{//普通票
			holder.typeView.setText("增值税普通票");
		}

		holder.nameView.setText(invoiceTitle);//设置抬头
		holder.numberView.setText("税号："+invoiceNumber);//设置税号

		//判断是否有效
		valid = invoice.getValid();

		// Only "0" counts as invalid; null or any other value is drawn as valid.
		if ("0".equals(valid)) {//无效：置灰显示
			// Each branch sets every colour, background and marker state, so a recycled row never
			// keeps the look of the invoice it showed before.
			holder.notView.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.order_textcolor));
			holder.titleTypeView.setTextColor(context.getResources().getColor(R.color.order_textcolor));
			holder.numberView.setTextColor(context.getResources().getColor(R.color.order_textcolor));
			holder.typeView.setTextColor(context.getResources().getColor(R.color.order_textcolor));
			holder.titleTypeView.setBackgroundResource(R.drawable.shape_invoice_false);
			holder.typeView.setBackgroundResource(R.drawable.shape_invoice_false);

		}else{//有效
			holder.notView.setVisibility(View.GONE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
			holder.titleTypeView.setTextColor(context.getResources().getColor(R.color.order_group_bg));
			holder.numberView.setTextColor(context.getResources().getColor(R.color.white));
			holder.typeView.setTextColor(context.getResources().getColor(R.color.order_group_bg));
			holder.titleTypeView.setBackgroundResource(R.drawable.shape_invoice);
			holder.typeView.setBackgroundResource(R.drawable.shape_invoice);
		}




		return convertView;
	}
	/**
	 * Caches the five TextViews found once at inflation, so getView does no lookups for recycled
	 * rows.
	 */
	private final class ViewHolder{
		private TextView nameView;
		private TextView titleTypeView;
		private TextView numberView;
		private TextView typeView;
		private TextView notView;
	}

}

/*
 * Lists invoice beans as title and number rows and colours the first occurrence of the current
 * keyword inside each title. The keyword is stored through setKeyword and read on every bind, so
 * it must be non-null before rows are drawn, since indexOf and length are called on it.
 * setInvoices copies the given beans into the held list, creating that list on first use.
 */
package com.caldelix.retail.adapter.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.DatailInvoiceBean;

import java.util.ArrayList;
import java.util.List;

public class DetaliVagueAdapter extends BaseAdapter {

	public Context context;
	public List<DatailInvoiceBean> invoices;
	private LayoutInflater inflater;
	private String keyword;

	public DetaliVagueAdapter(Context context, List<DatailInvoiceBean> invoices) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.invoices = invoices;
	}

	public void setInvoices(List<DatailInvoiceBean> invoices) {
		// The first call creates a new list and notifies; later calls clear and refill the same
		// list in place without calling notifyDataSetChanged, which also changes the list handed
		// to the constructor. Passing the very list already held empties it, since clear runs
		// before addAll.
		if(this.invoices == null){
			this.invoices = new ArrayList<>();
			this.invoices.addAll(invoices);
			this.notifyDataSetChanged();
		}else{
			this.invoices.clear();
			this.invoices.addAll(invoices);
		}

	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return null == invoices ? 0 : invoices.size();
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
		final ViewHolder viewHolder;
		if (convertView == null) {
			// Child views are found once per inflated row and kept in the tagged holder.
			convertView = inflater.inflate(R.layout.detail_vague_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.detail_vague_title);
			viewHolder.number = (TextView) convertView.findViewById(R.id.detail_vague_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DatailInvoiceBean datailInvoiceBean = invoices.get(position);

		// The highlight colour comes from the order_group_bg resource.
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.order_group_bg));
		SpannableStringBuilder style = new SpannableStringBuilder(datailInvoiceBean.getInvoiceTitle());

		// Only the first match is coloured; for example keyword "Co" in title "Acme Co" gives
		// index 5 and colours characters 5 up to 7, end exclusive.
		int index = datailInvoiceBean.getInvoiceTitle().indexOf(keyword);
		if (index != -1) {
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
			// edge.
			style.setSpan(foregroundColorSpan,index,index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.title.setText(style);
		} else {
			viewHolder.title.setText(datailInvoiceBean.getInvoiceTitle());
		}

		viewHolder.number.setText(datailInvoiceBean.getInvoiceNumber());
		return convertView;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView number;
	}

}

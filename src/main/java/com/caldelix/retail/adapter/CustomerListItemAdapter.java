/*
 * Backs a ListView of customers in which each row shows a name, a checkbox mirroring the
 * ListView's own check state, and an icon that opens CheckinPeopleEditActivity for that customer.
 * Check state lives in the ListView. While binding a row, the adapter copies it into checkedItems,
 * keyed by the position as a string, and into checkedPosition. setCustomers swaps the list, drops
 * checked entries past its end, points the rest at the new customers, tells the
 * OnDataChangeListener and redraws. The ListView must sit in a CheckinPeopleActivity, because the
 * icon's click handler casts the context to it.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldelix.retail.R;
import com.caldelix.retail.activity.CheckinPeopleActivity;
import com.caldelix.retail.activity.CheckinPeopleEditActivity;
import com.caldelix.retail.db.model.Customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 同住人列表适配器
 */
public class CustomerListItemAdapter extends BaseAdapter {
    private List<Customer> customers = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnDataChangeListener dataChangeListener;
    /**
     * Last position found checked during binding; it starts at -1 and is not reset when that row
     * is later unchecked.
     */
    private int checkedPosition = -1;
    /**
     * Maps position strings such as "3" to the Customer at that position; it changes only in
     * bindHolder and setCustomers, so it reflects each row's check state as of that row's last
     * bind.
     */
    private HashMap checkedItems = new HashMap<>();
    int type = 0;
    /** How many rooms the guests are chosen for. */
    int roomCount = 1;

    ListView listView;

    /**
     * A null list is replaced by an empty one so getCount returns 0 instead of failing; the
     * context is taken from the ListView.
     */
    public CustomerListItemAdapter(ListView view, List<Customer> list, int type) {
        this.type = type;
        this.context = view.getContext();
        this.inflater = LayoutInflater.from(this.context);
        customers = list;
        if (customers == null) {
            customers = new ArrayList<>();
        }
        this.listView = view;
        new ArrayList<>();
    }


    /**
     * Counts rows recorded as checked, which can lag the ListView for rows not rebound since their
     * check changed.
     */
    public int getCheckedCount() {
        return checkedItems.entrySet().size();
    }

    public HashMap getCheckedItems() {
        return checkedItems;
    }

    public int getCount() {
        return customers.size();
    }

    public Customer getItem(int position) {
        return customers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.customer_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindHolder(holder, position);
        return convertView;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        dataChangeListener = listener;
    }

    public void refreshItem(int position) {
        notifyDataSetChanged();
    }

    /**
     * Example: checked keys "0" and "3" with a new list of two customers leave key "0" pointing at
     * list.get(0) and remove key "3". Unlike the constructor, this needs a non-null list, since
     * its size is read.
     */
    public void setCustomers(List<Customer> list) {
        this.customers = list;
        Iterator it = checkedItems.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            int pos = Integer.parseInt((String) entry.getKey());
            if (pos >= list.size()) {
                it.remove();
            } else {
                entry.setValue(list.get(pos));
            }
        }

        // The listener hears the new list before notifyDataSetChanged redraws the rows.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Syncs checkedItems and checkedPosition with the ListView for this position before setting
     * the checkbox, so both agree with what the row shows.
     */
    private void bindHolder(ViewHolder holder, final int position) {
        final Customer customer = getItem(position);

        holder.nameView.setText(customer.getName());
        if (listView.isItemChecked(position)) {
            checkedItems.put("" + position, customer);
            checkedPosition = position;
        } else {
            checkedItems.remove("" + position);
        }
        holder.radioView.setChecked(listView.isItemChecked(position));

        // The listener is replaced on every bind so a recycled row opens the customer now at its
        // position; the customer travels as Gson JSON with its position and the adapter's type,
        // and the result comes back to CheckinPeopleActivity under REQUEST_UPDATA_CUMTOMER.
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerListItemAdapter.this.context, CheckinPeopleEditActivity.class);
                String json = new Gson().toJson(customer);
                intent.putExtra("json", json);
                intent.putExtra("position", position);
                intent.putExtra("type", type);
                ((CheckinPeopleActivity) context).startActivityForResult(intent, CheckinPeopleActivity.REQUEST_UPDATA_CUMTOMER);
            }
        });
    }


    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void onPositionSelected(int position) {

    }

    /**
     * Views of one row, looked up once when the row is inflated and reused through the view tag.
     */
    protected class ViewHolder {
        private TextView nameView;
        private ImageView selectView;
        private CheckBox radioView;

        public ViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.tv_customer_name);
            this.radioView = (CheckBox) view.findViewById(R.id.im_radio);
            this.selectView = (ImageView) view.findViewById(R.id.im_select);
        }
    }

    /**
     * 数据改变时触发
     */
    public interface OnDataChangeListener {
        /**
         * Called by setCustomers with the list it just installed.
         */
        void onDataChanged(List customers);
    }
}

/*
 * Feeds a RecyclerView whose first rows are headers, one for each entry in paramContents, followed
 * by one row for each contact. Each header shows a title and a four-column grid of that entry's
 * options. Tapping a grid item, or searching by an exact option name in the box shown only on the
 * first header, starts GoodsSearchAcitivity with the header title, paramType and the chosen
 * option's code and name. Contact rows show a name and pass taps to the
 * OnContactsBeanClickListener. The search text is held in one adapter field shared by all headers.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.GoodsSearchAcitivity;
import com.caldelix.retail.entity.ExchangePlatformEntity;
import com.caldelix.retail.entity.ShareContactsBean;
import com.caldelix.retail.util.ToastUtil;
import com.caldelix.retail.view.ClearEditText;
import com.caldelix.retail.view.MyGridView;

import java.util.List;

public class ContactsListAdapter extends RecyclerView.Adapter {
    /**
     * Rows before paramContents.size() use TYPE_HEADER and the rest use TYPE_NORMAL.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private List<ShareContactsBean> contacts;

    private List<ExchangePlatformEntity.ParamContentBean> paramContents;

    private LayoutInflater inflater;

    /**
     * HeardHolder's constructor compares against this view and looks up no child views when they
     * match.
     */
    private View headerView;
    /**
     * Last text typed into a header search box; one value for all headers.
     */
    String searchKeyword;
    private OnContactsBeanClickListener clickListener;

    private Context context;
    /**
     * Passed unchanged into every search intent.
     */
    String paramType;

    /**
     * Both lists are kept by reference; setContacts clears and refills this same contacts list, so
     * the caller's list changes too.
     */
    public ContactsListAdapter(Context context, LayoutInflater inflater,
                               List<ShareContactsBean> contacts,
                               List<ExchangePlatformEntity.ParamContentBean> paramContents, String paramType) {
        this.contacts = contacts;
        this.inflater = inflater;
        this.paramContents = paramContents;
        this.context = context;
        this.paramType = paramType;
    }

    /**
     * Takes an index into contacts, not an adapter position.
     */
    private ShareContactsBean getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public int getItemCount() {
        // One row is counted for each header in paramContents. With one header and 3 contacts the
        // count is 4: position 0 is the header and positions 1 to 3 show contacts 0 to 2.
        return contacts.size() + paramContents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, positions 0 and 1 are headers and position 2 is the first contact.
        if (position < paramContents.size()) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeardHolder) {
            HeardHolder itemHolder = (HeardHolder) viewHolder;
            itemHolder.titleView.setText(paramContents.get(position).getTitle());
            itemHolder.bind(position);
        } else if (viewHolder instanceof ContactsViewHolder) {
            if (position == getItemCount()) {
                return;
            }
            // Shift past the header rows.
            ShareContactsBean bean = getItem(position - paramContents.size());
            ContactsViewHolder holder = (ContactsViewHolder) viewHolder;
            holder.bind(bean);
        } else {
            throw  new IllegalStateException("Illegal state Exception onBindviewHolder");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_HEADER gets the grid-and-search layout; any other type gets the contact row layout.
        if (viewType == TYPE_HEADER) {
            return new HeardHolder(inflater.inflate(R.layout.fragment_hotel_type_item, parent, false));
        } else
            return new ContactsViewHolder(inflater.inflate(R.layout.listitem_share_contact_content, parent, false));
    }

    public void setOnContactsBeanClickListener(OnContactsBeanClickListener l) {
        this.clickListener = l;
    }

    public void setContacts(List<ShareContactsBean> list) {
        this.contacts.clear();
        this.contacts.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Header row: a title, an option grid and, on the first header only, a search box with an
     * icon.
     */
    class HeardHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private MyGridView gridView;
        private LinearLayout searchLayout;
        private ClearEditText searchEditText;
        private ImageView searchCityIcon;

        public HeardHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) {
                return;
            }
            titleView = (TextView) itemView.findViewById(R.id.title);
            gridView = (MyGridView) itemView.findViewById(R.id.gridview);
            LinearLayout rlrootview = (LinearLayout) itemView.findViewById(R.id.rl_rootview);
            LinearLayout llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);

            searchLayout = (LinearLayout) itemView.findViewById(R.id.ll_destination_serch);
            searchEditText = (ClearEditText) itemView.findViewById(R.id.tv_hot_search);
            searchCityIcon = (ImageView) itemView.findViewById(R.id.searchcity);
        }


        /**
         * The search box is made visible and then hidden when the position is not 0, so a recycled
         * holder always ends in the right state. A new grid adapter is built on every bind from
         * this header's options.
         */
        void bind(final int position) {
            searchLayout.setVisibility(View.VISIBLE);
            titleView.setText(paramContents.get(position).getTitle());
            gridView.setNumColumns(4);
            if (position != 0){
                searchLayout.setVisibility(View.GONE);
            }
            ThemeGridAdapter adapter = new ThemeGridAdapter(context, paramContents.get(position).getContent(), 3);
            gridView.setAdapter(adapter);
            // A grid tap searches with this header's title and the tapped option's code and name.
            adapter.setGridClickListener(new ThemeGridAdapter.GridClickListener() {
                @Override
                public void onItemClick(String paramCode, String paramName) {
                    startGoodsSearch(getOuter().paramContents.get(position).getTitle(), paramCode, paramName);
                }
            });

            // Enter key-down is always consumed by returning true, even with an empty keyword or
            // no match, in which case nothing starts. Other keys are passed on.
            searchEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.i("sssssss", searchKeyword + "sssssss" + position);
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            ExchangePlatformEntity.ParamContentBean.ContentBean bean = findContentBean(position, searchKeyword);
                            if (bean != null) {
                                Intent intent = new Intent();
                                intent.setClass(context, GoodsSearchAcitivity.class);
                                intent.putExtra("title", paramContents.get(position).getTitle());
                                intent.putExtra("paramType", paramType);
                                intent.putExtra("paramCode", bean.getParamCode());
                                intent.putExtra("paramName", bean.getParamName());
                                context.startActivity(intent);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Keeps the box text in the shared field that the Enter handler and the icon
                    // read.
                    searchKeyword = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The icon does nothing for an empty keyword, starts a search on an exact match and
            // shows a toast when nothing matches.
            searchCityIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("sssssss", searchEditText.getText() + "");
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        ExchangePlatformEntity.ParamContentBean.ContentBean bean = findContentBean(position, searchKeyword);
                        if (bean != null) {
                            Log.i("sssssss", bean.toString() + "toString");
                            startGoodsSearch(getOuter().paramContents.get(position).getTitle(), bean.getParamCode(), bean.getParamName());
                        } else {
                            ToastUtil.showToast(context, "搜索匹配不到城市");
                        }
                    }
                }
            });
        }

        /**
         * Builds the same intent as the Enter handler, with the caller's title, code and name.
         */
        private void startGoodsSearch(String title, String paramCode, String paramName) {
            Intent intent = new Intent();
            intent.setClass(context, GoodsSearchAcitivity.class);
            intent.putExtra("title", title);
            intent.putExtra("paramType", paramType);
            intent.putExtra("paramCode", paramCode);
            intent.putExtra("paramName", paramName);
            context.startActivity(intent);
        }

        private ContactsListAdapter getOuter() {
            return ContactsListAdapter.this;
        }


    }

    private class ContactsViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView ;

        ContactsViewHolder (View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.list_item_contact_name);
        }

        /**
         * The click listener is reset on each bind so it reports the contact bound now;
         * clickListener is called without a null check.
         */
        void bind(final ShareContactsBean contacts) {
            nameView.setText(contacts.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onContactSelected(contacts);
                }
            });
        }

    }


    /**
     * Receives the contact whose row was tapped.
     */
    public interface OnContactsBeanClickListener {
        void onContactSelected(ShareContactsBean bean);
    }



    /**
     * Returns the first option in this header whose paramName equals the keyword exactly, case
     * included, or null. For options "Paris" and "Rome", "Rome" matches and "rome" gives null, as
     * does a header with null content.
     */
    private ExchangePlatformEntity.ParamContentBean.ContentBean findContentBean(int position, String serchName) {
        ExchangePlatformEntity.ParamContentBean bean = paramContents.get(position);
        if (bean != null && bean.getContent() != null) {
            for (int i = 0; i < bean.getContent().size(); i++) {
                if (serchName.equals(bean.getContent().get(i).getParamName())) {
                    return bean.getContent().get(i);
                }
            }
        }
        return null;
    }

}

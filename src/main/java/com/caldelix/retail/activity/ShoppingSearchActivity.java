/*
 * Lets the user type a product search keyword, or pick one of their past keywords, and opens
 * ShoppingOrderActivity with it as the "keyword" extra. Typed keywords are saved through
 * OrderHistoryDao under the account read from preferences. onStart reloads that account's recent
 * history into historyList, which GridViewAdapter reads directly, and the delete icon clears it.
 */
package com.caldelix.retail.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.db.dao.OrderHistoryDao;
import com.caldelix.retail.db.model.OrderHistory;
import com.caldelix.retail.util.ComSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ShoppingSearchActivity extends CommonActivity {
	private Context context;
	private List<OrderHistory> historyList;
    private GridView gridView;
    private ImageView deleteImage;
    private OrderHistoryDao orderHistoryDao;
    private GridViewAdapter adapter;
    /**
     * Read once in initView. The delete icon does nothing when it is null or empty, while searches
     * still save history under it.
     */
    private String account="";
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_shopping_search;
	}

	@Override
	public void initViewHandle() {
		initView();
	}

	
	public void initView(){
		gridView = (GridView) findViewById(R.id.gd_history);
		deleteImage = (ImageView) findViewById(R.id.iv_delete);
		// Shows the search box from the base layout in place of the title, and the right action
		// button becomes the search trigger.
		fl_Shopping_search.setVisibility(View.VISIBLE);
		setActionBarTitleVisible(false);
		context=this;
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("搜索");
		historyList = new ArrayList<OrderHistory>();
		orderHistoryDao = new OrderHistoryDao();
        account = (String) ComSharedPreferences.getPreference("User", "account", ComSharedPreferences.STRING);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG","account====="+account);
                // Removes the account's history and queries it again. The adapter reads the
                // historyList field, so notifyDataSetChanged shows the new list without a new
                // adapter; if no adapter was set yet, only the field changes.
                if(account!=null&&!"".equals(account))
                {
                    orderHistoryDao.removeByUserId(account);
                    historyList = orderHistoryDao.findRecentByUserId(account);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(context, "删除历史记录成功!", Toast.LENGTH_SHORT).show();
                }
             }

        });
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                OrderHistory orderHistory = new OrderHistory();
				String keyword = et_shop_search.getText().toString();
				// An empty box only shows a toast. A non-empty keyword is stored with replace
				// before the result screen opens, so it appears in the grid the next time onStart
				// runs.
				if(keyword!=null&&!"".equals(keyword))
				{
                    orderHistory.setContent(keyword);
                    orderHistory.setUserId(account);
                    orderHistoryDao.replace(orderHistory);
					Intent intent = new Intent(context, ShoppingOrderActivity.class);
					intent.putExtra("keyword", keyword);
					startActivity(intent);
				}
				else {
					Toast.makeText(context, "输入内容为空!", Toast.LENGTH_SHORT).show();
				}
			}
		});
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShoppingOrderActivity.class);
                // Looks up the clicked position in the list the adapter currently shows.
                intent.putExtra("keyword", historyList.get(position).getContent());
                startActivity(intent);

            }
        });
		
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from the result screen. A
        // new adapter is set only when the list has entries, so an empty history installs no
        // adapter.
        historyList = orderHistoryDao.findRecentByUserId(account);
        if(historyList!=null&&historyList.size()>0)
        {
            adapter = new GridViewAdapter();
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Keeps the row's TextView on the row view, so getView calls findViewById only when it
     * inflates a new row.
     */
    class Holder{
        private TextView content;

    }

    /**
     * 历史搜索记录的适配器
     */

    public class GridViewAdapter extends BaseAdapter{
        @Override
        public int getCount() {

            return historyList.size();
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Holder holder = null;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_history, null);
                holder = new Holder();
                holder.content = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            OrderHistory orderHistory = getItem(position);

            if(orderHistory!=null)
            {

                holder.content.setText(orderHistory.getContent());
            }
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public OrderHistory getItem(int position) {
            // Returns null for an empty list, and getView then leaves the row text as inflated or
            // recycled.
            if (historyList.size() > 0) {
                return historyList.get(position);
            }
            return null;
        }
    }

}

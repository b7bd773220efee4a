/*
 * Lists ordered products so the user can rate each one and write a review. Ratings and typed text
 * are written straight back into the product beans at their row positions, and getComments turns
 * those beans into comment beans. focusedPosition records the row whose text field was last
 * touched; text-change callbacks use it to keep focus on that row and clear focus everywhere else.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.AssessEntity;
import com.caldelix.retail.entity.CommentEntity;
import com.caldelix.retail.util.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class AssessAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<AssessEntity.OrderProductsBean> orderProducts;
    /**
     * Reused by getComments, which clears and refills it on each call.
     */
    List<CommentEntity.OrderProductsBean> comments;
    /**
     * Position of the row whose text field last got a touch-down; starts at 0.
     */
    private int focusedPosition;
    ViewHolder holder;

    public AssessAdapter(Context context, List<AssessEntity.OrderProductsBean> orderProductsBeans) {
        this.context = context; 
        orderProducts = orderProductsBeans;
        comments = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        Log.i("commentListBeans-----:", orderProductsBeans.toString());
    }

    @Override
    public int getCount() {
        // A null product list shows no rows.
        if (orderProducts == null) {
            return 0;
        }
        return orderProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return orderProducts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This field is shared by all rows; the listeners below use rowHolder, the holder of their
        // own row.
        holder = new ViewHolder();
        // Views are looked up only for new rows; a recycled row replaces the fresh holder with the
        // one from its tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.activity_assess, null);

            holder.image = (ImageView) convertView.findViewById(R.id.iv_shop);

            holder.title = (TextView) convertView.findViewById(R.id.tv_title);

            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rat_description);

            holder.evaluateText = (EditText) convertView.findViewById(R.id.et_evaluate_text);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        if (orderProducts != null) {

            holder.title.setText(orderProducts.get(position).getProductName());
        }

        if (holder.image != null) {
            GlideLoadUtils.getInstance();

            GlideLoadUtils.loadImage(context, orderProducts.get(position).getProductImageUrl(), holder.image, R.drawable.default_load_image);
        }

        // The rating listener replaces the previous one. The previous text watcher of a recycled
        // row is removed before a new one is added.
        final ViewHolder rowHolder = holder;
        // The new listener bound to this position is set before setRating. The rating change it
        // reports is therefore written to this row's own product, not to the product the recycled
        // row showed before.
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBarChangeListener(position));
        holder.ratingBar.setRating(orderProducts.get(position).getGrade());
        if (holder.textWatcher != null) {
            holder.evaluateText.removeTextChangedListener(holder.textWatcher);
        }
        // setText runs after the old watcher is removed and before the new one is added, so
        // loading the stored content writes nothing back to any product.
        holder.evaluateText.setText(orderProducts.get(position).getContent());
        holder.textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.i("index", position + ",,,,index" + focusedPosition);
                // Every text change re-applies focus: the last touched row keeps it and other rows
                // give it up.
                if (focusedPosition == position) {
                    rowHolder.evaluateText.requestFocus();

                } else {
                    rowHolder.evaluateText.clearFocus();
                }

                // Empty text clears the stored content.
                if (!TextUtils.isEmpty(s.toString())) {

                    // Stored content is trimmed, so " good " is saved as "good".
                    orderProducts.get(position).setContent(s.toString().trim());
                } else {
                    orderProducts.get(position).setContent("");
                }
            }
        };
        holder.evaluateText.addTextChangedListener(holder.textWatcher);

        holder.evaluateText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    Log.i("index", focusedPosition + ",,,position" + position);
                    // The touch only records the row and returns false, so the EditText still
                    // handles the event; row 0 also asks for focus here at once.
                    focusedPosition = position;
                    if(focusedPosition==0){
                        rowHolder.evaluateText.requestFocus();
                    }
                }
                return false;
            }
        });
        return convertView;
    }

    /**
     * Keeps the given list rather than a copy, then redraws.
     */
    public void setProducts(List<AssessEntity.OrderProductsBean> products) {
        orderProducts = products;
        notifyDataSetChanged();
    }

    // 存放控件
    public final class ViewHolder {
        public ImageView image;
        public TextView title;
        public RatingBar ratingBar;
        public EditText evaluateText;
        public TextWatcher textWatcher;
    }

    class ViewClick implements View.OnClickListener {
        private RatingBar ratingBar;
        private EditText editText;

        @Override
        public void onClick(View v) {

            if (v.getId() != editText.getId()) {
                ratingBar.getId();
            }
        }
    }

    class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
        private int position;

        public RatingBarChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Writes the new rating into the product at the position given when this listener was
            // made.
            orderProducts.get(position).setGrade(rating);
        }

    }

    public List<CommentEntity.OrderProductsBean> getComments() {
        comments.clear();
        for (AssessEntity.OrderProductsBean orderProductsBean : orderProducts) {
            CommentEntity.OrderProductsBean commentProduct = new CommentEntity.OrderProductsBean();
            commentProduct.setProductGoodsId(orderProductsBean.getProductGoodsId());
            // The float grade is cut to an int and stored as text, so 4.5 becomes "4".
            commentProduct.setGrade("" + (int) orderProductsBean.getGrade());
            commentProduct.setContent(orderProductsBean.getContent());
            comments.add(commentProduct);
            Log.i("xxxx", "orderProductsBean" + commentProduct);

        }
        Log.i("xxxx", "datas" + orderProducts + "-----commentListBeans" + comments);
        // Returns the adapter's own list, so a list returned by an earlier call changes on the
        // next call.
        return comments;
    }


}

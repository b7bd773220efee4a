/*
 * Lists a shop's products and lets the user collect or uncollect each one. A click on a row's
 * collect icon queues the row position and sends a collect or cancel request through the app's
 * shared http client. The request carries memberId and the product id, and this adapter is passed
 * as the receiver. Results arrive at the @InHttp 1028 and 1029 methods, which pop the oldest
 * queued position, toast the server message, set that bean's collected flag and redraw. Each
 * request kind has its own FIFO queue, so responses are paired with clicks in the order the
 * requests were sent.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.entity.ProductList;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.annotation.InHttp;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 商家，产品列表
 */
public class ProductAdapter extends BaseAdapter {
    private Context context;
    private List<ProductList.ProductListBean> products;
    private String memberId;
    private int clickedPosition;
    /**
     * Positions waiting for a collect response, oldest first. The cancel queue below works the
     * same way for cancel responses.
     */
    private final Queue<Integer> pendingCollectPositions = new LinkedList<Integer>();
    private final Queue<Integer> pendingCancelPositions = new LinkedList<Integer>();

    public ProductAdapter(List<ProductList.ProductListBean> products, Context context, String memberId) {
        this.products = products;
        this.context = context;
        this.memberId = memberId;

    }

    /**
     * 取消收藏结果
     *
     * @param entity
     */
    @InHttp(value = 1029)
    public void cancleCollectionResult(ResponseEntity entity) {
        // The position is polled before the status is checked, so a failed response also uses up
        // its position and the queue stays in step with later responses. The poll returns null
        // when the queue is empty.
        Integer position = pendingCancelPositions.poll();
        // Success needs status 0 and non-empty content, and that content also becomes the toast
        // text.
        if (entity.getStatus() == 0 && !TextUtils.isEmpty(entity.getContent())) {
            Log.e("TAG","entity.getContentAsString()===="+entity.getContent());
            Toast.makeText(context, entity.getContent() + "", Toast.LENGTH_SHORT).show();
            // The null check on position covers a response that arrives with no queued click.
            if (position != null && products.get(position) != null) {
                products.get(position).setCollected("0");
                notifyDataSetChanged();
            }
        } else {
            // On failure the toast shows the entity's text instead of its content.
            Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 收藏结果
     *
     * @param entity
     */
    @InHttp(value = 1028)
    public void collectionResult(ResponseEntity entity) {
        // Same pairing as the cancel path, but using the collect queue; on success the flag
        // becomes "1".
        Integer position = pendingCollectPositions.poll();
        if (entity.getStatus() == 0 && !TextUtils.isEmpty(entity.getContent())) {
            Log.e("TAG","entity.getContentAsString()===="+entity.getContent());
            Toast.makeText(context, entity.getContent() + "", Toast.LENGTH_SHORT).show();
            if (position != null && products.get(position) != null) {
                products.get(position).setCollected("1");
                notifyDataSetChanged();
            }
        } else {
            Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public int getCount() {
        return products == null ? 0 : products.size();// size()返回列表的长度
    }

    @Override
    public ProductList.ProductListBean getItem(int position) {
        // An out-of-range position returns null instead of throwing, and getView then leaves that
        // row's views unbound.
        if (products.size() > position) {
            Log.e("TAG","list.size()===" + products.size());
            return products.get(position);
        } else {
            // 返回空对象
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        BodyViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_recycle_item, null);
            holder = new BodyViewHolder();
            holder.logoImage = (ImageView) view.findViewById(R.id.img_Logo);
            holder.collectImage = (ImageView) view.findViewById(R.id.img_collect);
            holder.productNameText = (TextView) view.findViewById(R.id.tv_product_name);
            holder.paySumText = (TextView) view.findViewById(R.id.tv_pay_sum);
            holder.priceText = (TextView) view.findViewById(R.id.tv_product_price);
            holder.formatsNameText = (TextView) view.findViewById(R.id.tv_formats_name);
            holder.intoShopText = (TextView) view.findViewById(R.id.tv_into_shop);
            view.setTag(holder);
        } else {
            holder = (BodyViewHolder) view.getTag();
        }
        final ProductList.ProductListBean bean = getItem(position);
        if (bean != null) {
            //产品图片
            CommonUtils.loadImage(context, bean.getMasterImg(), holder.logoImage);
            //产品名称
            holder.productNameText.setText(bean.getName1());
            //付款人数
            holder.paySumText.setText(bean.getActualSales() + "人付款");
            //产品价格
            holder.priceText.setText("¥" + bean.getMalMobilePrice());
            //所在商区
            holder.formatsNameText.setText(bean.getAroundName());
            // Only "0" and "1" change the icon. Any other value leaves the icon the recycled view
            // already had.
            final String collected = bean.getCollected();
            if ("0".equals(collected)) {
                holder.collectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.order_comment_img));
            } else if ("1".equals(collected)) {
                holder.collectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.order_comment_imgtrue));
            }


            // The listener uses the collected value from the last bind, not the bean's live value.
            // It flips only after a successful result triggers a redraw.
            holder.collectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(collected)) {
                        pendingCollectPositions.offer(position);
                        addToCollection("" + bean.getId());
                    } else if ("1".equals(collected)) {
                        pendingCancelPositions.offer(position);
                        cancelCollectionRequest("" + bean.getId());
                    }
                    Log.e("TAG", "bean.getId()===" + bean.getId() + "memberId===" + memberId);
                    clickedPosition = position;
                }
            });
        }
        return view;
    }

    // 收藏商品方法
    private void addToCollection(final String productId) {
        // The JSON body uses the key productIds, while the cancel request below uses productId.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("productIds", productId);
        // Passes this adapter to the http client; this class is where the @InHttp-tagged result
        // methods live.
        MyApplication.instance.http.with(this).collection(jsonObject.toString());

    }

    // 取消收藏商品方法
    private void cancelCollectionRequest(final String productId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("productId", productId);
        MyApplication.instance.http.with(this).cancleCollection(jsonObject.toString());

    }

    /**
     * Holds the row's views so recycled rows are rebound without fresh lookups.
     */
    public class BodyViewHolder {
        //产品图片
        private ImageView logoImage;
        //收藏图片
        private ImageView collectImage;
        //产品名称
        private TextView productNameText;
        //付款人数
        private TextView paySumText;
        //产品价格
        private TextView priceText;
        //所在商区
        private TextView formatsNameText;
        //进入店铺按钮
        private TextView intoShopText;

    }
}

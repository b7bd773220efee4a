/*
 * Binds ShopGoodsEntity products into grid cells that show name, price, sales count, seller, a
 * collection heart and a picture loaded with Glide. Taps on the add-to-bag view and the heart are
 * passed by position to the JoinShop and CollectLove listeners, which must be set before any cell
 * is tapped. The adapter itself does not change collection state.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;
import com.caldelix.retail.entity.ShopGoodsEntity;

import java.util.List;

public class ChartGridAdapter extends BaseAdapter {

    private List<ShopGoodsEntity> goods;
    private Context context;

    private JoinShop joinShopListener;     //加入购物袋监听
    private CollectLove collectLoveListener; //收藏点击监听

    /**
     * Leaves goods and context null; the grid then reports no cells, so getView is not reached.
     */
    public ChartGridAdapter() {
    }

    public ChartGridAdapter(Context context, List<ShopGoodsEntity> goods) {
        this.context = context;
        this.goods = goods;
    }

    public void setJoinShopListener(JoinShop joinShopListener) {
        this.joinShopListener = joinShopListener;
    }

    public void setCollectLoveListener(CollectLove collectLoveListener) {
        this.collectLoveListener = collectLoveListener;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the item's root are not
            // applied. The holder is stored as the tag so recycled cells skip the lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_product, null);
            holder = new ViewHolder();
            holder.introView = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.paymentView = (TextView) convertView.findViewById(R.id.payment_number);
            holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.loveIcon = (ImageView) convertView.findViewById(R.id.iv_love);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_adapter_list_pic);


            holder.itemLayout = convertView.findViewById(R.id.ll_item);
            holder.joinShopView = convertView.findViewById(R.id.join_shop);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (goods != null) {
            holder.introView.setText(goods.get(position).getProductName());
            holder.priceView.setText(goods.get(position).getProductMoney());
            holder.paymentView.setText(goods.get(position).getActualSales());

            holder.shopNameView.setText(goods.get(position).getSellerName());
            // Only the exact string "0" counts as not collected; any other value, including null,
            // shows the collected heart.
            if ("0".equals(goods.get(position).getIsCollection())) {//没有被收藏
                holder.loveIcon.setImageResource(R.mipmap.ssjgy_sp_icon_h);
            } else {
                holder.loveIcon.setImageResource(R.mipmap.ssjgy_sp_icon_f);
            }

            // The image is loaded only when the layout contains the picture view.
            if (holder.picView != null) {
                // Memory caching is skipped, but the disk cache keeps both source and transformed
                // images, so scrolling back reloads from disk. centerCrop fills the cell, the
                // placeholder also appears on error, and thumbnail(0.1f) first shows a tenth-size
                // version.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);   // 硬盘缓存模式
                // 加载图片
                Glide.with(context)
                        .load(goods.get(position).getProductImageUrl())
                        .thumbnail(0.1f)   // 配置加载缩略图
                        .apply(options)
                        .into(holder.picView);
            }

            // Listeners are attached again on every bind, so a recycled cell reports its current
            // position rather than the one it was first built for.
            holder.joinShopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinShopListener.onJoinShop(position);
                }
            });

            //收藏点击监听器
            holder.loveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectLoveListener.onCollectLove(position);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {

        private TextView introView;  //商品名
        private TextView priceView;  //价格
        private TextView paymentView;  //已付款笔数
        private TextView shopNameView;  //店铺名称
        private ImageView picView;//商品图片
        private TextView joinShopView;//加入购物袋
        private LinearLayout itemLayout;
        private ImageView loveIcon;

    }

    public interface GridClick {


    }
    /**
     * Receives the position of the product whose add-to-bag view was tapped.
     */
    public interface JoinShop {
        void onJoinShop(int position);
    }
    /**
     * Receives the position of the product whose heart icon was tapped.
     */
    public interface CollectLove {
        void onCollectLove(int position);
    }
}

/*
 * Feeds a product grid from ShopGoodsEntity records, filling name, prices, sales count, seller, a
 * favourite icon and a Glide-loaded picture into each row. Rows are recycled through a ViewHolder
 * stored as the view's tag. Taps on the join text and the heart icon go to the JoinShop and
 * CollectLove listeners, which must be set before any row is tapped. A heart tap also flips the
 * entity's isCollection flag between "0" and "1" and redraws the grid, while setGoods swaps the
 * whole list and refreshes.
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

public class GridViewAdapter extends BaseAdapter {

    private List<ShopGoodsEntity> goods;
    private Context context;
    /**
     * Receives favourite taps; it is called before the local flag is flipped.
     */
    private CollectLove collectLove;
    private JoinShop joinShop;

    public GridViewAdapter(List<ShopGoodsEntity> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid instead of failing.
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
        final ViewHolder holder;
        // Only a fresh inflate looks up child views; a recycled view hands back the holder stored
        // as its tag.
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout parameters are not
            // resolved against the grid.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_product, null);
            holder = new ViewHolder();
            holder.introText = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.paymentText = (TextView) convertView.findViewById(R.id.payment_number);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.loveIcon = (ImageView) convertView.findViewById(R.id.iv_love);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_adapter_list_pic);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.joinShopText = (TextView) convertView.findViewById(R.id.join_shop);
            holder.vPriceText = (TextView) convertView.findViewById(R.id.tv_V);
            holder.mPriceText = (TextView) convertView.findViewById(R.id.tv_M);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (goods != null) {
            holder.introText.setText(goods.get(position).getProductName());
            holder.priceText.setText("¥ " + goods.get(position).getProductMoney());
            // M and V prices get the suffixes 点 and 晚, the price gets a ¥ prefix and the sales
            // count 人付款.
            holder.mPriceText.setText("M " + goods.get(position).getIndexPrice() + "点");
            holder.vPriceText.setText("V " + goods.get(position).getvPrice() + "晚");
            holder.paymentText.setText(goods.get(position).getActualSales() + "人付款");
            holder.shopNameText.setText(goods.get(position).getSellerName());

            // isCollection "0" shows ssjgy_sp_icon_h; any other value, null included, shows
            // ssjgy_sp_icon_f.
            if ("0".equals(goods.get(position).getIsCollection())) {
                holder.loveIcon.setImageResource(R.mipmap.ssjgy_sp_icon_h);

            } else {
                holder.loveIcon.setImageResource(R.mipmap.ssjgy_sp_icon_f);

            }
            // showMVPrice "0" hides both M and V prices and any other value, null included, shows
            // them; both branches set visibility because a recycled row may carry the opposite
            // state.
            if ("0".equals(goods.get(position).getShowMVPrice())) {
                holder.vPriceText.setVisibility(View.GONE);
                holder.mPriceText.setVisibility(View.GONE);
            } else {
                holder.vPriceText.setVisibility(View.VISIBLE);
                holder.mPriceText.setVisibility(View.VISIBLE);
            }
            // thumbnail(0.1f) first shows a copy at a tenth of the target size, and ALL caches both
            // the source and the transformed result.
            if (holder.picView != null) {
                // Memory caching is skipped, so each bind reads the picture from the disk cache or
                // the network.
                RequestOptions options1 = new RequestOptions()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.default_load_image)
                        .error(R.drawable.default_load_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                //执行图片加载
                Glide.with(context)
                        .load(goods.get(position).getProductImageUrl())
                        .thumbnail(0.1f)
                        .apply(options1)
                        .into(holder.picView);
            }

            // Listeners are set again on every bind so a recycled row reports its current
            // position, not the one it was created for.
            holder.joinShopText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinShop.onJoinShopClick(position);
                }
            });
            holder.loveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, then the icon and flag flip: a product at "0" gets
                    // ssjgy_sp_icon_f and becomes "1", one at "1" goes back to ssjgy_sp_icon_h and
                    // "0".
                    collectLove.onLoveClick(position);
                    if ("0".equals(goods.get(position).getIsCollection())) {
                        holder.loveIcon.setImageResource(R.mipmap.ssjgy_sp_icon_f);
                        goods.get(position).setIsCollection("1");

                    } else {
                        holder.loveIcon.setImageResource(R.mipmap.ssjgy_sp_icon_h);
                        goods.get(position).setIsCollection("0");
                    }
                    // Redrawing the grid rebinds every visible row from the updated entities, so
                    // the flipped flag sticks when rows are recycled.
                    notifyDataSetChanged();
                }
            });

        }

        return convertView;
    }

    class ViewHolder {
        private TextView introText;
        private TextView priceText;
        private TextView paymentText;
        private TextView shopNameText;
        private ImageView loveIcon;
        private ImageView picView;
        private LinearLayout itemLayout;
        private TextView joinShopText;
        private TextView vPriceText;
        private TextView mPriceText;
    }

    public interface JoinShop {
        public void onJoinShopClick(int position);
    }

    public interface GridClick {
    }

    public interface CollectLove {
        public void onLoveClick(int position);
    }

    public void setCollectLoveListener(CollectLove collectLoveListener) {
        this.collectLove = collectLoveListener;
    }

    public void setJoinShopListener(JoinShop joinShopListener) {
        this.joinShop = joinShopListener;
    }

    /**
     * The new list replaces the old reference; null is allowed and shows an empty grid.
     */
    public void setGoods(List<ShopGoodsEntity> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }


}

/*
 * Feeds a banner carousel whose items may be BannerInfo objects or hotel PicListBean pictures.
 * With more than one item the count reported is Integer.MAX_VALUE and every position is taken
 * modulo the list size, so scrolling wraps around without end. The constructor and updateData both
 * ask the GalleryHelper singleton to build the gallery for the shared container and type.
 * updateData also writes a "1/n" counter into the container's first child. Images are loaded
 * through GlideLoadUtils, with default_load_image as the placeholder.
 */
package com.caldelix.retail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.retail.R;
import com.caldelix.retail.entity.BannerInfo;
import com.caldelix.retail.entity.HotelInfo;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.GlideLoadUtils;
import com.caldelix.retail.view.RecyclerImageView;

import java.util.List;

/**
 * 轮播banner广告适配器
 */

public class ImageBannerAdapter<T> extends BaseAdapter {


    private Activity activity;
    private List<T> items;

    /**
     * Remembered from the constructor so that updateData can rebuild the gallery with the same
     * type.
     */
    GalleryHelper.GalleryType galleryType;
    private ViewGroup container;


    /**
     * A Handler built with no Looper binds to the creating thread's looper, so a message with what
     * == 0 refreshes the adapter on that thread; any exception here is swallowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    notifyDataSetChanged();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
            }

        }
    };

    /**
     * The new list must be non-null, because its size is read right after the gallery is rebuilt.
     */
    public void updateData(List<T> items) {
        this.items = items;
        GalleryHelper.getInstance().initGallery(galleryType, activity, items, container);
        if (items.size() >= 1) {

            // Assumes the container's first child is a TextView; a null check covers an empty
            // container, but any other view type would fail the cast.
            TextView tv = (TextView) container.getChildAt(0);
            if (tv != null) {
                tv.setTextSize(10f);
                tv.setTextColor(Color.WHITE);
                // For example, five items show "1/5" until the gallery changes the text.
                tv.setText("1/" + items.size());
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * The raw List is stored unchecked, so items must be non-null and hold only BannerInfo or
     * PicListBean elements for getView to cast them.
     */
    public ImageBannerAdapter(Activity activity, List items, ViewGroup container, GalleryHelper.GalleryType type) {
        this.activity = activity;
        this.items = items;
        this.container = container;
        this.galleryType = type;
        GalleryHelper.getInstance().initGallery(type, activity, items, container);


    }


    @Override
    public int getCount() {
        int count;
        // For example, three items give Integer.MAX_VALUE, one item gives 1 with no wrapping, and
        // an empty list gives 0.
        if (items.size() > 1) {
            count = Integer.MAX_VALUE;
        } else {
            count = items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Takes a raw index with no wrapping; getView always reduces the position modulo the size
        // before calling it.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclerImageView iamgeView = null;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout parameters are not applied; the image
            // view itself is stored as the tag in place of a holder.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.activity_defult_load, null);
            iamgeView = (RecyclerImageView) convertView.findViewById(R.id.image_load);
            iamgeView.setAdjustViewBounds(true);
            convertView.setTag(iamgeView);
        } else {
            iamgeView = (RecyclerImageView) convertView.getTag();
        }
        // This check also keeps the modulo below from dividing by zero.
        if (items.size() > 0) {
            // For example, position 7 with three items maps to index 1.
            if (getItem(position % items.size()) instanceof BannerInfo) {

                BannerInfo vo =  (BannerInfo) getItem(position % items.size());

                if (!"".equals(vo.getImageUrl())) {
                    iamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    loadImage(vo.getImageUrl(), iamgeView);
                }
            } else {
                // Anything that is not a BannerInfo is cast to PicListBean, so a list holding any
                // other type fails here.
                HotelInfo.PicListBeanX.PicListBean vo = (HotelInfo.PicListBeanX.PicListBean) items.get(position % items.size());

                if (!"".equals(vo.getPicUrl())) {
                    iamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    loadImage(vo.getPicUrl(), iamgeView);
                }
            }

        }
        return convertView;
    }


    /**
     * Skips loading when there is no activity, since the Glide helper is given the activity as its
     * context.
     */
    private void loadImage(String imgUrl, ImageView iamgeView) {
        if (activity == null)
            return;
        GlideLoadUtils.getInstance().loadImage(activity, imgUrl, iamgeView, R.drawable.default_load_image);


    }

}

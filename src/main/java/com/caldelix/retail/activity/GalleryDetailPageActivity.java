/*
 * Shows a full-screen swipeable picture gallery built from intent extras: type is a label and json
 * is a serializable list of HotelInfo.PicListBeanX.PicListBean items. A nested PagerAdapter
 * inflates one PhotoView page per picture and loads its URL through Glide, falling back to a
 * default drawable, while the indicator text shows the label, page number and total.
 */
package com.caldelix.retail.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;
import com.caldelix.retail.entity.HotelInfo;
import com.caldelix.retail.view.photoview.PhotoView;

import java.util.ArrayList;

public class GalleryDetailPageActivity extends Activity {
    private ViewPager viewPager;
    public TextView pageIndicator;//标记当前第几页
    String pageType;
    private ArrayList pictureList = new ArrayList();

    SamplePagerAdapter pagerAdapter;

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, finishAfterTransition lets a shared-element return transition run
            // before closing; older versions simply finish.
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery_img_detail);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        viewPager = ((ViewPager) findViewById(R.id.vp_image));
        pageIndicator = (TextView) findViewById(R.id.tv_page);
        pageType = getIntent().getStringExtra("type");
        // Each element is cast to PicListBean when its page is built, so the extra must hold only
        // that type.
        pictureList = (ArrayList) getIntent().getSerializableExtra("json");


        pagerAdapter = new SamplePagerAdapter(this, pictureList, R.layout.activity_img_page_item);
        viewPager.setAdapter(pagerAdapter);

        // currentPosition starts at 0, so before any page is built this reads, for five pictures,
        // the label followed by 1/5.
        pageIndicator.setText(pageType + " " + (pagerAdapter.getCurrentPosition() + 1) + "/" + viewPager.getAdapter().getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated from onPageScrolled rather than onPageSelected; position is the first
                // page currently shown, plus one for display.
                pageIndicator.setText(pageType + " " + (position + 1) + "/" + viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class SamplePagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList pictures;
        /**
         * Set to the index of the page last built in instantiateItem, which the pager may call for
         * a neighbouring page rather than the visible one.
         */
        private int currentPosition;

        public SamplePagerAdapter(Context context, ArrayList pictures, int layoutId) {
            this.context = context;
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are keyed by their own view, since instantiateItem returns the view it added.
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View currentView = new View(context);
            ViewHolder holder = new ViewHolder();
            //初始化移动图片
            currentView = LayoutInflater.from(context).inflate(R.layout.activity_img_page_item, null);
            holder.photoView = (PhotoView) currentView.findViewById(R.id.iv_photo);
            currentView.setTag(holder);
            System.out.println("调用方法 SamplePagerAdapter  instantiateItem");
            if (pictures.size() > 0) {
                HotelInfo.PicListBeanX.PicListBean picture = (HotelInfo.PicListBeanX.PicListBean) pictures.get(position);
                // A null or empty URL shows the default drawable without starting a Glide request.
                if (picture.getPicUrl() == null || "".equals(picture.getPicUrl())) {
                    holder.photoView.setImageResource(R.drawable.default_load_image);
                } else {
                    loadImage(picture.getPicUrl() + "", holder.photoView);
                }
                currentPosition = position;
            }
            container.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return currentView;
        }

        public class ViewHolder {
            public PhotoView photoView;
        }

        /**
         * 通过glide加载图片
         */
        private void loadImage(String url, ImageView imageView) {
            // This thumbnail request shows the default drawable until the real image arrives.
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(GalleryDetailPageActivity.this)
                    .load(R.drawable.default_load_image);

            // The memory cache is skipped while the disk cache keeps both source and transformed
            // data; placeholder and error use the same default drawable.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.default_load_image)
                    .error(R.drawable.default_load_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存模式

            // The main request is bound to the activity lifecycle.
            Glide.with(GalleryDetailPageActivity.this)
                    .load(url)
                    .thumbnail(thumbnailRequest)
                    .apply(options)
                    .into(imageView);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}

/*
 * Adapts a list of BannerInfo objects or Map entries into image views for an endlessly scrolling
 * gallery. Any non-empty list reports Integer.MAX_VALUE as its count, and getView wraps positions
 * modulo the list size. The two constructors that take a container and gallery type hand them to
 * the GalleryHelper singleton straight away. updateData stores the new list, rebuilds the gallery
 * with whatever container and type are held, and refreshes the adapter. Images are fetched through
 * CommonUtils.loadImage.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.RequestManager;
import com.caldelix.retail.R;
import com.caldelix.retail.entity.BannerInfo;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.view.RecyclerImageView;

import java.util.List;
import java.util.Map;

public class ImagePagerAdapter<T> extends BaseAdapter {

	GalleryHelper.GalleryType galleryType;
	private Context context;
	private List<T> items;
	ViewGroup container;

	/**
	 * Reuses the galleryType and container from construction; after the three-argument constructor
	 * both are still null when they reach initGallery.
	 */
	public void updateData(List<T> items) {
		this.items = items;

		GalleryHelper.getInstance().initGallery(galleryType, context, items, container);
		this.notifyDataSetChanged();
	}

	/**
	 * Sets only the context and the list; no gallery is built, and container and galleryType stay
	 * null.
	 */
	public ImagePagerAdapter(RequestManager glideRequest,
			Context context, List<T> items) {
		super();
		this.context = context;

		this.items = items;
	}

	public ImagePagerAdapter(RequestManager glideRequest,
			Context context, List<T> items, ViewGroup container, GalleryHelper.GalleryType galleryType) {

		super();


		this.context = context;

		this.items = items;
		this.galleryType = galleryType;
		this.container = container;


		GalleryHelper.getInstance().initGallery(galleryType, context, items, container);

	}

	public ImagePagerAdapter(Context context, List<T> items, ViewGroup container, GalleryHelper.GalleryType galleryType) {

		super();

		this.context = context;

		this.items = items;
		this.galleryType = galleryType;
		this.container = container;

		GalleryHelper.getInstance().initGallery(galleryType, context, items, container);

	}

	@Override
	public int getCount() {


		if (items != null && items.size() > 0) {
			return Integer.MAX_VALUE;
		}

		// Reached only when items is null or empty, so this always returns 0.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {

		// No wrapping is done here; callers pass an index that is already reduced modulo the size.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		RecyclerImageView iamgeView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_defult_load, null);
			iamgeView = (RecyclerImageView) convertView.findViewById(R.id.image_load);

			convertView.setTag(iamgeView);
		} else {
			iamgeView = (RecyclerImageView) convertView.getTag();
		}
		// Guards the modulo against an empty list; getCount is 0 in that case, so the AdapterView
		// does not normally ask for a view.
		if (items.size() > 0) {
			if (getItem(position % items.size()) instanceof BannerInfo) {

				BannerInfo vo = (BannerInfo) getItem(position % items.size());

				if (!"".equals(vo.getImageUrl())) {
					// Banner images are stretched to fill the view, while Map images below are
					// cropped to the centre instead.
					iamgeView.setScaleType(ScaleType.FIT_XY);
					loadImage(vo.getImageUrl(), iamgeView);
				}
			} else {
				// Any non-BannerInfo item is treated as a Map and read by its "picUrl" and
				// "imageUrl" keys.
				Map vo = (Map) items.get(position % items.size());

				if (vo.get("picUrl")!=null && !"".equals(vo.get("picUrl"))) {
					iamgeView.setScaleType(ScaleType.CENTER_CROP);
					// Concatenating with "" turns any non-String value into its string form before
					// loading.
					loadImage("" + vo.get("picUrl"), iamgeView);


				}
				 // When both keys are present, both loads are started and the later imageUrl
				 // request replaces the picUrl one on the same view.
				 if(vo.get("imageUrl")!=null && !"".equals(vo.get("imageUrl"))){
					iamgeView.setScaleType(ScaleType.CENTER_CROP);
					loadImage("" + vo.get("imageUrl"), iamgeView);
				}

			}

		}
		return convertView;
	}

	private void loadImage(String imgUrl, ImageView iamgeView) {
		if (context == null)
			return;
		CommonUtils.loadImage(context,imgUrl, iamgeView);
	}
}

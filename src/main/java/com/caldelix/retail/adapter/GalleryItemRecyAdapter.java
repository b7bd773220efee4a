/*
 * Shows a list of picture maps as a grid of square image cells, each loaded with Glide from the
 * map's "picUrl" entry. The constructor reads the display width once, and GViewHolder uses that
 * stored width to size every cell it builds, so the width is in place before any holder exists.
 * Binding loads the picture and, only when a listener was registered beforehand, wires a tap on
 * the cell's layout to report the position with a fixed type of 1.
 */
package com.caldelix.retail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;

import java.util.HashMap;
import java.util.List;

public class GalleryItemRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * Pixel width of the default display, captured in the constructor and later divided up by
	 * GViewHolder to size each cell.
	 */
	int screenWidth;

private List<HashMap<String,Object>>items;
    private LayoutInflater inflater;
    /**
     * Callback for taps on a cell; the type argument lets a caller tell grids apart, and this
     * adapter always sends 1.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position, int type);
    }

    private OnItemClickLitener itemClickListener;

    /**
     * The items list is stored by reference, so changes the caller makes to it show here once the
     * adapter is notified.
     */
    public GalleryItemRecyAdapter(List<HashMap<String,Object>> items,Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();display.getMetrics(dm);
        int screenHeight = dm.heightPixels;screenWidth = dm.widthPixels;
    }

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
      final HashMap<String, Object> map=items.get(position);
      // A null entry binds nothing, so the holder keeps whatever it showed before.
      if(map!=null) {
        GViewHolder holdView = (GViewHolder) viewHolder;
        // Appending "" turns a missing "picUrl" into the text "null" rather than a null reference.
        loadImage(map.get("picUrl")+"",holdView.image);
      // The listener is read at bind time, so setOnItemClickListener must be called before rows
      // are bound for their taps to be wired.
      if(itemClickListener!=null){
          holdView.layout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The position captured is the one from this bind, not re-read at tap time.
                  itemClickListener.onItemClick(viewHolder.itemView, position, 1);
              }
            });}


    }}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_gallery_grid_item, parent,
                false);
        GViewHolder holdView=new GViewHolder(view);
        return holdView;
    }

    /**
     * Takes effect only for rows bound after the call.
     */
    public void setOnItemClickListener(OnItemClickLitener onItemClickLitener) {
        this.itemClickListener = onItemClickLitener;
    }



    class GViewHolder extends RecyclerView.ViewHolder{
        ImageView image=null;
        LinearLayout layout=null;
        public GViewHolder(View v) {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.linear_g);
            image=(ImageView)v.findViewById(R.id.img_room);
            // three square cells per row, sized from the screen width
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((screenWidth-100)/3, (screenWidth-100)/3);
            image.setLayoutParams(param);
        }
    }
    /**
     * Pictures are requested at 200 x 200 px whatever the cell size. default_load_image is passed
     * to both placeholder and error, and the disk cache keeps the transformed resource. Loading through the
     * application context means the request does not follow an activity's lifecycle.
     */
    private void loadImage(String url, ImageView imageView) {
        RequestOptions options1 = new RequestOptions()
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.default_load_image)
                .error(R.drawable.default_load_image)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(MyApplication.getApplication()).load(url).apply(options1).into(imageView);
    }
}

/*
 * Keeps the full item list and a map from each drawn marker to its cluster. Every finished map
 * change with a new zoom runs cluster, which turns the items into clusters in that zoom's pixel
 * plane, and redraw replaces all markers and refills the map; onMarkerClick then looks up a tapped
 * marker there. clusteredZoom records the zoom of the current drawing, so addItems and clearItems
 * can regroup at once, but only after a first zoom has been seen.
 */
package com.caldelix.retail.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the items whose markers would overlap at the map's zoom. Set as the map's status-change
 * listener, it regroups and redraws the markers whenever the zoom has changed: an item alone shows
 * its own icon, a group a circle with its item count. Set as the marker-click listener, it hands a
 * tapped group or item to its listeners.
 */
public class ClusterManager<T extends ClusterItem>
        implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /** Items nearer than this (in dp on screen, either axis) share a marker. */
    private static final int CLUSTER_DP = 60;

    /**
     * The boolean returned becomes onMarkerClick's result.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final BaiduMap baiduMap;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    /**
     * NaN until the first finished map change; NaN compares unequal to every zoom, so that first
     * change always clusters.
     */
    private float clusteredZoom = Float.NaN;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void clearItems() {
        items.clear();
        // Until a zoom is known no markers exist, so only the list changes and the first zoom
        // change draws it.
        if (!Float.isNaN(clusteredZoom)) {
            redraw(cluster(clusteredZoom));
        }
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        if (!Float.isNaN(clusteredZoom)) {
            redraw(cluster(clusteredZoom));
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Only a zoom change regroups, since the groups depend on zoom alone; a pan at the same
        // zoom keeps the markers.
        if (status.zoom != clusteredZoom) {
            clusteredZoom = status.zoom;
            redraw(cluster(status.zoom));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = markers.get(marker);
        if (cluster == null) {
            // Markers not made here return false, so the click is not claimed by this manager.
            return false;
        }
        if (cluster.items.size() > 1) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        return itemClickListener != null && itemClickListener.onClusterItemClick(cluster.items.get(0));
    }

    /** Greedy grouping in the Mercator pixel plane of the zoom: each item left takes those near it. */
    private List<Cluster<T>> cluster(float zoom) {
        // The world is 256 px wide at zoom 0 and doubles per level: 262144 px at zoom 10.
        double worldSize = 256 * Math.pow(2, zoom);
        // 60 dp in pixels, so 120 px at density 2.
        double reach = CLUSTER_DP * context.getResources().getDisplayMetrics().density;
        int n = items.size();
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            LatLng p = items.get(i).getPosition();
            double sinLat = Math.sin(Math.toRadians(p.latitude));
            x[i] = (p.longitude + 180) / 360 * worldSize;
            // Mercator projection: latitude 0 gives sinLat 0 and log(1) = 0, so y is half the
            // world, as x is for longitude 0.
            y[i] = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        boolean[] taken = new boolean[n];
        for (int i = 0; i < n; i++) {
            if (taken[i]) {
                continue;
            }
            Cluster<T> cluster = new Cluster<>(items.get(i));
            for (int j = i + 1; j < n; j++) {
                // Nearness is measured to the seed item only, on both axes, so a cluster covers a
                // square twice reach wide around the seed and the grouping depends on the order of
                // items.
                if (!taken[j] && Math.abs(x[j] - x[i]) <= reach && Math.abs(y[j] - y[i]) <= reach) {
                    taken[j] = true;
                    cluster.items.add(items.get(j));
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private void redraw(List<Cluster<T>> clusters) {
        // All old markers are removed before new ones are added, so two sets are never shown
        // together.
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            BitmapDescriptor icon = cluster.items.size() == 1
                    ? cluster.items.get(0).getBitmapDescriptor() : countIcon(cluster.items.size());
            // The returned overlay is cast to Marker and keys its cluster for the click lookup.
            Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(cluster.position).icon(icon));
            markers.put(marker, cluster);
        }
    }

    private BitmapDescriptor countIcon(int count) {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#E0337AB7"));
        // The border is a sixteenth of the size by integer division: 120 px at density 3 gives 7
        // px.
        circle.setStroke(size / 16, Color.WHITE);
        TextView view = new TextView(context);
        view.setText(String.valueOf(count));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackground(circle);
        view.setWidth(size);
        view.setHeight(size);
        // The TextView is rendered into a bitmap; a new one is built for each multi-item cluster
        // on every redraw.
        return BitmapDescriptorFactory.fromView(view);
    }
}

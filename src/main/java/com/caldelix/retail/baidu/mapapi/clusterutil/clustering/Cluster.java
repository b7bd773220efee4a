package com.caldelix.retail.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items close to each other at the current zoom, drawn as one marker at the first item's position.
 */
public class Cluster<T extends ClusterItem> {

    final LatLng position;
    final List<T> items = new ArrayList<>();

    Cluster(T first) {
        position = first.getPosition();
        items.add(first);
    }

    public Collection<T> getItems() {
        return items;
    }
}

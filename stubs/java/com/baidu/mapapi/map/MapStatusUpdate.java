/* Stand-in for the Baidu map SDK's status change: a new status, or a box to show whole. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status after this change, on a map of the given size in px. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
        }
        double dx = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
        double dy = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
        float zoom = current.zoom;
        if (width > 0 && height > 0 && (dx > 0 || dy > 0)) {
            double scale = Math.min(dx > 0 ? width / dx : Double.MAX_VALUE, dy > 0 ? height / dy : Double.MAX_VALUE);
            zoom = (float) Math.max(3, Math.min(21, Math.log(scale) / Math.log(2)));
        }
        return new MapStatus(bounds.getCenter(), zoom);
    }
}

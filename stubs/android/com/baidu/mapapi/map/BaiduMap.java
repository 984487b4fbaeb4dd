// Stand-in for Baidu map's BaiduMap (not served by any registry): the map state of a MapView — map type,
// centre, zoom, the overlays added, and the marker click listener (called by MapView on a tap on a marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private int mapType = MAP_TYPE_NORMAL;
    LatLng center = new LatLng(39.915, 116.404);
    float zoom = 12f;
    final List<Overlay> overlays = new ArrayList<>();
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) center = update.target;
        if (update.zoom != null) zoom = Math.max(3f, Math.min(21f, update.zoom));
        view.invalidate();
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(o.createOverlay());
        overlays.addAll(added);
        view.invalidate();
        return added;
    }
}

// Stand-in for Baidu map's Marker (not served by any registry): a point overlay with an icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Drawing ignores perspective in this stub, while the Baidu SDK shrinks such markers with
 * distance.
 */
public class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;
    final boolean perspective;

    Marker(LatLng position, BitmapDescriptor icon, boolean perspective) {
        this.position = position;
        this.icon = icon;
        this.perspective = perspective;
    }

    public LatLng getPosition() {
        return position;
    }
}

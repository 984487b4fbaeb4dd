// Stand-in for Baidu map's CoordinateConverter (not served by any registry): converts a COMMON (GCJ-02)
// coordinate to the map's BD-09 system with the usual closed-form offset; GPS input is passed through.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType { GPS, COMMON }

    private CoordType from = CoordType.COMMON;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    public LatLng convert() {
        if (coord == null) return null;
        // The Baidu SDK also converts GPS (WGS-84) input to BD-09, rather than returning it
        // unchanged.
        if (from != CoordType.COMMON) return coord;
        double x = coord.longitude, y = coord.latitude;
        double k = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * k);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * k);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}

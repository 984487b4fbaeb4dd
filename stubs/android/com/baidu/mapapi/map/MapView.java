// Stand-in for Baidu map's MapView (not served by any registry): no map tiles; draws the BaiduMap's markers
// around its centre (Web Mercator at its zoom level) and reports taps on a marker to its listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, while the Baidu SDK's MapView shows or hides its zoom buttons
     * here.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty in this stub, while the Baidu SDK resumes map rendering here.
     */
    public void onResume() {
    }

    /**
     * Empty in this stub, while the Baidu SDK pauses map rendering here.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.overlays.clear();
        map.markerClickListener = null;
    }

    private float[] project(LatLng p) {
        double scale = 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
        double x = (p.longitude - map.center.longitude) / 360.0 * scale;
        double y = (mercY(map.center.latitude) - mercY(p.latitude)) / (2 * Math.PI) * scale;
        return new float[]{(float) (getWidth() / 2.0 + x), (float) (getHeight() / 2.0 + y)};
    }

    private static double mercY(double lat) {
        double r = Math.toRadians(lat);
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }

    private float radius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay o : map.overlays) {
            if (!(o instanceof Marker)) continue;
            Marker m = (Marker) o;
            float[] xy = project(m.position);
            Bitmap b = m.icon == null ? null : m.icon.bitmap(getContext());
            if (b != null) {
                canvas.drawBitmap(b, xy[0] - b.getWidth() / 2f, xy[1] - b.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(xy[0], xy[1] - radius(), radius(), paint);
            }
        }
    }

    /**
     * Only taps are handled, so dragging and pinching neither pan nor zoom the map, unlike the
     * Baidu SDK's MapView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = 2 * radius();
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    Marker hit = markerAt(event.getX(), event.getY());
                    if (hit != null && map.markerClickListener != null) {
                        map.markerClickListener.onMarkerClick(hit);
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Marker markerAt(float x, float y) {
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay o = map.overlays.get(i);
            if (!(o instanceof Marker)) continue;
            Marker m = (Marker) o;
            float[] xy = project(m.position);
            Bitmap b = m.icon == null ? null : m.icon.bitmap(getContext());
            float w = b != null ? b.getWidth() / 2f : radius();
            float h = b != null ? b.getHeight() : 2 * radius();
            if (x >= xy[0] - w && x <= xy[0] + w && y >= xy[1] - h && y <= xy[1]) return m;
        }
        return null;
    }
}

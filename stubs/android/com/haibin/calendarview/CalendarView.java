// Stand-in for CalendarView (com.haibin:calendarview, not served by any registry): a month grid (swipe
// left/right for other months) that marks days given by setSchemeDate, highlights the selected day and
// reports selections to its OnCalendarSelectListener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        /**
         * Nothing in this stub ever calls onCalendarOutOfRange, because it has no selectable date
         * range; the library calls it when a picked day lies outside its configured range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final GestureDetector gestures;
    private final float dp;
    private OnCalendarSelectListener listener;
    private int shownYear, shownMonth; // month 1-12
    private Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        Calendar today = today();
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        selected = today;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Months change only on a horizontal fling that redraws this one view, with no paging
            // animation, whereas the library pages months in a ViewPager.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) < Math.abs(vy)) return false;
                shiftMonth(vx < 0 ? 1 : -1);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar c = dayAt(e.getX(), e.getY());
                if (c != null) select(c, true);
                return true;
            }
        });
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return make(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static Calendar make(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    public int getCurDay() {
        return today().getDay();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurYear() {
        return today().getYear();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.clear();
        if (map != null) schemes.putAll(map);
        invalidate();
    }

    public void scrollToCurrent() {
        Calendar t = today();
        shownYear = t.getYear();
        shownMonth = t.getMonth();
        select(t, false);
    }

    private void select(Calendar c, boolean isClick) {
        Calendar s = schemes.get(c.toString());
        if (s != null) {
            c.setScheme(s.getScheme());
            c.setSchemeColor(s.getSchemeColor());
        }
        selected = c;
        invalidate();
        if (listener != null) listener.onCalendarSelect(c, isClick);
    }

    private void shiftMonth(int delta) {
        shownMonth += delta;
        if (shownMonth > 12) { shownMonth = 1; shownYear++; }
        if (shownMonth < 1) { shownMonth = 12; shownYear--; }
        invalidate();
    }

    /**
     * Weeks always start on Sunday in this stub; the library lets the week start be configured,
     * for example on Monday or Saturday.
     */
    private int firstWeekday() { // 0 = Sunday
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float headerHeight() { return 40 * dp; }

    private float rowHeight() { return 44 * dp; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = (int) (headerHeight() * 2 + rowHeight() * 6);
        setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
    }

    private Calendar dayAt(float x, float y) {
        float top = headerHeight() * 2;
        if (y < top) return null;
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - top) / rowHeight());
        int day = row * 7 + col - firstWeekday() + 1;
        if (col < 0 || col > 6 || day < 1 || day > daysInMonth()) return null;
        return make(shownYear, shownMonth, day);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(16 * dp);
        canvas.drawText(String.format(Locale.US, "%d-%02d", shownYear, shownMonth), getWidth() / 2f, headerHeight() * 0.65f, paint);
        String[] week = {"日", "一", "二", "三", "四", "五", "六"};
        paint.setTextSize(13 * dp);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) canvas.drawText(week[i], cellW * i + cellW / 2, headerHeight() * 1.65f, paint);
        int first = firstWeekday();
        int days = daysInMonth();
        String todayKey = today().toString();
        for (int d = 1; d <= days; d++) {
            int idx = first + d - 1;
            float cx = cellW * (idx % 7) + cellW / 2;
            float cy = headerHeight() * 2 + rowHeight() * (idx / 7) + rowHeight() / 2;
            String key = make(shownYear, shownMonth, d).toString();
            boolean isSel = selected != null && key.equals(selected.toString());
            if (isSel) {
                paint.setColor(Color.parseColor("#FF5A5F"));
                canvas.drawCircle(cx, cy, 16 * dp, paint);
            }
            paint.setTextSize(15 * dp);
            paint.setColor(isSel ? Color.WHITE : key.equals(todayKey) ? Color.parseColor("#FF5A5F") : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy + 5 * dp, paint);
            Calendar s = schemes.get(key);
            if (s != null) {
                paint.setColor(s.getSchemeColor() != 0 ? s.getSchemeColor() : Color.RED);
                canvas.drawCircle(cx, cy + 13 * dp, 2.5f * dp, paint);
            }
        }
    }
}

// Stand-in for MagicIndicator's LinePagerIndicator (not served by any registry): a rounded line at the
// bottom under the current title (full title width, or the text width in MODE_WRAP_CONTENT) that slides
// with the pager's scroll offset.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    /**
     * No MODE_EXACTLY, which MagicIndicator offers.
     */
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float roundRadius;
    private List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<PositionData> positions = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Any other value is accepted and draws as MODE_MATCH_EDGE; MagicIndicator throws
     * IllegalArgumentException for a mode it does not know.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) return;
        PositionData cur = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        float l1 = mode == MODE_WRAP_CONTENT ? cur.mContentLeft : cur.mLeft;
        float r1 = mode == MODE_WRAP_CONTENT ? cur.mContentRight : cur.mRight;
        float l2 = mode == MODE_WRAP_CONTENT ? next.mContentLeft : next.mLeft;
        float r2 = mode == MODE_WRAP_CONTENT ? next.mContentRight : next.mRight;
        rect.left = l1 + (l2 - l1) * positionOffset;
        rect.right = r1 + (r2 - r1) * positionOffset;
        rect.bottom = getHeight();
        rect.top = getHeight() - lineHeight;
        // With several colours the line jumps to the current page's colour; MagicIndicator blends
        // it towards the next page's colour by the scroll offset.
        if (!colors.isEmpty()) paint.setColor(colors.get(Math.abs(position) % colors.size()));
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}

// Stand-in for BadgeView's QBadgeView (q.rorbin:badgeview, not served by any registry): a number badge
// drawn over the bound target view (through the target's ViewOverlay, so the view tree is not changed);
// binding a new badge to a target replaces the previous one; number 0 hides it, > 99 shows "99+".
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {

    private static final int TAG_KEY = 0x7f0b1ad6;

    private final float density;
    private final float scaledDensity;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;
    private float padding;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private final BadgeDrawable drawable = new BadgeDrawable();
    private final OnLayoutChangeListener relayout = (v, l, t, r, b, ol, ot, orr, ob) -> place();

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        bgPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * scaledDensity);
        padding = 5 * density;
        offsetX = offsetY = density;
    }

    public Badge bindTarget(View target) {
        Object old = target.getTag(TAG_KEY);
        if (old instanceof QBadgeView && old != this) ((QBadgeView) old).unbind();
        this.target = target;
        target.setTag(TAG_KEY, this);
        target.getOverlay().add(drawable);
        target.addOnLayoutChangeListener(relayout);
        place();
        return this;
    }

    private void unbind() {
        if (target == null) return;
        target.getOverlay().remove(drawable);
        target.removeOnLayoutChangeListener(relayout);
        target = null;
    }

    private String text() {
        return number > 99 ? "99+" : String.valueOf(number);
    }

    private void place() {
        if (target == null) return;
        float h = textPaint.getTextSize() + 2 * padding * 0.6f;
        float w = Math.max(h, textPaint.measureText(text()) + 2 * padding);
        int tw = target.getWidth(), th = target.getHeight();
        float x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.START
                || (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? offsetX : tw - w - offsetX;
        float y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? th - h - offsetY : offsetY;
        drawable.setBounds((int) x, (int) y, (int) (x + w), (int) (y + h));
        target.invalidate();
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        place();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        bgPaint.setColor(color);
        place();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * density : padding;
        place();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? size * scaledDensity : size);
        place();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // Any gravity is accepted; a centred one lands in the top end corner here, whereas
        // BadgeView centres it and throws IllegalStateException for gravities it does not support.
        this.gravity = gravity;
        place();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        // Takes effect only at the target's next redraw, as nothing is invalidated here; BadgeView
        // redraws at once.
        if (showShadow) bgPaint.setShadowLayer(density, 0, density / 2, 0x55000000);
        else bgPaint.clearShadowLayer();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        place();
        return this;
    }

    private class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            // A negative number is drawn as its digits with a minus sign; BadgeView draws a plain
            // dot for it.
            if (number == 0) return;
            RectF r = new RectF(getBounds());
            canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, bgPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text(), r.centerX(), r.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

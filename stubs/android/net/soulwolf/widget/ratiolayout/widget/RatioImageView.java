// Stand-in for RatioLayout's RatioImageView (net.soulwolf.widget:ratiolayout, not served by any registry):
// the code only loads images into it, no ratio is configured, so it is a plain ImageView.
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

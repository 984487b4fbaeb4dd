// Stand-in for the Tencent LiteAV video view (not served by any registry): the (black) surface a player
// is attached to; this stand-in decodes no video.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Releases the view when its screen goes away: drops any child surfaces. */
    public void onDestroy() {
        removeAllViews();
    }
}

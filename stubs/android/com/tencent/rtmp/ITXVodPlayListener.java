// Stand-in for the Tencent LiteAV player listener (com.tencent.liteav:LiteAVSDK_Player, not served by any registry).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}

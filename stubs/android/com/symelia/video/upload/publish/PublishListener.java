// Stand-in for the renamed Tencent Cloud VOD upload module (TXUGCPublish, shipped as source, not in the
// tree): publish progress and result callbacks.
package com.symelia.video.upload.publish;

public interface PublishListener {
    void onPublishProgress(long uploadBytes, long totalBytes);

    void onPublishComplete(TxPublishResult result);
}

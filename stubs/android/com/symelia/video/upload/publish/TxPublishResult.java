// Stand-in for the renamed Tencent Cloud VOD upload module (not in the tree): the publish outcome
// (code 0 = success) with the URLs of the uploaded video and cover.
package com.symelia.video.upload.publish;

public class TxPublishResult {
    public int code;
    public String descMsg;
    public String videoURL;
    public String coverURL;
}

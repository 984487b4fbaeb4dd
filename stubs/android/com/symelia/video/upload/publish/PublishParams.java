// Stand-in for the renamed Tencent Cloud VOD upload module (not in the tree): what to publish.
package com.symelia.video.upload.publish;

public class PublishParams {
    public String signature;
    public String videoPath;
    public String coverPath;
}

// Stand-in for BigImageViewer's ImageInfo (cc.shinichi.library, not served by any registry): an image's
// original and thumbnail URLs.
package cc.shinichi.library.bean;

public class ImageInfo {
    private String originUrl;
    private String thumbnailUrl;

    public String getOriginUrl() { return originUrl; }

    public void setOriginUrl(String originUrl) { this.originUrl = originUrl; }

    public String getThumbnailUrl() { return thumbnailUrl; }

    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
}

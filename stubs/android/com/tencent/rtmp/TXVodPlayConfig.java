// Stand-in for the Tencent LiteAV VOD player config (not served by any registry): cache settings.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) { this.cacheFolderPath = path; }

    public String getCacheFolderPath() { return cacheFolderPath; }

    public void setMaxCacheItems(int maxCacheItems) { this.maxCacheItems = maxCacheItems; }

    public int getMaxCacheItems() { return maxCacheItems; }
}

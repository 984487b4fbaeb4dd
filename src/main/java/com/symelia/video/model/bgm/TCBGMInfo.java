/*
 * Mutable record of one background music track: its name, source URL, local path, download
 * progress, and a status taken from the STATE_ constants that starts at STATE_UNDOWNLOAD.
 */
package com.symelia.video.model.bgm;

/**
 * Module:   TCBGMInfo
 *
 * Function: 背景音乐信息
 */
public class TCBGMInfo {
    public static final int STATE_UNDOWNLOAD = 1;  //未下载
    public static final int STATE_DOWNLOADING = 2;  //下载中
    public static final int STATE_DOWNLOADED = 3;  //下载完毕
    public static final int STATE_USED = 4;        //正在使用

    public String name;
    public String url;
    public String localPath;
    public int    status = STATE_UNDOWNLOAD;//默认状态为未下载
    public int    progress; //当前下载进度
}

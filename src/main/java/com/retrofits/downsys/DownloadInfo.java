/*
 * A serializable record of one enqueued download, filled in by DownloadManager.start.
 */
package com.retrofits.downsys;

import java.io.Serializable;

/**
 * 一次系统下载：地址、保存的文件、系统下载 id
 */
public class DownloadInfo implements Serializable {
    public long downloadId;
    public String url;
    public String fileName;
    public String filePath;
    public String md5;
}

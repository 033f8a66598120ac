/*
 * Base service that downloads through a DownloadManager, which it creates on first use with the
 * service as its context. Pages set a listener through the service to follow progress. The manager
 * is cancelled when the service is destroyed, but only if it was ever created.
 */
package com.retrofits.downsys;

import android.app.Service;

/**
 * 用系统下载的服务基类：子类在 onBind 里调用 download，页面拿到服务后设监听看进度
 */
public abstract class SysDownloadServise extends Service {

    private DownloadManager manager;
    private DownloadInfo current;

    private DownloadManager manager() {
        if (manager == null) {
            manager = new DownloadManager(this);
        }
        return manager;
    }

    public void setDownloadListener(DownloadManager.DownloadListener listener) {
        manager().setDownloadListener(listener);
    }

    /**
     * A null or empty url returns null and leaves the last started download in current unchanged.
     */
    public DownloadInfo download(String url, String fileName, String fileDir, String md5, String mimeType) {
        if (url == null || url.length() == 0) {
            return null;
        }
        current = manager().start(url, fileName, fileDir, md5, mimeType);
        return current;
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.cancel(null);
        }
        super.onDestroy();
    }
}

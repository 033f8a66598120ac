/*
 * Enqueues a file download with the system download service, then polls its row on the main thread
 * every 500 ms. Each poll reports percent and bytes per second to one listener until the status is
 * successful or failed. Each poll schedules the next, giving one chain per started download.
 * lastBytesById keeps the previous byte count per id for the speed sum. cancel stops every chain
 * at once, then removes the given download.
 */
package com.retrofits.downsys;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统下载（android.app.DownloadManager）的包装：加入下载，每 500ms 查一次进度交给监听
 */
public class DownloadManager {

    public interface DownloadListener {
        /**
         * @param progress 0~100
         * @param speed    每秒字节数
         */
        void onProgress(DownloadInfo bean, float progress, int speed);
    }

    private static final long PERIOD = 500;
    private final android.app.DownloadManager sys;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadListener listener;
    /**
     * Byte count at the last poll for each running download id; the entry is dropped when the
     * download ends or is cancelled.
     */
    private final Map<Long, Long> lastBytesById = new HashMap<>();

    public DownloadManager(Context context) {
        sys = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public DownloadInfo start(String url, String fileName, String fileDir, String md5, String mimeType) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.md5 = md5;
        info.fileName = fileName;
        // The system saves the file at fileDir/fileName, and the same path goes into the record.
        info.filePath = new File(fileDir, fileName).getAbsolutePath();
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setDestinationUri(Uri.fromFile(new File(info.filePath)));
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE);
        info.downloadId = sys.enqueue(request);
        // The first progress report comes 500 ms after enqueueing.
        poll(info);
        return info;
    }

    private void poll(final DownloadInfo info) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.app.DownloadManager.Query query = new android.app.DownloadManager.Query();
                query.setFilterById(info.downloadId);
                Cursor c = sys.query(query);
                // A null cursor or a missing row ends polling for this download with no further
                // callbacks.
                if (c == null) {
                    return;
                }
                try {
                    if (!c.moveToFirst()) {
                        return;
                    }
                    int status = c.getInt(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS));
                    long done = c.getLong(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = c.getLong(c.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Example: 512 of 2048 bytes gives 25. An unknown total (0 or less) gives 0
                    // until the status is successful, which forces 100.
                    float progress = status == android.app.DownloadManager.STATUS_SUCCESSFUL ? 100f
                            : (total > 0 ? done * 100f / total : 0f);
                    Long last = lastBytesById.get(info.downloadId);
                    // Bytes gained since the last poll, scaled to a second: 250000 bytes over 500
                    // ms gives 500000. The first poll counts from 0.
                    int speed = (int) ((done - (last == null ? 0L : last)) * 1000 / PERIOD);
                    lastBytesById.put(info.downloadId, done);
                    if (listener != null) {
                        listener.onProgress(info, progress, speed);
                    }
                    // Pending, running and paused statuses keep polling; success or failure ends
                    // the chain and clears its byte count.
                    if (status != android.app.DownloadManager.STATUS_SUCCESSFUL
                            && status != android.app.DownloadManager.STATUS_FAILED) {
                        poll(info);
                    } else {
                        lastBytesById.remove(info.downloadId);
                    }
                } finally {
                    // Closed on every path after the row check, including the early return.
                    c.close();
                }
            }
        }, PERIOD);
    }

    public void cancel(DownloadInfo info) {
        // Removes every pending poll on this handler, which also stops chains for other downloads
        // started here.
        handler.removeCallbacksAndMessages(null);
        if (info != null) {
            sys.remove(info.downloadId);
            lastBytesById.remove(info.downloadId);
        }
    }
}

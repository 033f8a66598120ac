/*
 * Provides a bound service that begins an APK download as soon as it is bound. bind packs its
 * string arguments into extras "arg0", "arg1" and so on, onBind reads arg0 as the URL and arg1 as
 * the MD5, and the returned DownloadBinder gives callers the service instance.
 */
package modulebase.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.retrofits.downsys.SysDownloadServise;

import modulebase.common.utils.AppInfo;
import modulebase.common.utils.FileUtils;

@SuppressWarnings("ALL")
public class DownloadServise extends SysDownloadServise {
    private DownloadBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        String url = intent.getStringExtra("arg0");
        String md5 = intent.getStringExtra("arg1");
        //开始下载
        startDownload(url, md5);
        binder = new DownloadBinder();
        return binder;
    }

    public class DownloadBinder extends Binder {
        public DownloadServise getService() {
            return DownloadServise.this;
        }
    }

    public void startDownload(String url, String md5) {
        String filedir = AppInfo.getInstance().getFileDir();
        // The saved name is FileUtils.getFileName of the app's file directory plus ".apk", and the
        // APK MIME type is passed to the inherited download with the directory and MD5.
        String fileName = FileUtils.getFileName(filedir) + ".apk";
        download(url, fileName, filedir, md5, "application/vnd.android.package-archive");
    }

    /**
     * 绑定服务
     */
    public static void bind(Context context, ServiceConnection conn, String... params) {
        Intent intent = new Intent(context, DownloadServise.class);
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                intent.putExtra("arg" + i, params[i]);
            }
        }
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑服务
     */
    public static void unbind(Context context, ServiceConnection conn) {
        // A null connection returns early, so unbind can be called before bind has been given a
        // connection.
        if (conn == null) return;
        context.unbindService(conn);
    }
}

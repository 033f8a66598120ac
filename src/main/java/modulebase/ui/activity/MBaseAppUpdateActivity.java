/*
 * Downloads an app update and hands the file to the system installer. onCreate reads the URL
 * (arg0), version (arg1) and message (arg2), shows the version and message, and binds
 * DownloadServise for that URL. Once connected, the service gets a DownloadProgressListener that
 * moves the bar and the "n/100" text. When progress reaches 100 while downloadInfo is null,
 * onDownloadComplete stores the info and installApk starts the installer, then clears it.
 * onBarClick ignores its id and hands downloadUrl to ActivityNavigator. onDestroy unbinds the
 * service.
 */
package modulebase.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.retrofits.downsys.DownloadInfo;
import com.retrofits.downsys.DownloadManager;

import java.io.File;

import modulebase.R;
import modulebase.service.DownloadServise;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;

public class MBaseAppUpdateActivity extends TitleBarActivity {

    /**
     * Set by onDownloadComplete and read by installApk for filePath, then cleared at the end of
     * installApk; onProgress only triggers completion while it is null.
     */
    private DownloadInfo downloadInfo;
    private DownloadServiceConnection serviceConnection;
    private ProgressBar progressBar;
    private TextView progressTextView;//进度
    private String downloadUrl;//下载地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_app_update);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "更新下载");

        downloadUrl = readStringExtra("arg0");
        String version = readStringExtra("arg1");
        String msg = readStringExtra("arg2");

        TextView nameTv = (TextView) findViewById(R.id.update_versions_tv);
        progressBar = (ProgressBar) findViewById(R.id.update_pb);
        TextView msgTv = (TextView) findViewById(R.id.update_msg_tv);
        progressTextView = (TextView) findViewById(R.id.update_progress_tv);
        View otherTv = findViewById(R.id.update_other_tv);
        otherTv.setOnClickListener(this);

        nameTv.setText("新版本：" + version);
        msgTv.setText(msg);

        // The max of 100 matches the percentage used in onProgress, and the bar starts at 1 rather
        // than 0 before the first callback.
        progressBar.setMax(100);
        progressBar.setProgress(1);

        bindDownloadService();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onBarClick(int id) {
        ActivityNavigator.navigateTo(downloadUrl);
    }

    private void bindDownloadService() {
        serviceConnection = new DownloadServiceConnection();
        String label = getString(R.string.app_name);
        DownloadServise.bind(this, serviceConnection, downloadUrl, label);
    }

    /**
     * On connect it casts the binder to DownloadServise.DownloadBinder to reach the service and
     * register the progress listener; onServiceDisconnected does nothing, so the service reference
     * stays held.
     */
    class DownloadServiceConnection implements ServiceConnection {

        private DownloadServise downloadService;


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = ((DownloadServise.DownloadBinder) service).getService();
            downloadService.setDownloadListener(new DownloadProgressListener());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    //监听下载事件
    class DownloadProgressListener implements DownloadManager.DownloadListener {

        @Override
        public void onProgress(DownloadInfo bean, float progress, int speed) {
            // The cast truncates, so 99.9 shows as 99 and only a reported value from 100.0 up to
            // just below 101 counts as complete.
            int progress_i = (int) progress;
            LogUtil.log("进度:" + progress_i + " progress:" + progress);
            progressBar.setProgress(progress_i);
            progressTextView.setText(progress_i + "/100");

            if (progress_i == 100 && downloadInfo == null) {
                onDownloadComplete(bean);
            }
        }

    }


    private void onDownloadComplete(DownloadInfo bean) {
        downloadInfo = bean;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            installApk();
        } else { //Android O及以上安装应用
            installApk();
        }
    }

    private void installApk() {
        String filePath = downloadInfo.filePath;
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // 判读SDK版本是否在7.0或以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(filePath));
            install.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.parse("file://" + filePath);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        LogUtil.log("安装", uri.toString());
        startActivity(install);
        downloadInfo = null;
    }

    @Override
    protected void onDestroy() {
        // Releases the connection bound in bindDownloadService.
        DownloadServise.unbind(this, serviceConnection);
        super.onDestroy();
    }


}

/*
 * Shows a PDF from the URL, title and file name in the extras arg0, arg1 and arg2, caching it as
 * app_pdf/<fileName>.pdf under external storage. onCreate first secures storage access. On API 30
 * and up it asks for all-files access through system settings, on API 23 to 29 it requests
 * WRITE_EXTERNAL_STORAGE at runtime, and below that it goes straight on. Each route ends in
 * openPdf, reached from onCreate, onRequestPermissionsResult or onResume. openPdf shows a cached
 * file at once or downloads it with OkHttp, and displayPdf hands the file to PDFView on the UI
 * thread.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.elvitec.pat.msupportworker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import modulebase.ui.base.TitleBarActivity;
import lib.utils.common.CommonUtil;
import lib.utils.common.FileNameUtil;
import modulebase.util.common.LogUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import modulebase.common.utils.AppInfo;

public class PdfActivityShowSign extends TitleBarActivity implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener {
    private PDFView pdfView;
    private String pdfUrl;
    private String pdfTitle;
    private String fileName;
    /**
     * Set when the user is sent to the all-files settings screen. onResume opens the PDF only
     * while it is set and access is granted, then clears it so later resumes do not reload.
     */
    public boolean awaitingSettingsReturn = false;

    /**
     * The path is built the same way in onResponse, so both must stay in step. An existing file is
     * shown as it is, without contacting the URL.
     */
    private void openPdf(){
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app_pdf";
        File pdfFile = new File(dirName + "/" + fileName + ".pdf");
        if (pdfFile.exists()) {
            displayPdf(new File(dirName + "/" + fileName + ".pdf"));
        } else {
            // The thread only calls downloadPdf, which enqueues the request, so the transfer
            // itself runs on OkHttp's own threads.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadPdf();
                }
            }).start();
        }
    }

    public void downloadPdf() {
        // 创建一个Request
        final Request.Builder requestBuilder;
        // An empty URL returns without any request. onCreate only reaches this with a non-empty
        // URL.
        if (TextUtils.isEmpty(pdfUrl)) {
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        requestBuilder = new Request.Builder();
        requestBuilder.get();
        requestBuilder.url(pdfUrl);
        // Both callbacks run off the UI thread, so dialog, toast and view work goes through
        // runOnUiThread.
        okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("onFailure", "onFailure: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Toast.makeText(PdfActivityShowSign.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app_pdf";
                // FileNameUtil is asked to delete a file of this name before the new copy is
                // written.
                FileNameUtil.deleteFile(fileName + ".pdf");
                LogUtil.log("dirName ", dirName);
                File file = new File(dirName);
                // mkdir creates only the last directory, so the external storage root must already
                // exist.
                if (!file.exists()) {
                    file.mkdir();
                }
                if (response != null && response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    // Opening the stream replaces any earlier content at this path.
                    FileOutputStream os = new FileOutputStream(dirName + "/" + fileName + ".pdf");
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    try {
                        // Copies in 2048-byte chunks until read returns -1. For example, a
                        // 5000-byte body takes reads of 2048, 2048 and 904.
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    } catch (IOException e) {
                        os.close();
                        is.close();
                        new File(dirName + "/" + fileName + ".pdf").delete();
                        onFailure(call, e);
                        return;
                    }
                    os.flush();
                    os.close();
                    is.close();
                    // Display starts only after the streams are flushed and closed, so PDFView
                    // reads the whole file.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayPdf(new File(dirName + "/" + fileName + ".pdf"));
                        }
                    });
                } else {
                    // A non-success HTTP status takes the same path as a network failure.
                    onFailure(call, new IOException("" + response));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_show_sign22);
        initTitleBar();
        initStatusBar();
        pdfUrl = readStringExtra("arg0");
        pdfTitle = readStringExtra("arg1");
        fileName = readStringExtra("arg2");

        LogUtil.log("" + pdfUrl);

        // Relaxes StrictMode for this thread, so disk or network access on the main thread is not
        // flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        pdfView = (PDFView) findViewById(R.id.pdfView);
        findViewById(R.id.rl_pb);
        TextView tvProgress = (TextView) findViewById(R.id.update_progress_tv);
        ProgressBar pb = (ProgressBar) findViewById(R.id.update_pb);

        // Without a URL nothing is loaded and the screen stays empty.
        if (!TextUtils.isEmpty(pdfUrl)) {
            showLoadingDialog();

            // Android 6.0之前（23）无需动态申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {// 如果 API level 是大于等于 30 时判断是否可以管理所有文件
                // On API 30 and up, all-files access is checked first. Yes opens the settings
                // screen and sets the flag that onResume looks at. No closes the activity.
                if (!Environment.isExternalStorageManager()) {//是否可以管理所有文件

                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setCancelable(true);
                    dialog.setTitle("");
                    dialog.setMessage("系统检测到您未打开存储权限，如无此权限，将无法查看收据文件，是否申请此权限？");
                    dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivity(intent);
                            awaitingSettingsReturn = true;
                        }
                    });
                    dialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialog.create().show();

                } else {
                    openPdf();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request uses code 222, which onRequestPermissionsResult answers by opening
                // the PDF or showing a toast.
                if (ContextCompat.checkSelfPermission(PdfActivityShowSign.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {//没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                    ActivityCompat.requestPermissions(this, new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    }, 222);//自定义的code
                    return;
                } else {//有权限了，去放肆吧。
                    openPdf();
                }
            } else {
                //系统不高于6.0直接执行
                openPdf();
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted permission request delivers an empty result array, which is ignored here.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            // On grant the PDF opens. On denial, API 30 and up goes to the all-files settings
            // screen unless access is already there, and older versions get a toast.
            case 10001: {
                //申请权限代码
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("", "");
                    openPdf();
                } else {//用户不同意，向用户展示该权限作用
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivity(intent);
                        } else {
                            openPdf();
                        }
                    }else {
                        Toast.makeText(this, "很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                    }


                }
                break;
            }
            case 222: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppInfo.getInstance().getFileDir();
                    openPdf();
                } else {
                    Toast.makeText(this, "很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Request codes not handled here go to the base class.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the flag is still false, so this does not load a
        // second time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager() && awaitingSettingsReturn) {
                awaitingSettingsReturn = false;
                openPdf();
            }
        }
    }

    /**
     * The loading dialog is dismissed before loading starts. The view opens at page 0 with
     * vertical scrolling, annotation rendering, a scroll handle, 10 spacing between pages, and
     * this activity as load, page-change and page-error listener.
     */
    private void displayPdf(File pdfFile) {
        dismissLoadingDialog();
        try {
            PDFView.Configurator configurator = pdfView.fromFile(pdfFile);
            configurator.defaultPage(0);
            // 设置加载完成监听事件
            configurator.onLoad(PdfActivityShowSign.this);
            configurator.swipeHorizontal(false);
            configurator.enableAnnotationRendering(true);
            // 设置页面改变监听事件
            configurator.onPageChange(PdfActivityShowSign.this);
            // 设置滚动条
            configurator.scrollHandle(new DefaultScrollHandle(PdfActivityShowSign.this));
            configurator.spacing(10);
            // 设置页面出错时的处理
            configurator.onPageError(PdfActivityShowSign.this);
            // 按上面配置进行加载
            configurator.load();

        } catch (Exception e) {
            // A failure while configuring is only printed. The dialog is already gone, so the
            // screen stays blank.
            e.printStackTrace();
        }
    }

    /**
     * PDF加载完成时触发
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * 页面改变时监听
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * 页面出错时的处理
     */
    @Override
    public void onPageError(int page, Throwable t) {

    }
}

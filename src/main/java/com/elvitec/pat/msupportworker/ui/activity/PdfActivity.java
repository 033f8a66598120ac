/*
 * Displays a local PDF file whose path and title arrive as the "arg0" and "arg1" string extras. On
 * API 23 and later, the file is loaded only once write-storage permission is granted, either right
 * away or in the permission-result callback. Each load passes a fresh name from
 * FileUtils.getFileName together with the path to PDFView. The activity itself implements the
 * draw, load-complete and page-change listeners, and all three are empty.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import com.elvitec.pat.msupportworker.R;

import com.library.baseui.util.date.DateUtil;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.utils.FileUtils;

public class PdfActivity extends TitleBarActivity implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener {

    private PDFView pdfView;
    private String title, filePath;
    private boolean loadPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varify_file_details22);
        applyDarkStyle();
        showBackIcon();

        filePath = readStringExtra("arg0");
        title = readStringExtra("arg1");

        pdfView = findViewById(R.id.pdfView);

        // With an empty or missing path nothing is loaded and the title is left unset.
        if (!TextUtils.isEmpty(filePath)) {
            // Concatenating with the empty string turns a null title into the text "null" rather
            // than throwing.
            setBarTextOnly(1, "" + title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The request code 222 used here must match the case in
                // onRequestPermissionsResult, which performs the deferred load.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有授予该权限，就去提示用户请求
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                } else {
                    // 有权限了，去放肆吧。
                    String fileNewName = FileUtils.getFileName();
                    pdfView.fileFromLocalStorage(this, this, this,filePath,fileNewName);
                }
            } else {
                // Below API 23, permissions are granted at install time, so the file loads at
                // once.
                String fileNewName = FileUtils.getFileName();
                pdfView.fileFromLocalStorage(this, this, this,filePath,fileNewName);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                // Only the first result is checked because a single permission was requested; a
                // denial or an empty result array shows a toast and leaves the view empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String fileNewName = FileUtils.getFileName();
                    pdfView.fileFromLocalStorage(this, this, this,filePath,fileNewName);
                } else {
                    Toast.makeText(this, "很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes go to the base class so its own permission requests still
                // get their results.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The three listener callbacks are required by the interfaces passed to PDFView and do nothing
     * here.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }
}

/*
 * Displays a receipt PDF passed in the "bean" extra as a CarerReceipt. PDFView loads it from
 * receipt.pdfFileUrl under a name from FileUtils.getFileName(). On Android M and above it first
 * checks WRITE_EXTERNAL_STORAGE. If that is not granted, it requests the permission with code 222,
 * and loading resumes in onRequestPermissionsResult. The activity passes itself as the PDF draw,
 * load-complete and page-change listener, and those handlers do nothing. Without a receipt, no
 * title is set and nothing loads.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;
import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.GetOrderDetailsRes;
import com.retrofits.util.JsonUtil;

import com.library.baseui.util.date.DateUtil;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.utils.FileUtils;

/**
 * 文件预览界面 (PDF)
 */
public class VarifyFileDetailsActivity22 extends TitleBarActivity implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener {


    private String extraArg0;
    private String extraArg1;
    private String extraArg2;

    private GetOrderDetailsRes.CarerReceipt receipt;

    private boolean firstLoad = true;

    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varify_file_details22);


        applyDarkStyle();
        showBackIcon();
        extraArg0 = readStringExtra("arg0");
        extraArg1 = readStringExtra("arg1");
        extraArg2 = readStringExtra("arg2");

        // The receipt may be null when the extra is absent; the title and the PDF load below only
        // run when it is present.
        receipt = (GetOrderDetailsRes.CarerReceipt) getIntent().getSerializableExtra("bean");
        if (receipt != null) {
            Log.e("mbean ", JsonUtil.toJson(receipt));
        }
        pdfView = (PDFView) findViewById(R.id.pdfView);


        if (receipt != null) {
            setBarTextOnly(1, "");

            // Runtime permission checks exist only from API 23. Older versions grant the
            // permission at install, so they load straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // Request code 222 is matched in onRequestPermissionsResult, which performs
                    // the load once the user grants access.
                    ActivityCompat.requestPermissions(
                            this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 222);

                } else {
                    String fileName = FileUtils.getFileName();
                    // The three this arguments register this activity as the viewer's listeners,
                    // so the overridden callbacks at the end receive its events.
                    pdfView.fileFromLocalStorage(this, this, this, receipt.pdfFileUrl, fileName);

                }

            } else {
                String fileName = FileUtils.getFileName();
                pdfView.fileFromLocalStorage(this, this, this, receipt.pdfFileUrl, fileName);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                // The result array is empty when the request is interrupted, so its length is
                // checked before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String fileName = FileUtils.getFileName();
                    pdfView.fileFromLocalStorage(this, this, this, receipt.pdfFileUrl, fileName);
                } else {
                    Toast.makeText(this, "很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes are passed to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Called with the page count once the document has loaded.
     */
    @Override
    public void loadComplete(int nbPages) {

    }


    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }


}

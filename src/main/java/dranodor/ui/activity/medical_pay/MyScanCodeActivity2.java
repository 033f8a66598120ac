/*
 * Runs a live camera scanner and a photo decoder. Either one passes the scanned code to other
 * screens as the consultId of a RefreshPayListEvent222 posted on the default EventBus, then closes
 * the activity. onCreate wires the back, photo and flashlight views to onBarClick, starts the
 * ZBarView preview and recognition, and installs a delegate that handles live results.
 * onActivityResult decodes a picked image with the HMS scan kit. The scanResult field lets only
 * the first live result through, and onDestroy releases the flashlight, recognition and camera.
 */
package dranodor.ui.activity.medical_pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.io.IOException;

import modulebase.ui.event.RefreshPayListEvent222;

import modulebase.ui.base.TitleBarActivity;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import com.retrofits.net.common.HttpConfig;

import org.greenrobot.eventbus.EventBus;

import dranodor.R;

import scanner.capture.core.decode.ScanHelper;
import scanner.capture.core.decode.ScanHelper.ScanResultListener;

public class MyScanCodeActivity2 extends TitleBarActivity implements ScanResultListener, HttpConfig {
    private ZBarView zbarView;
    private View backView;
    private TextView photoView;

    private View lightLayout;
    private TextView lightText;

    /**
     * Holds the flashlight state, so each tap on the light row alternates between opening and
     * closing it; it starts false, so the first tap opens it.
     */
    public boolean lightOn = false;
    /**
     * Stays empty until the first non-empty live decode. Once set, later delegate callbacks are
     * only logged, so the live path posts its event at most once.
     */
    public String scanResult = "";
    /**
     * Counts accepted live results for logging only; because of the scanResult guard it never goes
     * past 1.
     */
    public int scanCount = 0;


    @Override
    protected void onBarClick(int id) {
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_photo) {
            // Opens the gallery to pick an image; the pick comes back to onActivityResult with
            // request code 111.
            Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            startActivityForResult(intent, 111);
        } else if (id == R.id.rl_light) {
            if (lightOn) {
                zbarView.closeFlashlight();
                lightText.setText("轻触点亮");

                lightOn = false;
            } else {
                zbarView.openFlashlight();
                lightText.setText("点击关闭");

                lightOn = true;
            }
        } else {
            super.onBarClick(id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that returns data is handled; a cancel or null data leaves the
        // scanner open.
        if (resultCode == RESULT_OK&&data!=null) {
            // Reads an HmsScan from the SCAN_RESULT extra and only logs it; the object is not used
            // anywhere else.
            if(requestCode==RESULT_OK){
                //华为的
                HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
                if(obj!=null){
                    LogUtil.log("obj "+new Gson().toJson(obj));
                }else {
                    LogUtil.log("obj  null");
                }
            }
            // This decode runs for any RESULT_OK with data, whatever the request code, because it
            // tests resultCode again.
            if(resultCode==RESULT_OK){
                //华为扫描二维码图片
                Bitmap scanBitmap;
                try {
                    // Loads the picked image from its content URI; an IOException here skips
                    // decoding and shows the retry toast.
                    scanBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                    // Photo mode decodes a still image and looks only for QR and Data Matrix
                    // codes.
                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.
                            Creator().
                            setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE).
                            setPhotoMode(true).
                            create();
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, scanBitmap, options);
                    // A null or empty array, or an empty first value, leaves the screen open with
                    // no toast so the user can pick again. When several codes are found, only the
                    // first is used.
                    if (hmsScans!=null&&hmsScans.length>0) {
                         LogUtil.log("hmsScans "+new Gson().toJson(hmsScans));
                        if (!TextUtils.isEmpty(hmsScans[0].originalValue)) {
                            RefreshPayListEvent222 refreshPayListEvent=new RefreshPayListEvent222();
                            refreshPayListEvent.consultId=hmsScans[0].originalValue;
                            EventBus.getDefault().post(refreshPayListEvent);
                            // Closes at once, unlike the live path, which waits one second.
                            finish();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil2.showToast("识别二维码失败，请重新扫描");
                }
            }
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_continue);
        initTitleBar();
        // Registers this activity with ScanHelper, so results from that helper arrive in
        // onScanResult.
        ScanHelper.setListener(this);
        zbarView = findViewById(R.id.zxingview);

        ImageView ivLogo = findViewById(R.id.iv111);

        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        photoView = findViewById(R.id.tv_photo);
        photoView.setOnClickListener(this);

        lightLayout = findViewById(R.id.rl_light);
        lightText = findViewById(R.id.tv_light);
        lightLayout.setOnClickListener(this);

        zbarView.startCamera();                                                   // 打开后置摄像头开始预览，但是并未开始识别
        zbarView.startSpot();                                                   // 开启识别功能
        // The delegate receives live decodes; the camera-open-error and brightness callbacks are
        // left empty, so both events are ignored.
        zbarView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    ToastUtil2.showToast("识别二维码失败，请重新扫描");
                }else {
                    if(TextUtils.isEmpty(scanResult)){
                        scanCount++;
                        LogUtil.log("result " +result);
                        LogUtil.log("count " +scanCount);
                        // scanResult is set before the event is posted, so any callback that
                        // arrives later falls into the logging branch.
                        scanResult=result;
                        RefreshPayListEvent222 refreshPayListEvent=new RefreshPayListEvent222();
                        refreshPayListEvent.consultId=result;
                        EventBus.getDefault().post(refreshPayListEvent);
                        // Stops preview and recognition and releases the view right away, so no
                        // more frames are decoded while the screen waits to close.
                        zbarView.stopCamera();                                           // 关闭摄像头预览，并且隐藏扫描框
                        zbarView.stopSpot();                                           // 停止识别
                        zbarView.onDestroy();
                        // Closes the screen one second after the event is posted instead of at
                        // once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1000);
                    }else {
                        LogUtil.log("mResult "+scanResult);
                    }
                }
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {

            }
        });
    }



    @Override
    protected void onDestroy() {
        // Releases the flashlight, recognition and camera again; on the live-result path the view
        // was already stopped and destroyed.
        super.onDestroy();
        // 释放摄像头
        zbarView.closeFlashlight();
        zbarView.stopSpot();
        zbarView.stopCamera();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {

    }

    /**
     * Empty text is ignored. Any other result closes the screen without posting a
     * RefreshPayListEvent222.
     */
    @Override
    public void onScanResult(Result result) {
        if(TextUtils.isEmpty(result.getText())){
            return;
        }
        finish();
    }
}

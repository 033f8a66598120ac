/*
 * Runs a barcode scan screen: onCreate connects RQCodeView and a SurfaceView to a CaptureManager,
 * which runs the camera between onResume and onPause and reports decodes to CaptureListener. A
 * decode has its result points drawn on the bitmap, is logged with its format, time and text, and
 * is then passed to onScanResult, an empty hook for subclasses. startScanning, initViews, onRescan
 * and initScanView are further overridable steps. ScanResultHandler receives a y position from
 * RQCodeView and adds a hint label at that offset.
 */
package modulebase.zxing.capture;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureManager;

import java.text.DateFormat;

import modulebase.R;
import modulebase.common.utils.AppInfo;
import modulebase.util.common.LogUtil;
import modulebase.ui.base.TitleBarActivity;
import modulebase.zxing.view.RQCodeView;

public class CaptureActivity extends TitleBarActivity {
    private RQCodeView qrCodeView;
    private SurfaceView surfaceView;
    private LinearLayout textLayout;
    private CaptureManager captureManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_capture);
        qrCodeView = (RQCodeView) findViewById(R.id.qrcode_view);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        textLayout = (LinearLayout) findViewById(R.id.text_layout);

        // The view sends this handler a message once, with arg1 set to the framing rect's bottom
        // plus 30, the first time it draws with a handler and a frame available.
        qrCodeView.setHintLayoutHandler(new ScanResultHandler());
        captureManager = new CaptureManager(this, surfaceView, qrCodeView);
        captureManager.setOnCaptureListener(new CaptureListener());

        // The crop area is a square of 200dp, for example 600px at density 3.
        int bitmapW = (int) AppInfo.getInstance().dpToPx(200);
        int bitmapH = bitmapW;

        captureManager.setBitmapCorpSzie(bitmapW, bitmapH);
        // initViews runs last, so an override finds every field already set.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is restarted on each resume, which pairs with captureManager.onPause in
        // onPause.
        startScanning();
        // setOrientation(false) is called only in portrait; other orientations leave the manager
        // unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            captureManager.setOrientation(false);
        }
    }

    @Override
    protected void onPause() {
        // The manager is paused before super.onPause runs.
        captureManager.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class ScanResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 becomes the label's top margin in pixels; each message appends another label
            // rather than replacing one.
            int y = msg.arg1;
            TextView infoText = new TextView(CaptureActivity.this);
            infoText.setTextColor(Color.WHITE);
            infoText.setText("扫描");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, y, 0, 0);
            infoText.setLayoutParams(lp);
            textLayout.addView(infoText);
        }
    }

    /**
     * 开始扫描（页面可见时）；子类可改写，默认开相机
     */
    protected void startScanning() {
        startCamera();
    }

    protected void startCamera() {
        captureManager.onResume();
    }

    protected void initViews() {

    }

    /**
     * 扫码页标题栏：返回按钮和标题
     */
    protected void initScanView() {
        // Sets a dark title bar with a back icon and the scan title text.
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "扫一扫");
    }

    class CaptureListener implements CaptureManager.OnCaptureListener {
        @Override
        public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
            // onActivity runs before the result is drawn and forwarded.
            captureManager.onActivity();
            // With a null bitmap no points are drawn, but the result is still logged and
            // forwarded.
            if (barcode != null) {
                captureManager.drawResultPoints(barcode, scaleFactor, rawResult);
            }
            LogUtil.log("====", "结果:" + rawResult.getText());
            onResultDecoded(rawResult, barcode);
        }
        @Override
        public void onCameraError(String error) {

        }
    }

    private void onResultDecoded(Result result, Bitmap barcode) {
        // The format is the BarcodeFormat name, and the time uses the default locale's short date
        // and time style.
        String type = result.getBarcodeFormat().toString();
        StringBuilder builder = new StringBuilder();
        builder.append("格式：").append(type);
        String time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).
                format(result.getTimestamp());
        builder.append("\n时间：").append(time);
        String text = result.getText();
        builder.append("\n内容：").append(text);
        LogUtil.log("扫码结果", builder.toString());
        // Subclasses receive the raw text, the format name and the formatted time string.
        onScanResult(text, type, time);
    }

    protected void onScanResult(String result, String type, String time){}

    /**
     * 重新扫描：重开预览
     */
    protected void onRescan() {
        restartPreview();
    }

    protected void restartPreview() {
        // The preview restarts after a 10 ms delay.
        captureManager.restartPreviewAfterDelay(10L);
    }

    @Override
    protected void onDestroy() {
        // The manager is released before the activity's own teardown.
        captureManager.onDestroy();
        super.onDestroy();
    }
}

// Stand-in for the BGA scanner view (cn.bingoogolapple.qrcode.core): a camera preview with a scan
// frame; while spotting, preview frames are decoded with zxing core (through the zxing
// CameraManager stand-in) and each code found goes to the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.client.android.camera.CameraManager;

public abstract class QRCodeView extends RelativeLayout implements SurfaceHolder.Callback {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView surfaceView;
    private final View scanBox;
    private final CameraManager cameraManager;
    private Delegate delegate;
    private boolean surfaceReady;
    private boolean cameraWanted;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraManager = new CameraManager(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBox = new View(context) {
            private final Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                Rect r = cameraManager.getFramingRect();
                if (r == null) return;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4f);
                paint.setColor(Color.WHITE);
                int[] loc = new int[2];
                getLocationOnScreen(loc);
                r.offset(-loc[0], -loc[1]);
                canvas.drawRect(r, paint);
            }
        };
        scanBox.setVisibility(GONE);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the back camera and shows the preview; no decoding yet. */
    public void startCamera() {
        cameraWanted = true;
        if (surfaceReady && !cameraManager.isOpen()) {
            try {
                cameraManager.openDriver(surfaceView.getHolder());
            } catch (Exception e) {
                if (delegate != null) delegate.onScanQRCodeOpenCameraError();
                return;
            }
            if (spotting) requestDecode();
        }
    }

    /** Closes the preview and hides the scan frame. */
    public void stopCamera() {
        cameraWanted = false;
        spotting = false;
        hiddenScanRect();
        cameraManager.closeDriver();
    }

    public void startSpot() {
        spotting = true;
        startCamera();
        if (cameraManager.isOpen()) requestDecode();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void showScanRect() {
        scanBox.setVisibility(VISIBLE);
        scanBox.invalidate();
    }

    public void hiddenScanRect() {
        scanBox.setVisibility(GONE);
    }

    public void openFlashlight() {
        cameraManager.setTorch(true);
    }

    public void closeFlashlight() {
        cameraManager.setTorch(false);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void requestDecode() {
        cameraManager.requestDecode(false, null, (result, source) -> {
            onCodeDecoded(result.getText());
            if (spotting) requestDecode();
        });
    }

    /**
     * A code read from a camera frame: while spotting, its text goes to the Delegate on the main
     * thread. Where there is no camera (tests), this is how a scanned text is handed in.
     */
    public void onCodeDecoded(String text) {
        if (!spotting) return;
        if (delegate != null) delegate.onScanQRCodeSuccess(text);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (cameraWanted) startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        cameraManager.closeDriver();
    }
}

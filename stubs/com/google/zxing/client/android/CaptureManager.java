// Stand-in for the zxing Android client's capture manager (com.google.zxing.client.android): runs
// the camera preview on the activity's SurfaceView, decodes frames with zxing core inside the
// framing window, and reports the result with a thumbnail of the scanned area.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;

public class CaptureManager implements SurfaceHolder.Callback {
    public interface OnCaptureListener {
        void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

        void onCameraError(String error);
    }

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final CaptureBaseView viewfinder;
    private final CameraManager cameraManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCaptureListener listener;
    private boolean hasSurface;
    private long lastActivity;

    public CaptureManager(Activity activity, SurfaceView surfaceView, CaptureBaseView viewfinder) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinder = viewfinder;
        this.cameraManager = new CameraManager(activity);
        viewfinder.setCameraManager(cameraManager);
    }

    public void setOnCaptureListener(OnCaptureListener listener) {
        this.listener = listener;
    }

    /** Size of the scan window, in pixels. */
    public void setBitmapCorpSzie(int width, int height) {
        cameraManager.setFramingSize(width, height);
    }

    /** false for a portrait screen (frames are turned), true for landscape. */
    public void setOrientation(boolean landscape) {
        cameraManager.setPortrait(!landscape);
    }

    public void onResume() {
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    public void onDestroy() {
        onPause();
    }

    /** The user did something: restarts the idle time. */
    public void onActivity() {
        lastActivity = System.currentTimeMillis();
    }

    public void restartPreviewAfterDelay(long delayMillis) {
        handler.postDelayed(this::requestDecode, delayMillis);
    }

    /** Marks the points of the found code on its thumbnail. */
    public void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points == null || points.length == 0 || !barcode.isMutable()) {
            return;
        }
        Canvas canvas = new Canvas(barcode);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(4f);
        for (ResultPoint p : points) {
            if (p != null) canvas.drawPoint(scaleFactor * p.getX(), scaleFactor * p.getY(), paint);
        }
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
        } catch (Exception e) {
            if (listener != null) listener.onCameraError(String.valueOf(e.getMessage()));
            return;
        }
        viewfinder.drawViewfinder();
        requestDecode();
    }

    private void requestDecode() {
        cameraManager.requestDecode(true, point -> handler.post(() -> viewfinder.addPossibleResultPoint(point)),
                (result, source) -> {
                    int[] pixels = source.renderThumbnail();
                    int w = source.getThumbnailWidth(), h = source.getThumbnailHeight();
                    Bitmap bitmap = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
                    float scale = (float) w / source.getWidth();
                    if (listener != null) listener.handleDecode(result, bitmap, scale);
                });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}

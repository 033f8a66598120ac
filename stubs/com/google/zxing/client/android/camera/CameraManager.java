// Stand-in for the zxing Android client's camera manager (com.google.zxing.client.android.camera):
// opens the back camera on a preview surface, sizes the framing rectangle, and hands preview
// frames to a decoder that reads codes with zxing core.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public class CameraManager {
    /** Receives a decoded code (on the main thread) with the luminance source it came from. */
    public interface DecodeCallback {
        void onDecoded(Result result, PlanarYUVLuminanceSource source);
    }

    private final Context context;
    private Camera camera;
    private Point previewSize;
    private int framingWidth, framingHeight;
    private boolean portrait = true;
    private boolean previewing;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CameraManager(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        framingWidth = framingHeight = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
    }

    public void setFramingSize(int width, int height) {
        framingWidth = width;
        framingHeight = height;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        if (camera != null) camera.setDisplayOrientation(portrait ? 90 : 0);
    }

    /** The scan window in screen pixels, centred; null until the camera is open. */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int left = (dm.widthPixels - framingWidth) / 2;
        int top = (dm.heightPixels - framingHeight) / 2;
        return new Rect(left, top, left + framingWidth, top + framingHeight);
    }

    public boolean isOpen() {
        return camera != null;
    }

    /** Opens the camera on the surface and starts the preview; throws when there is no camera. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = new Point(size.width, size.height);
            camera.setDisplayOrientation(portrait ? 90 : 0);
        }
        camera.setPreviewDisplay(holder);
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
        if (decodeThread == null) {
            decodeThread = new HandlerThread("decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
    }

    public void closeDriver() {
        if (camera != null) {
            if (previewing) camera.stopPreview();
            camera.setOneShotPreviewCallback(null);
            camera.release();
            camera = null;
            previewing = false;
        }
        if (decodeThread != null) {
            decodeThread.quitSafely();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    public void setTorch(boolean on) {
        if (camera == null) return;
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
    }

    /**
     * Decodes the next preview frames until one holds a code; the callback gets it on the main
     * thread. Only the framing window is read when cropToFrame is set.
     */
    public void requestDecode(final boolean cropToFrame, final ResultPointCallback pointCallback, final DecodeCallback callback) {
        if (camera == null || decodeHandler == null) {
            return;
        }
        camera.setOneShotPreviewCallback((data, cam) -> {
            final Handler h = decodeHandler;
            if (h == null) return;
            h.post(() -> {
                PlanarYUVLuminanceSource source = buildSource(data, cropToFrame);
                Result result = source == null ? null : decode(source, pointCallback);
                if (result != null) {
                    mainHandler.post(() -> callback.onDecoded(result, source));
                } else {
                    mainHandler.post(() -> requestDecode(cropToFrame, pointCallback, callback));
                }
            });
        });
    }

    private PlanarYUVLuminanceSource buildSource(byte[] data, boolean crop) {
        if (data == null || previewSize == null) return null;
        int w = previewSize.x, h = previewSize.y;
        byte[] yuv = data;
        if (portrait) {
            byte[] rotated = new byte[w * h];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    rotated[x * h + h - y - 1] = data[x + y * w];
            yuv = rotated;
            int t = w;
            w = h;
            h = t;
        }
        if (!crop) {
            return new PlanarYUVLuminanceSource(yuv, w, h, 0, 0, w, h, false);
        }
        int cw = Math.min(framingWidth, w), ch = Math.min(framingHeight, h);
        return new PlanarYUVLuminanceSource(yuv, w, h, (w - cw) / 2, (h - ch) / 2, cw, ch, false);
    }

    /** Reads a code from a luminance source with zxing core; null when there is none. */
    public static Result decode(PlanarYUVLuminanceSource source, ResultPointCallback pointCallback) {
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (pointCallback != null) hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}

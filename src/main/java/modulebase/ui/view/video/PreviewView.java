/*
 * A SurfaceView that shows a camera preview once two things have happened in either order:
 * startPreview has opened the camera from AppManager, and the surface has been created. Whichever
 * of startPreview and surfaceCreated comes second calls showPreview. surfaceDestroyed only clears
 * the readiness flag.
 */
package modulebase.ui.view.video;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import modulebase.ui.manager.AppManager;

/**
 * 相机预览控件：startPreview 打开相机，画面就绪后显示预览（竖屏，旋转90度）
 */
public class PreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean surfaceReady;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void startPreview() {
        // openVideo must return a camera, because it is used directly. The display is rotated 90
        // degrees for portrait.
        camera = AppManager.getInstance().openVideo();
        camera.setDisplayOrientation(90);
        // If the surface is not ready yet, surfaceCreated starts the preview later.
        if (surfaceReady) {
            showPreview();
        }
    }

    private void showPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            // A failure is only printed, and no preview is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            showPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is neither stopped nor dropped here; the next surfaceCreated reattaches the
        // preview to the same camera.
        surfaceReady = false;
    }
}

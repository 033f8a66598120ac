/*
 * Records nothing itself; it opens a camera in onResume and shows its preview on a SurfaceView,
 * then frees the camera in onPause and when the surface is destroyed. The front camera is used
 * when there is one, and the preview size is picked once and reused on later opens.
 * SurfaceCallback binds the open camera to the surface and starts the preview whenever the surface
 * changes. If that fails, the camera is released and the page is closed.
 */
package mvideo.ui.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mvideo.R;

public class MVideoActivity extends Activity {
    /**
     * Set only by SurfaceCallback; the local variable of the same name in initSurface shadows it.
     */
    private SurfaceHolder surfaceHolder;//主界面SurfaceView的SurfaceHolder
    private SurfaceView surfaceView;

    private MediaRecorder mediaRecorder;//用于录制的MediaRecorder
    private boolean cameraLocked = false;//MediaRecorder正在使用相机

    /**
     * Maps the display rotation to the degrees passed to setDisplayOrientation. For example,
     * ROTATION_0 gives 90, the value used while the activity is locked to portrait.
     */
    private static final SparseIntArray orientationMap = new SparseIntArray();

    static {
        orientationMap.append(Surface.ROTATION_0, 90);
        orientationMap.append(Surface.ROTATION_90, 0);
        orientationMap.append(Surface.ROTATION_180, 270);
        orientationMap.append(Surface.ROTATION_270, 180);
    }

    private Camera camera = null;
    /**
     * Kept across close and reopen, so a size is chosen only on the first open.
     */
    private Size previewSize = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_video_action);
        initSurface();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setupWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void initSurface() {
        surfaceView = findViewById(R.id.surfaceview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    /**
     * The first front-facing camera is opened when there is one, otherwise index 0. The size is
     * chosen only while previewSize is null, but focus, preview size and display orientation are
     * set on every open.
     */
    private void openCamera() {
        //有前置摄像头时打开前置相机，否则打开0号相机
        int numberOfCameras = 0;
        // Stays 0 when no camera reports CAMERA_FACING_FRONT.
        int cameraIndex = 0;
        numberOfCameras = Camera.getNumberOfCameras();

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
                cameraIndex = i;
                break;
            }
        }
        camera = Camera.open(cameraIndex);
        SizeComparator sizeComparator = new SizeComparator();
        Parameters parameters = camera.getParameters();
        if (previewSize == null) {
            List<Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            // Sorts in ascending order of width only; height does not affect the order.
            Collections.sort(supportedPreviewSizes, sizeComparator);
            for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                Size size = supportedPreviewSizes.get(i);
                int noFullScreenHeight = 480;
                int noFullScreenWidth = 800;
                // Takes the first size that is at least 800 wide and 480 high. For example, the
                // sizes 1280x720, 640x480 and 800x480 sort to 640, 800, 1280, so 800x480 is
                // picked.
                if (size.width >= noFullScreenWidth && size.height >= noFullScreenHeight) {
                    previewSize = size;
                    break;
                }
            }
            if (previewSize == null) {
                // If no size is big enough, the size with the smallest width is used.
                previewSize = supportedPreviewSizes.get(0);
            }
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-video focus is preferred, then auto; if neither is supported, the camera
        // keeps its default mode.
        if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(parameters);
        // The rotation is read on each open, so the orientation matches the display at that
        // moment.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = orientationMap.get(rotation);
        camera.setDisplayOrientation(degrees);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        // The camera is freed before super.onPause, and onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void releaseCamera() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.unlock();
        camera.release();
        // Clearing the field lets releaseCamera run twice without harm, and makes surfaceChanged
        // skip binding once the camera is gone.
        camera = null;
    }

    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder = holder;
            if (camera == null) {
                return;
            }
            try {
                // The preview is bound to the newest holder on every surface change, not only the
                // first one.
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                releaseCamera();//释放相机资源
                finish();//关闭页面
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (cameraLocked && camera != null) {
                camera.lock();//锁定相机
            }
            // The views are dropped first, then the recorder is released before the camera.
            surfaceView = null;
            surfaceHolder = null;
            releaseRecorder();//释放MediaRecorder
            releaseCamera();//释放相机资源
        }
    }

    class SizeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareSizes((Size) o1, (Size) o2);
        }

        public int compareSizes(Size lhs, Size rhs) {
            // Sizes with equal widths count as equal whatever their heights; otherwise the result
            // is 1 or -1 by width.
            if (lhs.width == rhs.width) {
                return 0;
            }
            return lhs.width > rhs.width ? 1 : -1;
        }
    }
}

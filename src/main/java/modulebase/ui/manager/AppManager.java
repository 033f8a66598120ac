/*
 * Process-wide holder of a single Camera. openVideo opens a camera or returns the one already
 * open. releaseVideo only stops the preview and keeps the camera held. closeVideo releases the
 * camera and clears the reference, so the next openVideo opens it again.
 */
package modulebase.ui.manager;

import android.hardware.Camera;

/**
 * 应用内的视频（相机）管理：预览控件从这里打开相机，离开预览页时停止并释放
 */
public class AppManager {

    private static AppManager instance;
    private Camera camera;

    /**
     * The instance is created lazily, and synchronized keeps concurrent first calls from creating
     * two instances.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** 打开相机：有前置摄像头时打开前置，否则打开0号；已打开时沿用 */
    public Camera openVideo() {
        if (camera != null) {
            return camera;
        }
        int cameraIndex = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first front-facing camera found. With none, index 0 is used.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
                cameraIndex = i;
                break;
            }
        }
        camera = Camera.open(cameraIndex);
        return camera;
    }

    /** 停止预览 */
    public void releaseVideo() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        // Clearing the callback stops further preview frames from reaching the old receiver. The
        // camera stays open.
        camera.setPreviewCallback(null);
    }

    /** 释放相机 */
    public void closeVideo() {
        if (camera == null) {
            return;
        }
        camera.release();
        camera = null;
    }
}

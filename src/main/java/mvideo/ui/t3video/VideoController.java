/*
 * Static video entry points that all go through the single T3VideoManager. open returns to the
 * remembered room, close leaves it, and startTest checks camera and microphone permissions. None
 * of them creates a manager, so without one they return early or show a toast.
 */
package mvideo.ui.t3video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import modulebase.common.util.ToastUtil2;
import mvideo.ui.t3video.manager.T3VideoManager;

/**
 * 视频入口：回到当前房间、结束视频、设备检测（相机、麦克风权限）
 */
public class VideoController {

    /**
     * 回到当前房间；不在房间时提示
     */
    public static void open() {
        T3VideoManager manager = manager();
        // A missing manager and a room number of 0 both lead to the same prompt.
        if (manager == null || !manager.isInRoom()) {
            ToastUtil2.showToast("医生还未开始视频");
            return;
        }
        // Reopens the room page with the stored number and name. The stored context is the
        // application context when available, so enterRoom adds FLAG_ACTIVITY_NEW_TASK.
        manager.enterRoom(manager.getContext(), manager.getRoomNo(), manager.getRoomName());
    }

    /**
     * 结束视频
     */
    public static void close() {
        T3VideoManager manager = manager();
        if (manager != null) {
            manager.exitRoom();
        }
    }

    /**
     * 设备检测：相机和麦克风都已授权为正常
     *
     * @return 是否正常
     */
    public static boolean startTest() {
        // With no manager, this returns false without showing a toast.
        T3VideoManager manager = manager();
        if (manager == null) {
            return false;
        }
        Context context = manager.getContext();
        // Both permissions must be granted for the check to pass; one missing permission gives
        // false and the warning toast.
        boolean ok = context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        ToastUtil2.showToast(ok ? "设备检测正常，可以视频就诊" : "请开启相机，麦克风权限后再视频就诊");
        return ok;
    }

    /**
     * Goes through current() rather than getInstance, so these methods never create the manager.
     */
    private static T3VideoManager manager() {
        return T3VideoManager.current();
    }
}

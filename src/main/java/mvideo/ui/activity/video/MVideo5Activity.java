/*
 * Shows a full-screen portrait camera preview once camera permission is granted. onCreate asks for
 * the CAMERA permission, and the listener either starts the preview or marks the camera blocked
 * and shows the settings dialog. onResume does nothing until that first result has arrived, and
 * nothing while the camera is blocked; otherwise it checks the permission again. Pressing back
 * asks AppManager to release and close the video before the default back handling runs.
 */
package mvideo.ui.activity.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import modulebase.util.common.LogUtil;
import modulebase.util.tools.PermissionManager;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.ui.manager.AppManager;
import modulebase.ui.view.video.PreviewView;
import mvideo.R;

/**
 * 相机预览页
 */
public class MVideo5Activity extends UserBaseActivity {
    private PreviewView previewView;
    /**
     * Set after the first permission result, whatever its value; until then onResume returns
     * early, so the preview is never started before the request has been answered.
     */
    private boolean permissionChecked;//是否进行了授权操作
    /**
     * While true, onResume skips the permission recheck, so the settings dialog is not shown again
     * on each resume; only onSettingResult clears it.
     */
    private boolean cameraBlocked;//无权限拍照

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_video_action_5);
        previewView = findViewById(R.id.pv);
        // 900 is the request code that is handed back to the listener as requestCode.
        PermissionManager.getInstance().requestPermissions(this, new PermissionResultListener(), 900, new String[]{Manifest.permission.CAMERA});
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setupWindow() {
        // requestWindowFeature must run before setContentView, which is why setupWindow is called
        // first in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("onResume", "----" + permissionChecked);
        if (!permissionChecked) {
            return;
        }
        if (cameraBlocked) {
            return;
        }
        // The permission can change while the app is in the background, for example in the system
        // settings, so it is checked again on every resume after the first result.
        boolean isExamine = PermissionManager.getInstance().examine(this, new String[]{Manifest.permission.CAMERA});
        LogUtil.log("onResume", "---isExamine-" + isExamine);
        if (!isExamine) {
            cameraBlocked = true;
            PermissionManager.getInstance().showSettingDialog(1, this, "无此权限无法调用相机");
        } else {
            previewView.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        AppManager.getInstance().releaseVideo();
        AppManager.getInstance().closeVideo();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class PermissionResultListener implements PermissionManager.PermissionCallback {

        @Override
        public void onPermissionResult(int what, int requestCode) {
            LogUtil.log("授权状态", "what=" + what);
            switch (what) {
                // Result 0 starts the preview at once; values not listed here only set
                // permissionChecked.
                case 0:
                    previewView.startPreview();
                    break;
                case 2:
                case 3:
                    cameraBlocked = true;
                    PermissionManager.getInstance().showSettingDialog(1, MVideo5Activity.this, "无此权限无法调用相机");
                    break;
            }
            permissionChecked = true;
        }

        @Override
        public void onSettingResult(boolean isAuto) {
            cameraBlocked = false;
            // When isAuto is false the page is closed; otherwise it stays open and the next
            // onResume checks the permission again.
            if (!isAuto) {
                finish();
            }
        }
    }

}

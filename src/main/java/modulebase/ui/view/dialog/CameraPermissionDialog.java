/*
 * Presets the inherited hint dialog with its defaults and four texts: a permission-request title,
 * an empty string, and cancel and enable labels.
 */
package modulebase.ui.view.dialog;

import android.content.Context;

import modulebase.ui.dialog.HintDialog;

/**
 * 权限提示：提示开启摄像头/麦克风权限，点"去开启"回调onResult(10411, ...)，由页面去申请权限
 */
public class CameraPermissionDialog extends HintDialog {

    public CameraPermissionDialog(Context context) {
        super(context);
        applyDefaults();
        setTexts("权限申请", "", "取消", "去开启");
    }
}

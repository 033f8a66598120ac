// Stand-in for PictureSelector's camera settings (com.luck.picture.lib); see PictureSelector.
package com.luck.picture.lib.basic;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelectionCameraModel {

    private final FragmentActivity activity;
    private CropFileEngine cropEngine;
    private OnPermissionDeniedListener deniedListener;

    PictureSelectionCameraModel(FragmentActivity activity) {
        this.activity = activity;
    }

    public PictureSelectionCameraModel setCropEngine(CropFileEngine cropEngine) {
        this.cropEngine = cropEngine;
        return this;
    }

    public PictureSelectionCameraModel setPermissionDeniedListener(OnPermissionDeniedListener deniedListener) {
        this.deniedListener = deniedListener;
        return this;
    }

    /**
     * Asks for the camera permission, takes the picture and crops it; the listener gets the
     * picture, or onCancel when there is none.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PictureCameraFragment fragment = new PictureCameraFragment();
        fragment.cropEngine = cropEngine;
        fragment.deniedListener = deniedListener;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picture_camera").commitAllowingStateLoss();
    }
}

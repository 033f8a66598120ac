// Stand-in for PictureSelector (com.luck.picture.lib): the served AAR needs a newer AndroidX set than
// this app's and constraintlayout layouts that Debian's aapt cannot read. Camera only, with the
// members the app calls: the system camera takes the picture, the crop engine (if set) crops it,
// and the result listener gets it as one LocalMedia.
package com.luck.picture.lib.basic;

import androidx.fragment.app.FragmentActivity;

public final class PictureSelector {

    private final FragmentActivity activity;

    private PictureSelector(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(FragmentActivity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionCameraModel openCamera(int mimeType) {
        return new PictureSelectionCameraModel(activity);
    }
}

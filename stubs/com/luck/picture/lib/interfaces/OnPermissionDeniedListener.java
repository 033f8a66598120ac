// Stand-in for PictureSelector's permission-denied hook (com.luck.picture.lib); see PictureSelector.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

/**
 * The user refused permissionArray; call.onCall(true) asks again, false gives up.
 */
public interface OnPermissionDeniedListener {
    void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call);
}

// Stand-in for PictureSelector's callback (com.luck.picture.lib); see PictureSelector.
package com.luck.picture.lib.interfaces;

public interface OnCallbackListener<T> {
    void onCall(T data);
}

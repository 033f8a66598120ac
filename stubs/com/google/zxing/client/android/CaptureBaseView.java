// Stand-in for the zxing Android client's viewfinder base (com.google.zxing.client.android): the
// overlay the CaptureManager draws on and feeds with candidate points.
package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class CaptureBaseView extends View {
    public CaptureBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setCameraManager(CameraManager cameraManager);

    public abstract void drawViewfinder();

    public abstract void addPossibleResultPoint(ResultPoint point);
}

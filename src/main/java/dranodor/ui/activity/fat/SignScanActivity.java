/*
 * Opens the camera as soon as scanning starts and, on the first decoded result, posts its text as
 * a FatCommentEvent for MyFatActivity to sign in with, then closes.
 */
package dranodor.ui.activity.fat;

import org.greenrobot.eventbus.EventBus;

import app.ui.event.FatCommentEvent;
import modulebase.zxing.capture.CaptureActivity;

public class SignScanActivity extends CaptureActivity {

    @Override
    protected void startScanning() {
        startCamera();
    }

    @Override
    protected void onScanResult(String result, String barCodeName, String resultType) {
        FatCommentEvent event = new FatCommentEvent();
        // The decoded text is used as the activity id without change.
        event.activityId = result;
        EventBus.getDefault().post(event);
        // Closing returns to the list, where the sign-in result is shown.
        finish();
    }
}

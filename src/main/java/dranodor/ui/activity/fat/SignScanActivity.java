package dranodor.ui.activity.fat;

import org.greenrobot.eventbus.EventBus;

import app.ui.event.FatCommentEvent;
import lib.scan.activity.ScanBaseActivity;

public class SignScanActivity extends ScanBaseActivity {

    @Override
    protected void startScanning() {
        startCamera();
    }

    /**
     * Posts the scanned text as the activity id for MyFatActivity's sign-in request, then closes
     * the scanner.
     */
    @Override
    protected void onScanResult(String result, String barCodeName, String resultType) {
        FatCommentEvent event = new FatCommentEvent();
        event.activityId = result;
        EventBus.getDefault().post(event);
        finish();
    }
}

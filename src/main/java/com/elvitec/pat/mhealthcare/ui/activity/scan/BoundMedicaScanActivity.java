/*
 * Scanner screen that wraps the decoded text in a ScanEventBean, posts it on the default EventBus
 * and closes itself; a rescan request only restarts the camera preview.
 */
package com.elvitec.pat.mhealthcare.ui.activity.scan;

import com.elvitec.pat.mhealthcare.ui.bean.ScanEventBean;

import modulebase.zxing.capture.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

public class BoundMedicaScanActivity extends CaptureActivity {

    @Override
    protected void onScanResult(String result, String type, String code) {
        ScanEventBean scanEventBean = new ScanEventBean();
        scanEventBean.result = result;
        EventBus.getDefault().post(scanEventBean);
        finish();
    }

    @Override
    protected void onRescan() {
        restartPreview();
    }
}

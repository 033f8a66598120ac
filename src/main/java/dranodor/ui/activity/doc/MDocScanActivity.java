/*
 * Scans a QR code and sends its text through DocScanTask. A successful reply opens
 * MDocCardActivity with the returned data as a string and closes the scanner. A failure restarts
 * the camera preview for another scan.
 */
package dranodor.ui.activity.doc;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.zxing.capture.CaptureActivity;

import dranodor.net.task.scan.DocScanTask;
import dranodor.ui.activity.card.MDocCardActivity;
import modulebase.net.manager.ApiCallback;

public class MDocScanActivity extends CaptureActivity {
    private DocScanTask scanPresenter;

    @Override
    protected void initViews() {
        initScanView();
    }

    @Override
    protected void onScanResult(String result, String type, String time) {
        // Created on the first scan and reused for later scans.
        if (scanPresenter == null) {
            scanPresenter = new DocScanTask(this);
        }
        showLoadingDialog();
        scanPresenter.setQrCode(result);
        scanPresenter.execute();
    }

    @Override
    public void handleServerMessage(int what, Object data, String error, String tag) {
        dismissLoadingDialog();
        if (what != ApiCallback.WHAT_SUCCEED) {
            // Failure keeps the scanner open by restarting the preview.
            restartPreview();
        } else {
            // A success without data shows a toast and closes the page instead of opening the
            // card.
            if (data == null) {
                ToastUtil2.showToast("查询医生失败");
                finish();
                return;
            }
            ActivityNavigator.startActivity(MDocCardActivity.class, new String[]{data.toString()});
            finish();
        }
        super.handleServerMessage(what, data, error, tag);
    }
}

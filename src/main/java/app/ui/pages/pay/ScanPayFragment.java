/*
 * Lets the user scan a settlement code and hands the scanned code to the pay activity, which shows
 * a payment popup. A click checks camera permission: if it is missing, the activity is asked to
 * request it, and onPermissionResult checks again to open the scanner or show a toast. Scanned
 * codes arrive as RefreshPayListEvent222 on the EventBus, registered in initContent and
 * unregistered in onPageRelease. setListener has to run before any click or scan, because activity
 * is used without a null check.
 */
package app.ui.pages.pay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dranodor.R;
import dranodor.net.res.nurse.QrcodePrePayRes;
import dranodor.ui.activity.medical_pay.MyScanCodeActivity2;
import dranodor.ui.activity.medical_pay.PrescriptionDrugPayActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.event.RefreshPayListEvent222;

/**
 * 扫码缴费：扫结算码（要相机权限），扫到的码交给缴费页弹出支付框
 */
public class ScanPayFragment extends BaseLoadingPage implements View.OnClickListener {
    private PrescriptionDrugPayActivity activity;
    private TextView codeText;
    /**
     * Most recent scanned code; refresh clears it.
     */
    private String lastCode;

    public ScanPayFragment(Context context) {
        super(context);
    }

    public void setListener(PrescriptionDrugPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.page_scan_pay);
        codeText = (TextView) findViewById(R.id.tv_code);
        findViewById(R.id.tv_scan).setOnClickListener(this);
        // Paired with the unregister in onPageRelease, so the page stops receiving scans once
        // released.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions();
            return;
        }
        ActivityNavigator.startActivity(MyScanCodeActivity2.class);
    }

    /** 权限申请回来 */
    public void onPermissionResult() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            ActivityNavigator.startActivity(MyScanCodeActivity2.class);
        } else {
            ToastUtil2.showToast("请开启相机权限后再扫码");
        }
    }

    /** 扫到的结算码 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanned(RefreshPayListEvent222 event) {
        // The event's consultId field carries the scanned code.
        lastCode = event.consultId;
        codeText.setText(lastCode);
        // A fresh pay object whose only filled field is paycode.
        QrcodePrePayRes.QrcodePrePayObj obj = new QrcodePrePayRes.QrcodePrePayObj();
        obj.paycode = lastCode;
        activity.showPayPopup(obj, lastCode);
    }

    /** 支付完成后清掉上次的码 */
    public void refresh() {
        lastCode = null;
        // codeText is still null if refresh runs before initContent.
        if (codeText != null) {
            codeText.setText("");
        }
    }

    @Override
    public void onPageRelease() {
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Pay-code dialog that shows the code and turns each button tap into a result for the listener.
 * Pay sends 2, result check sends 1 and account confirm sends 3, all under request code 1242 with
 * the data last given to setData.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import dranodor.R;
import dranodor.net.res.nurse.QrcodePrePayRes;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 结算码支付框：去支付 onResult(1242, 2)、支付结果确认 onResult(1242, 1)、账务确认 onResult(1242, 3)，数据为结算码信息
 */
public class PayPopupWindow extends ItemSelectDialog {
    public static final int REQUEST_CODE = 1242;
    private QrcodePrePayRes.QrcodePrePayObj data;

    public PayPopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_pay_code);
        findView(R.id.tv_pay).setOnClickListener(this);
        findView(R.id.tv_result).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
        findView(R.id.iv_cancel).setOnClickListener(this);
    }

    /**
     * Null data shows an empty code and is passed on as null in every result.
     */
    public void setData(QrcodePrePayRes.QrcodePrePayObj data) {
        this.data = data;
        ((TextView) findView(R.id.tv_code)).setText(data == null ? "" : data.paycode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every tap closes the dialog first. This includes the cancel icon, which matches no
        // branch below and sends no result.
        dismiss();
        if (popupBackListener == null) {
            return;
        }
        if (id == R.id.tv_pay) {
            popupBackListener.onResult(REQUEST_CODE, 2, data);
        } else if (id == R.id.tv_result) {
            popupBackListener.onResult(REQUEST_CODE, 1, data);
        } else if (id == R.id.tv_confirm) {
            popupBackListener.onResult(REQUEST_CODE, 3, data);
        }
    }
}

/*
 * Takes a pay code typed by the user and passes it, wrapped in a pay object, to the pay activity's
 * onResult. Empty or whitespace-only input shows a toast and sends nothing. setListener has to be
 * called before the confirm button is tapped, since activity is used without a null check.
 */
package app.ui.pages.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import dranodor.R;
import dranodor.net.res.nurse.QrcodePrePayRes;
import dranodor.ui.activity.medical_pay.PrescriptionDrugPayActivity;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 窗口缴费：输入窗口给的缴费码，确认后由缴费页核对缴费码、去支付
 */
public class WindowPayFragment extends BaseLoadingPage implements View.OnClickListener {
    private PrescriptionDrugPayActivity activity;
    private EditText codeEdit;

    public WindowPayFragment(Context context) {
        super(context);
    }

    public void setListener(PrescriptionDrugPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.page_window_pay);
        codeEdit = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as empty.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil2.showToast("请输入缴费码");
            return;
        }
        QrcodePrePayRes.QrcodePrePayObj obj = new QrcodePrePayRes.QrcodePrePayObj();
        obj.paycode = code;
        //先确认再核对缴费码
        activity.onResult(1242, 2, obj);
    }
}

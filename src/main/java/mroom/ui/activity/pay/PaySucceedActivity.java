/*
 * Shows the result after a booking payment, from extras arg0 (pay type), arg1 (booking id), arg2
 * (register id) and arg3 (status string). The title and hint depend on the pay type. A status
 * string starting with 0 or 1 also starts a medicine-status query through PayZeroRequest, whose
 * reply overwrites the title and, on failure, the state and hint text. Back either finishes or
 * clears to the patient home page, and the main button opens the registration data page.
 */
package mroom.ui.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.tips.PayZeroRequest;
import modulebase.net.req.tips.PayZeroReq;
import modulebase.net.res.tips.TipsRes;
import modulebase.ui.base.TitleBarActivity;

import mroom.R;
import mroom.ui.activity.MRoomHomePatActivity;
import mroom.ui.activity.registered.MRoomRegisterDataActivity;

public class PaySucceedActivity extends TitleBarActivity {

    private String payType, bespeakId, registerId, feeStatus;
    TextView hintText;
    private TextView stateText;
    private PayZeroRequest zeroPayRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succeed);
        hintText = findViewById(R.id.succeed_hint_tv);
        stateText = findViewById(R.id.tv_state);
        findViewById(R.id.succeed_tv).setOnClickListener(this);
        payType = readStringExtra("arg0");
        bespeakId = readStringExtra("arg1");
        registerId = readStringExtra("arg2");
        feeStatus = readStringExtra("arg3");

        // Type "1" gets a submitted title and hint, types "2" and "3" a paid title. Any other type
        // sets no title.
        if ("1".equals(payType)){
            setBarTextOnly(1, "提交成功");
            hintText.setText(ColorTextUtils.getColorText("#33AEFD", "请您务必在就诊当天提前进入视频间候诊如需取消请提前一天处理", 5, 17));
        }
        if ("2".equals(payType))
            setBarTextOnly(1, "支付成功");
        if("3".equals(payType)){
            setBarTextOnly(1, "支付成功");
        }
        showBackIcon();
        applyDarkStyle();

        // The status query runs only when arg3 is present and starts with 0 or 1.
        if (!TextUtils.isEmpty(feeStatus)) {
            if(feeStatus.startsWith("0") || feeStatus.startsWith("1")){
                requestZeroPayStatus();
            }
        }

    }

    private void requestZeroPayStatus() {
        if (zeroPayRequest == null){
            zeroPayRequest = new PayZeroRequest(this);
        }
        PayZeroReq req = zeroPayRequest.getRequest();
        req.ddid = bespeakId;
        // Switches the request to the medicine-status service before sending it for this booking
        // id.
        zeroPayRequest.useMedicineStatusService();
        Log.e("mZeroManager req",req.service);

        zeroPayRequest.setListener(new PayZeroRequest.PayZeroListener() {
            @Override
            public void onSuccess(Object response) {
                TipsRes res = (TipsRes) response;
                // Both branches show the server message as the title. A non-zero code also marks
                // the booking as failed.
                if (res.code == 0) {
                    setBarTextOnly(1, res.msg);
                } else {
                    setBarTextOnly(1, res.msg);
                    stateText.setText("预约失败");
                    hintText.setText(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                // On a request error, the error is shown as a toast and in the hint, and the state
                // is set to failed.
                ToastUtil2.showToast(error);
                stateText.setText("预约失败");
                hintText.setText(error);
            }
        });
        zeroPayRequest.doRequest();
    }

    @Override
    public void onBackPressed() {
        // Type "3" returns to the previous page. Other types clear back to the patient home page.
        if ("3".equals(payType)) {
            finish();
        } else {
            ActivityNavigator.startActivityClearTop(MRoomHomePatActivity.class);
            finish();
        }
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.succeed_tv) {
            // Opens the registration data with the booking id, "1" and the register id, then
            // closes this page.
            ActivityNavigator.startActivity(MRoomRegisterDataActivity.class, new String[]{bespeakId, "1", registerId});
            finish();
        }
    }
}

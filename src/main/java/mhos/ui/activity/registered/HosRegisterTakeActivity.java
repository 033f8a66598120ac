/*
 * Waits for the hospital's answer on a booking order. It sends CheckBookResultRequest with the
 * order id from arg0, shows a waiting text with a loading dialog, and replaces the text with the
 * server's message. A code of 0 makes the confirm button visible, and that button opens the order
 * details and finishes this screen.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mhos.R;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;

import modulebase.net.check.CheckBookResultRequest;
import modulebase.net.res.check.CheckIsSuccessRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

public class HosRegisterTakeActivity extends TitleBarActivity {

    private TextView tipsText;
    private View confirmButton;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_register_take);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "预约挂号");

        confirmButton = findViewById(R.id.button_tv);
        confirmButton.setOnClickListener(this);

        //设置跳转到订单详情页面
        orderId = readStringExtra("arg0");

        tipsText = (TextView) findViewById(R.id.tv_tips);
        tipsText.setText("正在向医院请求挂号，请稍候...");

        CheckBookResultRequest request = new CheckBookResultRequest(this);
        // The order id must be set on the request body before doRequest is called.
        request.getRequest().ddid = orderId;
        request.setListener(new CheckBookResultRequest.CheckBookResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();

                CheckIsSuccessRes checkIsSuccessRes = (CheckIsSuccessRes) result;
                // A null result leaves the waiting text in place; only the dialog is closed.
                if (checkIsSuccessRes != null) {
                    CheckIsSuccessRes.CheckIsSuccessObj obj = checkIsSuccessRes.obj;
                    if (obj != null) {
                        // The concatenation turns a null message into the text "null" rather than
                        // throwing.
                        tipsText.setText(obj.message + "");
                    }
                    // On code 0 with a result object, the text is replaced by the server message plus
                    // the instruction to visit the department.
                    if (checkIsSuccessRes.code == 0) {
                        // Code 0 is the only case where the button is made visible here; other
                        // codes keep only the server message.
                        confirmButton.setVisibility(View.VISIBLE);
                        if (obj != null) {
                            tipsText.setText(obj.message + ",请凭预约记录到相关科室就诊");
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                // On error the waiting text stays on screen and the message only appears as a
                // toast.
                ToastUtil2.showToast(message);
            }
        });
        request.doRequest();
        // The dialog is shown after the request is started; both callbacks close it.
        showLoadingDialog();
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.button_tv) {
            //结束并进入订单详情
            ActivityNavigator.startActivity(RegisteredOrderDetailsActivity.class, new String[]{orderId});
            // Finishing here means going back from the order details does not return to this
            // waiting screen.
            finish();
        }
    }
}

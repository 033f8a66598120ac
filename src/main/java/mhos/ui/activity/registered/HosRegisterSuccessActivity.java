/*
 * Final screen of a successful booking: it shows the value passed as extra arg1 and offers a
 * button that opens the order details for the order id in arg0, then closes this screen.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.widget.TextView;

import mhos.R;
import mhos.ui.activity.order.RegisteredOrderDetailsActivity;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;

public class HosRegisterSuccessActivity extends TitleBarActivity {

    TextView pswText;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_register_success1);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "预约挂号");

        pswText = (TextView) findViewById(R.id.psw);

        findViewById(R.id.button_cv).setOnClickListener(this);

        //设置跳转到订单详情页面
        orderId = readStringExtra("arg0");
        String number = readStringExtra("arg1");
        // The number from arg1 is shown as passed, with no formatting or check for empty.
        pswText.setText(number);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.button_cv) {
            //结束并进入订单详情
            ActivityNavigator.startActivity(RegisteredOrderDetailsActivity.class, new String[]{orderId});
            // Finishing after starting the details screen means going back from the details skips
            // this page.
            finish();
        }
    }
}

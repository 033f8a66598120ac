/*
 * Shows a payment-success summary for the order passed in the serialized "bean" extra. It offers
 * to go back, open the order's details or continue shopping, and each of these buttons closes the
 * screen.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import modulebase.util.common.LogUtil;
import modulebase.common.util.ActivityNavigator;

import dranodor.R;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.OrderCreatedEvent;

public class PaySuccessfulActivity2 extends BaseActivity {

    private OrderCreatedEvent orderInfo;
    private TextView patNumTv, tvNumber, tvTime, tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_successful2);
        orderInfo = (OrderCreatedEvent) getIntent().getSerializableExtra("bean");
        LogUtil.log("mOrderInfos", new Gson().toJson(orderInfo));
        applyDarkStyle();
        showBackIcon();
        applyDarkStyle();
        initViews();
        app.setCurrentActivity(this);


    }

    private void initViews() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_details).setOnClickListener(this);
        findViewById(R.id.tv_continue).setOnClickListener(this);
        patNumTv = (TextView) findViewById(R.id.pat_num_tv);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        // When the extra is missing, the four text views keep their layout text.
        if (orderInfo != null) {
            // The fee is stored in the smallest unit, so 1250 is shown as "12.5".
            patNumTv.setText(orderInfo.payFee / 100.0 + "");
            tvNumber.setText(orderInfo.orderNumber + "");
            tvTime.setText(orderInfo.serviceTime + "");
            AddressListRes.AddressDetails address = orderInfo.address;
            if (address != null) {
                // The address parts are joined with no separators. A null address shows "暂无".
                tvAddress.setText(address.getProvinceName() + address.getCityName() + address.getCountryName() + address.getStreet() + address.getDetailAddress());
            } else {
                tvAddress.setText("暂无");
            }

        }


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_left) {//返回
            finish();

        } else if (id == R.id.tv_details) {//查看订单详情
            // Passes the order id as a string together with detailsArg, then finishes so that Back
            // does not return to this summary.
            ActivityNavigator.startActivity(NurseOrderDetailsActivity2.class,
                    new String[]{"" + orderInfo.orderId, orderInfo.detailsArg});
            finish();

        } else if (id == R.id.tv_continue) {//继续购买
            finish();
        }
    }
}

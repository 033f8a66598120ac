/*
 * Lets the user choose a service address and a visit time for an existing order detail, then
 * submits both as a rebooking request. Each choice is made in a separate screen that is handed the
 * current OrderInfo. Any OrderInfo posted on EventBus replaces the local one and refreshes the
 * labels and check icons. Submitting needs both an address id and a door date. A zero response
 * code posts BackEvent and OrderRefreshEvent and then closes the screen. EventBus registration is
 * made in onCreate and released in onDestroy.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.OrderUpdateRequest;
import dranodor.net.req.nurse.OrderAgainReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.ui.event.BackEvent;
import dranodor.ui.event.OrderInfo;
import dranodor.ui.event.OrderRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeOrderActivity extends TitleBarActivity {


    private ImageView addressCheckIcon, timeCheckIcon;
    private TextView addressText, timeText;

    /**
     * Starts empty and is replaced whole by each OrderInfo event, so the selection screens always
     * receive the most recently posted object.
     */
    private OrderInfo orderInfo;
    private String idString;
    private OrderUpdateRequest orderUpdateRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_order);

        orderInfo = new OrderInfo();

        // Detail id taken from the "arg0" extra; it is sent unchanged as detailId and is not
        // checked here.
        idString = readStringExtra("arg0");

        applyDarkStyle();
        showBackIcon();

        setBarTextOnly(2, "");
        setBarTextOnly(1, "立即预约");

        initViews();


        // Without this registration onBack never receives the address and time choices.
        EventBus.getDefault().register(this);

    }

    private void initViews() {

        findViewById(R.id.rv_address).setOnClickListener(this);
        findViewById(R.id.rv_time).setOnClickListener(this);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        addressCheckIcon = findViewById(R.id.iv1);
        timeCheckIcon = findViewById(R.id.iv21);
        addressText = findViewById(R.id.tv_address);
        timeText = findViewById(R.id.tv_time);


    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.rv_address) {
            ActivityNavigator.startActivity(ServiceAddressListActivity.class, orderInfo);
            return;
        } else if (id == R.id.rv_time) {
            ActivityNavigator.startActivity(ChooseServiceTimeActivity.class, orderInfo);
            return;
        } else if (id == R.id.rv_bottom) {

            // The check uses the address id and door date, not the texts shown in the labels.
            if (TextUtils.isEmpty(orderInfo.getAddressId())) {
                ToastUtil2.showToast("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(orderInfo.getDoorDate())) {
                ToastUtil2.showToast("请选择时间");
                return;
            }


            // The request is built once and reused, so a second tap rewrites the fields of the
            // same request object and replaces its listener.
            if (orderUpdateRequest == null) {
                orderUpdateRequest = new OrderUpdateRequest(this);
            }

            OrderAgainReq req = orderUpdateRequest.getRequest();

            // Removes every space from the address text, e.g. "A St 5" is sent as "ASt5".
            req.setServiceAddress(orderInfo.getServiceAddress().replaceAll(" ", ""));

            req.setAddressId(orderInfo.getAddressId());
            req.setDoorDate(orderInfo.getDoorDate());
            req.setDetailId(idString);

            Log.e("req ", req.toString());

            orderUpdateRequest.setListener(new OrderUpdateRequest.OrderUpdateListener() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();

                    // Only the code and msg of the cast response are read.
                    AddressListRes response = (AddressListRes) obj;
                    int code = response.getCode();
                    if (code == 0) {
                        ToastUtil2.showToast("预约成功");
                        // BackEvent closes ChooseNurseServiceActivity and makes
                        // ChooseServicePersonActivity reload its list, if either is registered at
                        // that moment.
                        EventBus.getDefault().post(new BackEvent());
                        EventBus.getDefault().post(new OrderRefreshEvent());

                        finish();

                    } else {
                        ToastUtil2.showToast("预约失败:" + response.getMsg());
                    }

                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast("预约失败:" + error);
                }


            });

            orderUpdateRequest.doRequest();

            // Both callbacks dismiss this dialog.
            showLoadingDialog();

            return;
        }
        // Clicks on any other view go to the base handler.
        super.onClick(v);

    }

    /**
     * Runs on the main thread so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderInfo event) {

        this.orderInfo = event;

        showSelection(event);

    }

    /**
     * An empty value leaves its previous label and icon unchanged. The time label shows
     * serviceTime, while submitting checks doorDate.
     */
    private void showSelection(OrderInfo event) {
        String address = event.getServiceAddress();
        String time = event.getServiceTime();

        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
            addressCheckIcon.setImageResource(R.drawable.icon_nurse_checked);
        }

        if (!TextUtils.isEmpty(time)) {
            timeText.setText(time);
            timeCheckIcon.setImageResource(R.drawable.icon_nurse_checked);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

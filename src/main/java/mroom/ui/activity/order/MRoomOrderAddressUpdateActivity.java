/*
 * Edits the shipping name, phone and address of the order passed as the "bean" extra, with the
 * fields prefilled from it. Tapping the bottom view trims the three inputs and checks them in
 * order: name, then phone, then address. The first empty one is reported and stops the update. The
 * request carries the order's ddid and a fixed org id. On response code 0 it posts an
 * AddressUpdateEvent with the new values and closes; otherwise the server message is shown.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import mroom.R;
import mroom.net.req.drug_person.UpdateOrderAddressReq;
import mroom.net.res.drug_person.GetDocListRes;
import mroom.net.res.order.GhBespeakList;

import modulebase.ui.base.TitleBarActivity;

import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

import room.net.manager.order.OrderAddressPresenter;
import room.ui.event.AddressUpdateEvent;

/**
 * 订单收货地址修改
 */
public class MRoomOrderAddressUpdateActivity extends TitleBarActivity {

    /**
     * Supplies the order id for the request and the initial field values.
     */
    private GhBespeakList bespeak;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mroom_activity_order_address_update);
        initTitleBar();
        initTitleBar();
        bespeak = (GhBespeakList) readSerializableExtra("bean");
        setBarTextOnly(1, "修改地址");

        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        addressEdit = findViewById(R.id.et_address);

        findViewById(R.id.rv_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil2.showToast("请填写姓名");
                    return;
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil2.showToast("请填写手机号");
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtil2.showToast("请填写地址");
                    return;
                }

                // A new presenter and request are built on every tap that passes validation.
                OrderAddressPresenter presenter = new OrderAddressPresenter(MRoomOrderAddressUpdateActivity.this);
                UpdateOrderAddressReq req = presenter.getReq();
                req.shippingAddress = address;
                req.shippingMobile = phone;
                req.shippingName = name;
                req.orderid = bespeak.ddid;
                req.orgid = "01001";
                presenter.setCallback(new OrderAddressPresenter.Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoadingDialog();
                        // Only code and msg are read from the response.
                        GetDocListRes listRes = (GetDocListRes) data;
                        if (listRes.code == 0) {
                            ToastUtil2.showToast("地址更新成功");
                            AddressUpdateEvent messageEvent = new AddressUpdateEvent();
                            // The event carries the trimmed values that were sent, so listeners
                            // can update their display without reloading.
                            messageEvent.name = name;
                            messageEvent.address = address;
                            messageEvent.phone = phone;
                            EventBus.getDefault().post(messageEvent);
                            finish();
                        } else {
                            ToastUtil2.showToast(listRes.msg);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(error);
                    }
                });
                // The loading dialog is shown after the request starts and is dismissed in both
                // callbacks.
                presenter.doRequest();
                showLoadingDialog();
            }
        });
        // The click listener is already set, so prefilling only sets the starting text; with no
        // bean the boxes start empty.
        if (bespeak != null) {
            // A null field leaves its edit box empty.
            nameEdit.setText(bespeak.shippingName);
            phoneEdit.setText(bespeak.shippingMobile);
            addressEdit.setText(bespeak.shippingAddress);
        }
    }
}

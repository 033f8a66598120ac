/*
 * Lets the user pick a delivery method from a list loaded from the server, then submits the choice
 * one of two ways. The "arg0" extra decides which: "1" sends the InvoiceInfo from the "bean" extra
 * through ExpressAddRequest, and "2" updates the ExpressRes from the "bean" extra through
 * ExpressUpdateRequest. The list load, both submissions and failures all come back through
 * handleServerMessage. Its non-list success branches post an EventBus event, open
 * ExpressPayActivity with the chosen method's id and price, and close this screen.
 * selectedPosition is shared by the click handler, the submit step and those response branches.
 */
package mroom.ui.activity.express;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import lorrizo.ui.params.ExpressAddressParams;

import mroom.R;
import mroom.net.express.ExpressAddRequest;
import mroom.net.express.ExpressUpdateRequest;
import mroom.net.express.LogisticsListRequest;
import mroom.net.res.express.ExpressDeliveryRes;
import mroom.net.res.express.ExpressRes;
import mroom.net.res.prescription.InvoiceInfo;
import mroom.ui.d.express.ExpressDeliveryFragment;
import mroom.ui.express.ExpressDeliveryAdapter;
import mroom.ui.invoice2.PrescriptionInvoiceFragment;
import mroom.ui.event.CountMessageEvent;

import org.greenrobot.eventbus.EventBus;

public class ExpressDeliveryActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ExpressDeliveryAdapter methodAdapter;
    private LogisticsListRequest deliveryRequest;
    /**
     * -1 means no method has been chosen yet; submitDelivery shows a prompt and stops while it
     * holds.
     */
    private int selectedPosition = -1;
    private String payType;
    private ExpressUpdateRequest submitRequest;
    private ExpressAddRequest invoiceRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_express_delivery, true);

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "确认快递方式");

        // Chooses the submit path in submitDelivery. With a value other than "1" or "2", the
        // submit button does nothing even after a selection.
        payType = readStringExtra("arg0");

        listView = findViewById(R.id.lv);
        listView.setOnItemClickListener(this);
        methodAdapter = new ExpressDeliveryAdapter();
        listView.setAdapter(methodAdapter);
        findViewById(R.id.option_tv).setOnClickListener(this);

        deliveryRequest = new LogisticsListRequest(this);
        // Loads the delivery methods through the same override that handles retries.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        deliveryRequest.doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is kept so that submitDelivery and the response branches can read the
        // chosen item back from the adapter.
        selectedPosition = position;
        methodAdapter.setSelectedIndex(selectedPosition);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.option_tv) {
            submitDelivery();
        }
    }

    private void submitDelivery() {
        if (selectedPosition == -1) {
            ToastUtil2.showToast("请选择快递方式");
            return;
        }

        ExpressDeliveryRes bean;
        bean = methodAdapter.getItem(selectedPosition);
        // Each request object is built on the first tap and reused on later taps. Only the
        // method's id is taken from the chosen item; the rest comes from the "bean" extra.
        switch (payType) {
            case "1":
                InvoiceInfo info = (InvoiceInfo) readSerializableExtra("bean");
                if (invoiceRequest == null) invoiceRequest = new ExpressAddRequest(this);
                showLoadingDialog();
                // The invoice's insurance flag and admission id travel with the request; they are
                // read from the extra again when the response arrives.
                invoiceRequest.setInvoiceInfo(info, bean.id, info.medicalInsuranceFlag, info.admRowid);
                invoiceRequest.doRequest();
                break;
            case "2":
                ExpressRes expressRes = (ExpressRes) readSerializableExtra("bean");
                if (submitRequest == null) submitRequest = new ExpressUpdateRequest(this);
                submitRequest.setShippingInfo(expressRes.id, bean.id);
                showLoadingDialog();
                submitRequest.doRequest(expressRes.id);
                break;
        }
    }

    @Override
    public void handleServerMessage(int requestId, Object bean, String msg, String tag) {
        switch (requestId) {
            case ApiCallback.WHAT_SUCCEED:
                // On the success code the body is treated as the list of delivery methods. The
                // adapter replaces its items and the loading state is cleared.
                List<ExpressDeliveryRes> listRes = (List<ExpressDeliveryRes>) bean;
                methodAdapter.setItems(listRes);
                clearLoading();
                break;
            // Posts an ExpressAddressParams with index 4 aimed at PrescriptionInvoiceFragment,
            // then opens the payment screen. It passes the returned record's id, the chosen
            // method's id and price, the invoice's insurance flag and admission id, and the
            // returned free price, the same sequence ExpressPayActivity reads as its "arg0" to
            // "arg5" extras.
            case 900:
                ExpressRes expressRes = (ExpressRes) bean;
                ExpressAddressParams params = new ExpressAddressParams();
                params.index = 4;
                params.cls = PrescriptionInvoiceFragment.class;
                EventBus.getDefault().post(params);
                ExpressDeliveryRes res = methodAdapter.getItem(selectedPosition);
                InvoiceInfo info = (InvoiceInfo) readSerializableExtra("bean");
                ActivityNavigator.startActivity(ExpressPayActivity.class, expressRes.id, res.id, res.logisticsPrice, info.medicalInsuranceFlag, info.admRowid, expressRes.freePrice);
                finish();
                break;
            // Posts a CountMessageEvent to ExpressDeliveryFragment with count 2 and the response
            // tag as its text. It then opens the payment screen with that tag in the order-id
            // position. Only five values are passed here, so nothing is given in the free-price
            // position.
            case 90:
                ExpressDeliveryRes deliveryRes = methodAdapter.getItem(selectedPosition);
                CountMessageEvent event = new CountMessageEvent();
                event.text = tag;
                event.count = 2;
                event.setClsName(ExpressDeliveryFragment.class);
                EventBus.getDefault().post(event);
                ExpressRes shipping = (ExpressRes) readSerializableExtra("bean");
                ActivityNavigator.startActivity(ExpressPayActivity.class, tag, deliveryRes.id, deliveryRes.logisticsPrice, shipping.medicalInsuranceFlag, shipping.identificationList);
                finish();
                break;
            default:
                loadingFailed();
                break;
        }

        // Runs after every response, including the list load, which never showed the dialog. The
        // base handler then gets an empty tag instead of the original one.
        dismissLoadingDialog();
        super.handleServerMessage(requestId, bean, msg, "");
    }
}

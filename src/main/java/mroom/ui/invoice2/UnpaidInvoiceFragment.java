/*
 * Lists a patient's unpaid prescriptions and lets a row be sent by express delivery.
 * onUnpaidAction stores the row in unpaid, looks up the user's existing packages, and either shows
 * a PackagePopup or opens address selection. onResult then merges the row into a chosen package or
 * also opens address selection. The chosen address arrives as an ExpressAddressParams event in
 * onBack, which builds an InvoiceInfo and opens ExpressDeliveryActivity. A CountMessageEvent
 * reloads the list. Count events change the hosting PrescriptionsActivity, so context must be that
 * activity for them.
 */
package mroom.ui.invoice2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

import lorrizo.ui.activity.address.AddrOptionActivity;
import lorrizo.ui.params.ExpressAddressParams;

import mroom.R;
import mroom.net.express.MergePackageRequest;
import mroom.net.express.PackageListRequest;
import mroom.net.prescription.PendPayListTask;
import mroom.net.req.drug_person.MergePackageListReq;
import mroom.net.res.drug_person.GetPackageListRes;
import mroom.net.res.prescription.InvoiceInfo;
import mroom.net.res.prescription.InvoiceUnpaidInfo;
import mroom.ui.activity.express.ExpressDeliveryActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import mroom.ui.event.CountMessageEvent;
import mroom.ui.invoice.UnpaidInvoiceAdapter2;
import mroom.ui.popup.PackagePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//未支付处方记录
public class UnpaidInvoiceFragment extends BaseLoadingPage {

    MyRefreshList listView;

    private PendPayListTask presenter;
    private UnpaidInvoiceAdapter2 adapter;
    private IllPatRes pat;
    private String hosId;
    private String hosName;

    private PackageListRequest invoiceRequest;
    private PackagePopup pickerDialog;
    /**
     * Row chosen for mailing, shared by the asynchronous steps. Nothing here resets it, so a later
     * address event uses the last row chosen.
     */
    private InvoiceUnpaidInfo unpaid;
    /**
     * Activity that hosts the package popup and the merge AlertDialog.
     */
    private Activity activity;

    public UnpaidInvoiceFragment(Context context, IllPatRes pat, String hosId, String hosName, Activity
            activity) {
        super(context, true);
        this.pat = pat;
        this.hosId = hosId;
        this.hosName = hosName;
        this.activity = activity;
    }


    @Override
    protected void initContent() {
        setContentLayout(R.layout.mbase_view_list_more);
        listView = (MyRefreshList) findViewById(R.id.lv);
        presenter = new PendPayListTask(this);
        // Query parameters are set once before the first request; every reload through
        // onLoadingRetry reuses them.
        presenter.setQueryParams(pat.patId, pat.id, hosId, pat.getOptionKh(), pat.commpatIdcard);
        adapter = new UnpaidInvoiceAdapter2(pat, this);
        listView.setAdapter(adapter);
        onLoadingRetry();
        // Subscribes both onBack methods to events on the default EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleResult(int flag, Object result, String msg, String totalNumber) {
        switch (flag) {
            case ApiCallback.WHAT_SUCCEED:
                List<InvoiceUnpaidInfo> list = (List<InvoiceUnpaidInfo>) result;
                adapter.setItems(list);
                // The empty view is decided from the adapter count after setItems, so a success
                // with no rows shows the empty state.
                showEmpty(adapter.getCount() == 0, true);
                break;
            default:
                clearLoading();
        }
        super.handleResult(flag, result, msg, totalNumber);
    }

    /**
     * Only action 4, express delivery, is handled; any other code does nothing.
     */
    public void onUnpaidAction(int action, InvoiceUnpaidInfo info) {
        switch (action) {
            case 4://快递邮寄
                unpaid = info;
                // The patient is attached so address selection, which receives unpaid, carries it
                // along.
                unpaid.pat = pat;

                if (invoiceRequest == null) {
                    invoiceRequest = new PackageListRequest(this);
                }
                // The package lookup uses the logged-in user's patient id from app, not the id of
                // this page's pat.
                invoiceRequest.getReq().patId = app.getUserPat().id;
                // On code 0 with at least one package the popup is shown. On code 0 with a null or
                // empty list, address selection opens directly with unpaid. A nonzero code shows
                // res.msg.
                invoiceRequest.setOnResultListener(new PackageListRequest.PackageListListener() {
                    @Override
                    public void onSuccess(Object result) {
                        hideLoading2();
                        GetPackageListRes res = (GetPackageListRes) result;
                        if (res.code == 0) {
                            if (res.list != null && res.list.size() > 0) {
                                // The popup is built once and reports the user's choice back to
                                // this page.
                                if (pickerDialog == null) {
                                    pickerDialog = new PackagePopup(activity);
                                    pickerDialog.setOnPopupBackListener(UnpaidInvoiceFragment.this);
                                }

                                pickerDialog.setPackages(res.list);
                                pickerDialog.showLocation(Gravity.BOTTOM);
                            } else {
                                ActivityNavigator.startActivity(AddrOptionActivity.class, unpaid);
                            }
                        } else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        hideLoading2();
                        ToastUtil2.showToast(msg);
                    }
                });
                invoiceRequest.request();
                // The loading overlay shown here is hidden in both callbacks.
                showLoading2();
                break;

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CountMessageEvent back) {
        onLoadingRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddressParams back) {
        // Index 0 carries the chosen address. Indexes 4 and 5 add one to or subtract one from the
        // delivering count, and 6 replaces it with back.total. Other indexes are ignored.
        switch (back.index) {
            case 0://编号是0，选择地址
                if (unpaid != null) {
                    // The delivery screen gets a new InvoiceInfo, the type the prescription page
                    // also passes, holding only address, patient and admRowid from the unpaid row.
                    // medicalInsuranceFlag is "1" here, against "0" on the prescription page.
                    InvoiceInfo info = new InvoiceInfo();
                    info.addr = back.expressAddr;
                    info.pat = pat;
                    info.admRowid = unpaid.admRowid;
                    info.medicalInsuranceFlag = "1";
                    ActivityNavigator.startActivity(ExpressDeliveryActivity.class, info, "1");
                }
                break;
            case 5:
                ((PrescriptionsActivity) context).addDeliveringCount(-1);
                break;
            case 4:
                ((PrescriptionsActivity) context).addDeliveringCount(1);
                break;
            case 6:
                ((PrescriptionsActivity) context).refreshCount(back.total);
                break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object obj) {
        switch (requestCode) {
            case 1242:
                switch (resultCode) {
                    case 1://合并

                        // Result code 1 carries the selected package as a PackageObj in obj.
                        GetPackageListRes.PackageObj item = (GetPackageListRes.PackageObj) obj;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("是否与此快递合并？快递信息：\r\n姓名:" + item.shippingName +
                                "\r\n地址:" + item.shippingAddress);
                        builder.setPositiveButton("合并", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Created on the first confirmed merge and reused for later ones.
                                if (mergeRequest == null) {
                                    mergeRequest = new MergePackageRequest(UnpaidInvoiceFragment.this);
                                }
                                MergePackageListReq mergeReq = mergeRequest.getReq();
                                mergeReq.expid = item.id;
                                // The unpaid row is identified only by admRowid; no invoice number
                                // is set on the request.
                                mergeReq.identificationNumberList = unpaid.admRowid;
                                mergeRequest.setOnResultListener(new MergePackageRequest.MergePackageListener() {

                                    @Override
                                    public void onSuccess(Object result) {
                                        hideLoading2();
                                        GetPackageListRes res = (GetPackageListRes) result;
                                        if (res.code == 0) {
                                            // A successful merge reloads the list; the server
                                            // message is shown whether or not the code was 0.
                                            onLoadingRetry();
                                        }
                                        ToastUtil2.showToast(res.msg);
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        hideLoading2();
                                        ToastUtil2.showToast(msg);
                                    }
                                });
                                showLoading2();
                                mergeRequest.request();
                            }
                        });
                        builder.setNegativeButton("否", null);
                        builder.show();
                        break;
                    case 2://不合并
                        // Result code 2 skips merging and opens address selection with the stored
                        // row, continuing in onBack.
                        ActivityNavigator.startActivity(AddrOptionActivity.class, unpaid);
                        break;
                }
                break;
        }
        // The base class still receives every result, including the ones handled above.
        super.onResult(requestCode, resultCode, obj);
    }

    private MergePackageRequest mergeRequest;
}

/*
 * Lists a patient's prescription invoices and handles the row actions InvoiceAdapter sends back:
 * hospital guide dialogs, express delivery and opening the electronic prescription. Express
 * delivery runs in steps that share the invoice field. onInvoiceAction stores the row, fetches the
 * user's existing packages, and either shows a PackagePopup or opens address selection. onResult
 * then merges the invoice into a chosen package or also opens address selection. The chosen
 * address comes back as an ExpressAddressParams event in onBack, which opens
 * ExpressDeliveryActivity. onBack also changes counts on the host, so context must be a
 * PrescriptionsActivity for those events.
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
import mroom.net.prescription.InvoiceListTask;
import mroom.net.req.drug_person.MergePackageListReq;
import mroom.net.res.drug_person.GetPackageListRes;
import mroom.net.res.prescription.InvoiceInfo;
import mroom.ui.activity.express.ExpressDeliveryActivity;
import mroom.ui.activity.prescription.PrescriptionDetailsActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import mroom.ui.hospital.HospitalGoDialog;
import mroom.ui.invoice.InvoiceAdapter;
import mroom.ui.popup.PackagePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//处方单记录
public class PrescriptionInvoiceFragment extends BaseLoadingPage {

    MyRefreshList listView;

    private InvoiceListTask presenter;
    private InvoiceAdapter adapter;
    private HospitalGoDialog goDialog;

    private IllPatRes pat;
    private String hosId;
    private String hosName;

    /**
     * Created on the first delivery action and reused after that; its result listener is set again
     * on every action.
     */
    private PackageListRequest invoiceRequest;
    private PackagePopup pickerDialog;
    /**
     * Row being mailed, read by onBack and by the merge dialog after the asynchronous steps
     * finish; it is set to null when details are opened.
     */
    private InvoiceInfo invoice;
    /**
     * Activity that hosts the package popup and the merge AlertDialog.
     */
    private Activity activity;

    public PrescriptionInvoiceFragment(Context context, IllPatRes pat, String hosId, String
            hosName, Activity activity) {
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
        presenter = new InvoiceListTask(this);
        presenter.setQueryParams(pat.patId, pat.id, hosId, pat.getOptionKh(), pat.commpatIdcard);
        adapter = new InvoiceAdapter(this);
        listView.setAdapter(adapter);
        onLoadingRetry();
        // Subscribes onBack to address and count events posted on the default EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadingRetry() {
        presenter.doRequest();
    }

    /**
     * Action 2 opens the guide dialog with flag 1 and action 3 with flag 2. Action 4 starts
     * express delivery for info and action 5 opens its details; any other code does nothing.
     */
    public void onInvoiceAction(int action, InvoiceInfo info) {
        switch (action) {
            case 2:
                showGoDialog(1);
                break;
            case 3:
                showGoDialog(2);
                break;
            case 4://快递邮寄
                invoice = info;
                // The patient is attached to the row so the screens that receive it later (address
                // selection, delivery) carry it along.
                invoice.pat = pat;
                if (invoiceRequest == null) {
                    invoiceRequest = new PackageListRequest(this);
                }
                // The package lookup uses the logged-in user's patient id from app, not the id of
                // this page's pat.
                invoiceRequest.getReq().patId = app.getUserPat().id;
                // On code 0 with at least one package the user picks from the popup. On code 0
                // with a null or empty list there is nothing to merge with, so address selection
                // opens directly with the invoice. A nonzero code shows res.msg.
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
                                    pickerDialog.setOnPopupBackListener(PrescriptionInvoiceFragment.this);
                                }

                                pickerDialog.setPackages(res.list);
                                pickerDialog.showLocation(Gravity.BOTTOM);
                            } else {
                                ActivityNavigator.startActivity(AddrOptionActivity.class, invoice);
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
            case 5://查看电子处方单
                // Clearing invoice keeps a later address event from starting delivery for a row
                // that was only viewed.
                invoice = null;
                info.pat = pat;
                info.hosId = hosId;
                info.hosName = hosName;
                // The details screen receives invID, copied here from invNo, together with patient
                // and hospital.
                info.invID = info.invNo;
                ActivityNavigator.startActivity(PrescriptionDetailsActivity.class, info);
                break;
        }
    }

    /**
     * flag picks the dialog content; the dialog is created once and reused.
     */
    private void showGoDialog(int flag) {
        if (goDialog == null) {
            goDialog = new HospitalGoDialog(context);
        }
        goDialog.showContent(flag);
    }

    @Override
    public void handleResult(int flag, Object result, String msg, String totalNumber) {
        switch (flag) {
            case ApiCallback.WHAT_SUCCEED:
                List<InvoiceInfo> list = (List<InvoiceInfo>) result;
                adapter.setItems(list);
                showEmpty(adapter.getCount() == 0, true);
                break;
            default:
                clearLoading();
        }
        // The secondary loading overlay is hidden after every list result, success or not.
        hideLoading2();
        super.handleResult(flag, result, msg, totalNumber);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddressParams back) {
        // Events meant for another class are ignored, using isTarget with this class's name.
        if (!back.isTarget(this.getClass().getName())) return;
        // Index 0 carries the chosen address. Indexes 4 and 5 add one to or subtract one from the
        // delivering count, and 6 replaces it with back.total. Other indexes are ignored.
        switch (back.index) {
            case 0://编号是0，选择地址
                // invoice is null when no delivery was started or after details were opened, and
                // the address is then dropped.
                if (invoice != null) {
                    invoice.addr = back.expressAddr;
                    // This page sends medicalInsuranceFlag "0"; the unpaid page sends "1" for the
                    // same screen.
                    invoice.medicalInsuranceFlag = "0";
                    ActivityNavigator.startActivity(ExpressDeliveryActivity.class, invoice, "1");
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
                                    mergeRequest = new MergePackageRequest(PrescriptionInvoiceFragment.this);
                                }
                                MergePackageListReq mergeReq = mergeRequest.getReq();
                                mergeReq.expid = item.id;
                                // The merge identifies the stored invoice by both admRowid and
                                // invNo.
                                mergeReq.identificationNumberList = invoice.admRowid;
                                mergeReq.invoiceNo = invoice.invNo;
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
                        // Result code 2 skips merging and goes to address selection, which
                        // continues in onBack.
                        ActivityNavigator.startActivity(AddrOptionActivity.class, invoice);
                        break;
                }
                break;
        }
        // The base class still receives every result, including the ones handled above.
        super.onResult(requestCode, resultCode, obj);
    }

    /**
     * Shared merge request, created inside the dialog's click handler.
     */
    private MergePackageRequest mergeRequest;
}

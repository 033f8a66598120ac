/*
 * Shows one paid prescription invoice passed in as the "bean" extra. The screen has a header with
 * barcode, amounts and discount, a list of item categories fetched by InvoiceDetailTask, and
 * action buttons whose visibility follows the invoice type, status and execution status. Tapping a
 * row converts its drugs into an UnpaidDetailInfo and opens PrescriptionProjectPayActivity. The
 * home-delivery button first loads the user's existing packages: with some, a PackagePopup offers
 * them and onResult either confirms a merge through MergePackageRequest or opens address
 * selection; with none, address selection opens directly. Chosen addresses come back as
 * ExpressAddressParams over EventBus, registered in onCreate and unregistered in onDestroy.
 */
package mroom.ui.activity.prescription;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.MBaseCodeActivity;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.ApiCallback;

import lorrizo.ui.activity.address.AddrOptionActivity;
import lorrizo.ui.params.ExpressAddressParams;

import mroom.R;
import mroom.net.express.MergePackageRequest;
import mroom.net.express.PackageListRequest;
import mroom.net.express.ExpressDetailsRequest;
import mroom.net.prescription.InvoiceDetailTask;
import mroom.net.prescription.PrescriptionPdfTask;
import mroom.net.req.drug_person.MergePackageListReq;
import mroom.net.res.drug_person.GetPackageListRes;
import mroom.net.res.express.ExpressRes;
import mroom.net.res.prescription.InvocieDrug;
import mroom.net.res.prescription.InvoiceDetailInfo;
import mroom.net.res.prescription.InvoiceInfo;
import mroom.net.res.prescription.UnpaidDetailInfo;
import mroom.net.res.prescription.UnpaidDrug;
import mroom.ui.activity.express.ExpressDeliveryActivity;
import mroom.ui.invoice.InvoiceDetailAdapter;
import mroom.ui.hospital.HospitalGoDialog;
import mroom.ui.popup.PackagePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 处方详情页面
 */

public class PrescriptionDetailsActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {


    TextView examineTextView;
    TextView hospitalTextView;
    TextView homeTextView;
    TextView payTextView;
    View btnsLayout;
    View pdfView;
    ListView listView;

    /**
     * Read once in onCreate and used by the header, buttons, requests and navigation; onBack also
     * writes addr and medicalInsuranceFlag into it before forwarding it.
     */
    private InvoiceInfo invoiceInfo;
    private InvoiceDetailAdapter adapter;
    private InvoiceDetailTask detailTask;
    private ExpressDetailsRequest expressRequest;

    private HospitalGoDialog goDialog;

    /**
     * Card number taken from the invoice's patient; it may be empty, in which case no barcode is
     * drawn.
     */
    private String optionKh;
    private PackageListRequest packageListRequest;
    private PackagePopup packagePopup;
    private MergePackageRequest mergeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_prescription_details, true);

        setBarTextOnly(1, "处方检查");
        showBackIcon();
        applyDarkStyle();

        btnsLayout = findViewById(R.id.btns_ll);
        pdfView = findViewById(R.id.pdf_tv);
        pdfView.setOnClickListener(this);

        examineTextView = findViewById(R.id.prescription_examine_tv);
        hospitalTextView = findViewById(R.id.prescription_hos_tv);
        homeTextView = findViewById(R.id.prescription_home_tv);
        payTextView = findViewById(R.id.prescription_pay_tv);

        listView = findViewById(R.id.lv);

        findViewById(R.id.prescription_examine_tv).setOnClickListener(this);
        findViewById(R.id.prescription_hos_tv).setOnClickListener(this);
        findViewById(R.id.prescription_home_tv).setOnClickListener(this);
        findViewById(R.id.prescription_pay_tv).setOnClickListener(this);

        // Must be set before addHeader and updateActionButtons, which both read it; a missing pat
        // would fail on the next line.
        invoiceInfo = (InvoiceInfo) readSerializableExtra("bean");
        optionKh = invoiceInfo.pat.getOptionKh();

        // The header is added before setAdapter; older Android versions only accept ListView
        // header views before an adapter is attached.
        addHeader();
        updateActionButtons();

        adapter = new InvoiceDetailAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        detailTask = new InvoiceDetailTask(this);
        expressRequest = new ExpressDetailsRequest(this);

        // Parameters are set once here, so onLoadingRetry and the reload after a merge repeat the
        // same query.
        detailTask.setDetailParams(invoiceInfo.invID,
                invoiceInfo.hosId, invoiceInfo.pat.patId,
                invoiceInfo.pat.id, invoiceInfo.pat.commpatIdcard, invoiceInfo.pat.getOptionKh());
        onLoadingRetry();

        // Paired with the unregister in onDestroy; onBack events are delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLoadingRetry() {
        detailTask.doRequest();
    }


    /**
     * 头部
     */
    private void addHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_prescription_details_head, null);
        listView.addHeaderView(view);

        ImageView codeImageView = view.findViewById(R.id.order_code_iv);
        TextView codeTextView = view.findViewById(R.id.order_code_tv);
        if (!TextUtils.isEmpty(optionKh)) {
            // The barcode is 600x210, and both it and the click listener are only set when a card
            // number exists, so tapping an empty image does nothing.
            Bitmap bitmap = QRCodeUtil.creatBarcode(this, optionKh, 600, 210, false);
            codeImageView.setImageBitmap(bitmap);
            codeImageView.setOnClickListener(this);
        }
        // For example, optionKh "A12" shows "病案号：A12", while null or "" shows "病案号：暂无".
        codeTextView.setText("病案号：" + (TextUtils.isEmpty(optionKh) ? "暂无" : optionKh));

        TextView stateTextView = view.findViewById(R.id.order_state_tv);
        TextView projectNameTextView = view.findViewById(R.id.order_project_name_tv);
        TextView projectPriceTextView = view.findViewById(R.id.order_project_price_tv);
        TextView payPriceTextView = view.findViewById(R.id.order_pay_price_tv);

        TextView priceManTextView = view.findViewById(R.id.order_price_man_tv);
        TextView billTextView = view.findViewById(R.id.order_bill_tv);
        TextView timeTextView = view.findViewById(R.id.order_time_tv);
        TextView remarkTextView = view.findViewById(R.id.order_remark_tv);

        View discountLayout = view.findViewById(R.id.order_discount_ll);
        TextView discountTextView = view.findViewById(R.id.order_discount_tv);


        projectNameTextView.setText(invoiceInfo.getInvoiceCateDesc());
        projectPriceTextView.setText(ColorTextUtils.formatPrice(invoiceInfo.totalAmount));
        payPriceTextView.setText(ColorTextUtils.formatPrice(invoiceInfo.paycost));
        timeTextView.setText(invoiceInfo.invDate);
        billTextView.setText(invoiceInfo.invNo);
        priceManTextView.setText("");
        remarkTextView.setText("");
        stateTextView.setVisibility(View.GONE);
        view.findViewById(R.id.order_remark_ll).setVisibility(View.GONE);
        view.findViewById(R.id.order_price_man_ll).setVisibility(View.GONE);

        String subTitle = invoiceInfo.invDate + "    " + invoiceInfo.admLoc;

        // couponmoney is parsed to a double and the row appears only above zero; the text uses
        // Java's double formatting, so "5" becomes "-5.0元".
        double discount = NumberUtil.parseDouble(invoiceInfo.couponmoney);

        discountLayout.setVisibility((discount > 0) ? View.VISIBLE : View.GONE);
        discountTextView.setText("-" + discount + "元");

    }

    /** 更新操作按钮 */
    private void updateActionButtons() {
        // All four buttons start hidden; the type switch then reveals some of them and the later
        // checks can only hide more.
        examineTextView.setVisibility(View.GONE);
        hospitalTextView.setVisibility(View.GONE);
        homeTextView.setVisibility(View.GONE);
        payTextView.setVisibility(View.GONE);

        // Type 0 shows pay only, 1 shows examine only, 2 shows home and hospital, and 3 and -10
        // show examine, home and hospital; any other value shows none.
        switch (invoiceInfo.getType()) {
            case 0:
                payTextView.setVisibility(View.VISIBLE);
                break;
            case 1:
                examineTextView.setVisibility(View.VISIBLE);
                break;
            case 2:
                homeTextView.setVisibility(View.VISIBLE);
                hospitalTextView.setVisibility(View.VISIBLE);
                break;
            case 3:
                examineTextView.setVisibility(View.VISIBLE);
                homeTextView.setVisibility(View.VISIBLE);
                hospitalTextView.setVisibility(View.VISIBLE);
                break;
            case -10:
                examineTextView.setVisibility(View.VISIBLE);
                homeTextView.setVisibility(View.VISIBLE);
                hospitalTextView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // A null status is treated like an empty one so the string switch below cannot throw.
        String status = invoiceInfo.status;
        if (status == null) {
            status = "";
        }

        // 有状态时隐藏操作按钮
        switch (status) {
            // Only an empty status keeps the button bar; any non-empty status hides the whole bar
            // along with home and hospital.
            case "":
                btnsLayout.setVisibility(View.VISIBLE);
                break;
            default:
                homeTextView.setVisibility(View.GONE);
                hospitalTextView.setVisibility(View.GONE);
                btnsLayout.setVisibility(View.GONE);
                break;
        }

        // Execution status "1" removes the home and hospital options while leaving examine and pay
        // as the type decided.
        if(TextUtils.equals("1", invoiceInfo.executionstatus)) {
            homeTextView.setVisibility(View.GONE);
            hospitalTextView.setVisibility(View.GONE);
        }
        if(invoiceInfo.getType() == 1) {
            homeTextView.setVisibility(View.GONE);
            hospitalTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBarClick(int resId) {
        if (resId == R.id.pdf_tv) {
            // A new PDF task is made per tap; the loading dialog shown here is closed by
            // handleServerMessage, which calls dismissLoadingDialog for every message.
            PrescriptionPdfTask pdfTask = new PrescriptionPdfTask(this);
            pdfTask.setInvoiceParams(invoiceInfo.invNo, invoiceInfo.admRowid);
            pdfTask.doRequest();
            showLoadingDialog();
        } else if (resId == R.id.order_code_iv) {
            ActivityNavigator.startActivity(MBaseCodeActivity.class, new String[]{optionKh});
        }else if (resId == R.id.prescription_examine_tv) {
            // Examine and hospital both open the shared HospitalGoDialog and differ only in the
            // type passed, 1 or 2.
            showGoDialog(1);
        } else  if (resId == R.id.prescription_hos_tv) {
            showGoDialog(2);
        }
        else if (resId == R.id.prescription_home_tv) {
            // The request object is reused across taps, but its patient id and listener are set
            // again each time.
            if(packageListRequest == null) {
                packageListRequest = new PackageListRequest(this);
            }
            // Uses the app's current user patient, not invoiceInfo.pat.
            packageListRequest.getReq().patId = app.getUserPat().id;
            packageListRequest.setOnResultListener(new PackageListRequest.PackageListListener() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    GetPackageListRes res = (GetPackageListRes)data;
                    // Code 0 with at least one package shows the popup at the bottom, and code 0
                    // with a null or empty list goes straight to address selection; any other code
                    // only toasts res.msg.
                    if(res.code == 0) {
                        ArrayList<GetPackageListRes.PackageObj> list = res.list;
                        if(list != null && list.size() > 0){
                            // The popup is created once and kept; later taps only replace its
                            // packages.
                            if(packagePopup == null) {
                                packagePopup = new PackagePopup(self);
                                packagePopup.setOnPopupBackListener(PrescriptionDetailsActivity.this);
                            }
                            packagePopup.setPackages(res.list);
                            packagePopup.showLocation(Gravity.BOTTOM);
                        }else {
                            ActivityNavigator.startActivity(AddrOptionActivity.class,invoiceInfo);
                        }
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }

                }

                @Override
                public void onFailed(String e) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(e);
                }
            });

            packageListRequest.request();
            showLoadingDialog();

        }
    }

    /**
     * 显示前往弹窗
     *
     */
    private void showGoDialog(int type) {
        // Created lazily and reused, so repeated taps show the same dialog with new content.
        if (goDialog == null) {
            goDialog = new HospitalGoDialog(this);
        }
        goDialog.showContent(type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Shifts by one for the header view at list position 0. With three adapter items, position
        // 1 opens item 0, position 3 becomes 2, which equals getCount()-1 and is ignored, and the
        // header becomes -1 and is ignored.
        position = position - 1;
        if (position == adapter.getCount() - 1) {
            return;
        }
        if (position < 0) {
            return;
        }
        InvoiceDetailInfo invoiceDetailInfo = adapter.getItem(position);

        UnpaidDetailInfo data = new UnpaidDetailInfo();
        data.deptName = invoiceDetailInfo.itemCateDesc;
        data.projectName = invoiceInfo.admLoc;


        // A null drug list yields an item with an empty drug list rather than a null one.
        List<InvocieDrug> list = invoiceDetailInfo.list == null ? new ArrayList<InvocieDrug>() : invoiceDetailInfo.list;
        List<UnpaidDrug> drugs = new ArrayList<>();
        // Copies each invoice drug field by field into the UnpaidDrug shape that
        // PrescriptionProjectPayActivity receives; drug.itemCateDesc becomes the item name.
        for (int jj = 0; jj < list.size(); jj++) {
            InvocieDrug drug = list.get(jj);
            UnpaidDrug unpaidDrug = new UnpaidDrug();
            unpaidDrug.itemAmount = drug.fee;
            unpaidDrug.itemNumber = drug.qty;
            unpaidDrug.itemUnitPrice = drug.price;
            unpaidDrug.itemUnit = drug.uom;
            unpaidDrug.itemName = drug.itemCateDesc;
            unpaidDrug.feq = drug.feq;
            unpaidDrug.usage = drug.usage;
            drugs.add(unpaidDrug);
        }

        data.list = drugs;

        ActivityNavigator.startActivity(PrescriptionProjectPayActivity.class, data);
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:
                List<InvoiceDetailInfo> infos = (List<InvoiceDetailInfo>) result;
                adapter.setItems(infos);
                hideLoading();
                // Shows the empty state when the loaded list gives zero rows.
                showEmpty(!(adapter.getCount() != 0), true);

                break;
            case 1000:

                // No express record, or a cancelled one, leads to choosing an address for a new
                // delivery.
                if (result == null) {
                    ActivityNavigator.startActivity(AddrOptionActivity.class, invoiceInfo);
                    break;
                }

                ExpressRes res = (ExpressRes) result;

                if ("CANCEL".equals(res.shippingStatus)) {
                    ActivityNavigator.startActivity(AddrOptionActivity.class, invoiceInfo);
                    break;
                }
                // FAILURE and NEED_PAY open the existing shipment in ExpressDeliveryActivity with
                // flag "2", while new deliveries from onBack use "1"; any other status only shows
                // a toast.
                if ("FAILURE".equals(res.shippingStatus) || "NEED_PAY".equals(res.shippingStatus)) {
                    ActivityNavigator.startActivity(ExpressDeliveryActivity.class, res, "2");
                    break;
                }

				ToastUtil2.showToast("正在配送");
				break;
            case 1020:
                String fileurl = (String) result;
                ActivityNavigator.startActivity(app.getActivityClass("PdfActivity"), new String[]{fileurl+"", "处方"});
                break;
            default:
                // Any other code, including failures, clears the loading view.
                clearLoading();
                break;
        }

        // Runs for every code, so the dialog shown for the PDF request is closed whatever the
        // reply.
        dismissLoadingDialog();
        super.handleServerMessage(what, result, msg, tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddressParams e) {
        // Address events are broadcast, so only those targeted at this class are handled.
        if (!e.isTarget(getClass().getName())) {
            return;
        }
        // Index 0 carries a chosen address: it is stored on the invoice, the insurance flag is
        // forced to "0", and the invoice goes to ExpressDeliveryActivity with flag "1".
        if (e.index == 0) {
            invoiceInfo.addr = e.expressAddr;
            invoiceInfo.medicalInsuranceFlag = "0";
            ActivityNavigator.startActivity(ExpressDeliveryActivity.class, invoiceInfo, "1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        // Result code 1 carries the chosen GetPackageListRes.PackageObj and asks before merging,
        // and code 2 opens new address selection; other codes reach only the base class.
        if(requestCode == 1242) {
            if(resultCode == 1) { //返回选择信息，合并快递
                final GetPackageListRes.PackageObj packageObj = (GetPackageListRes.PackageObj)data;
                final AlertDialog.Builder builder = new AlertDialog.Builder(self);
                builder.setMessage("是否与此快递合并？快递信息：\r\n" +
                        "姓名:"+packageObj.shippingName+"\r\n地址:"+packageObj.shippingAddress);

                builder.setPositiveButton("合并", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mergeRequest == null) {
                            mergeRequest = new MergePackageRequest(PrescriptionDetailsActivity.this);
                        }

                        // The merge links this invoice, by admRowid and invNo, to the chosen
                        // package id.
                        MergePackageListReq params = mergeRequest.getReq();
                        params.expid = packageObj.id;
                        params.identificationNumberList = invoiceInfo.admRowid;
                        params.invoiceNo = invoiceInfo.invNo;
                        mergeRequest.setOnResultListener(new MergePackageRequest.MergePackageListener() {
                            @Override
                            public void onSuccess(Object data) {
                                dismissLoadingDialog();
                                GetPackageListRes res = (GetPackageListRes)data;
                                // On code 0 the detail list is reloaded with the same parameters;
                                // the server message is toasted whether or not the merge
                                // succeeded.
                                if(res.code == 0){
                                    onLoadingRetry();
                                }
                                ToastUtil2.showToast(res.msg);
                            }

                            @Override
                            public void onFailed(String e) {
                                dismissLoadingDialog();
                                ToastUtil2.showToast(e);

                            }
                        });
                        // Here the dialog is shown before the request, unlike the package list
                        // flow; both listeners dismiss it.
                        showLoadingDialog();
                        mergeRequest.request();
                    }
                });
                builder.setNegativeButton("否",null);
                builder.show();

            }else if(resultCode == 2) { //新地址
                ActivityNavigator.startActivity(AddrOptionActivity.class,invoiceInfo);
            }
        }
        super.onResult(requestCode, resultCode, data);
    }



}

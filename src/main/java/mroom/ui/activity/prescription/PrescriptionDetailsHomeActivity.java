/*
 * Shows one unpaid medical-insurance visit read from the "bean" extra: a list header with the
 * insurance name, total and visit date, then one row per unpaid detail, and tapping a row opens
 * PrescriptionProjectPayActivity. The home-settlement button appears only while the visit has no
 * expid. It fetches the patient's existing packages. A non-empty list opens PackagePopup, and an
 * empty list goes straight to address selection. The popup answers through onResult, either
 * confirming a merge through MergePackageRequest or starting address selection. The chosen address
 * returns as an ExpressAddressParams event that opens ExpressDeliveryActivity. The header, buttons
 * and rows are all built from unpaidInfo, so it is read before any of them.
 */
package mroom.ui.activity.prescription;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import com.library.baseui.util.text.ColorTextUtils;

import lorrizo.ui.activity.address.AddrOptionActivity;
import lorrizo.ui.params.ExpressAddressParams;

import mroom.R;
import mroom.net.express.MergePackageRequest;
import mroom.net.express.PackageListRequest;
import mroom.net.req.drug_person.MergePackageListReq;
import mroom.net.res.drug_person.GetPackageListRes;
import mroom.net.res.prescription.InvoiceDetailInfo;
import mroom.net.res.prescription.InvoiceInfo;
import mroom.net.res.prescription.InvoiceUnpaidInfo;
import mroom.net.res.prescription.UnpaidDetailInfo;
import mroom.net.res.prescription.UnpaidDrug;
import mroom.ui.activity.express.ExpressDeliveryActivity;
import mroom.ui.invoice.InvoiceDetailAdapter;
import mroom.ui.event.IndexMessageEvent;
import mroom.ui.popup.PackagePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionDetailsHomeActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    TextView examineTv;
    TextView hosTv;
    TextView homeTv;
    TextView payTv;

    ListView listView;

    private InvoiceDetailAdapter adapter;

    private InvoiceUnpaidInfo unpaidInfo;//未结算数据

    /**
     * Created on the first home-settlement tap and reused. A successful merge calls request() on
     * it again, which relies on merging being reachable only after that first tap has created it.
     */
    private PackageListRequest packageListRequest;
    private MergePackageRequest mergeRequest;
    /**
     * Built on the first non-empty package list and reused. Because this activity is its back
     * listener, the user's choice comes back through onResult.
     */
    private PackagePopup packagePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_prescription_details, true);
        setBarTextOnly(1, "处方检查");
        showBackIcon();
        applyDarkStyle();

        examineTv = (TextView) findViewById(R.id.prescription_examine_tv);
        hosTv = (TextView) findViewById(R.id.prescription_hos_tv);
        homeTv = (TextView) findViewById(R.id.prescription_home_tv);
        payTv = (TextView) findViewById(R.id.prescription_pay_tv);
        listView = (ListView) findViewById(R.id.lv);
        findViewById(R.id.prescription_pay_tv).setOnClickListener(this);

        // Must be read before initHeaderView, updatePayButtons and loadInvoiceList, which all
        // dereference it.
        unpaidInfo = (InvoiceUnpaidInfo) readSerializableExtra("bean");

        // The header is added before setAdapter below, an order that older ListView versions
        // require for addHeaderView. It also shifts every row position by one, which onItemClick
        // undoes.
        initHeaderView();

        updatePayButtons();

        adapter = new InvoiceDetailAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadInvoiceList();

        // Registered last, so neither onBack subscriber can run before the views and unpaidInfo
        // are set. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.prescription_home_tv) {
            if (packageListRequest == null) {
                packageListRequest = new PackageListRequest(this);
            }
            // The patient id is written on every tap because the same request object is reused
            // across taps.
            packageListRequest.getReq().patId = app.getUserPat().id;

            // The listener is replaced on each tap. The re-request after a merge also lands here,
            // so a refreshed list reopens the popup, or the address screen if the list is now
            // empty.
            packageListRequest.setOnResultListener(new PackageListRequest.PackageListListener() {
                @Override
                public void onSuccess(Object response) {
                    dismissLoadingDialog();
                    GetPackageListRes res = (GetPackageListRes) response;
                    if (res.code == 0) {
                        ArrayList<GetPackageListRes.PackageObj> list = res.list;
                        // A null or empty list leaves nothing to merge into, so the user goes
                        // directly to choosing an address for a new shipment, with unpaidInfo
                        // passed along.
                        if (list != null && list.size() > 0) {
                            if (packagePopup == null) {
                                packagePopup = new PackagePopup(self);
                                packagePopup.setOnPopupBackListener(PrescriptionDetailsHomeActivity.this);
                            }
                            packagePopup.setPackages(res.list);
                            packagePopup.showLocation(Gravity.BOTTOM);
                        } else {
                            ActivityNavigator.startActivity(AddrOptionActivity.class, unpaidInfo);
                        }
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailed(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });

            packageListRequest.request();

            // The loading dialog is shown after request() is issued, and both callbacks dismiss
            // it.
            showLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header added in initHeaderView, so adapter items sit at position -
        // 1.
        if (position == 0)
            return;
        // With the header at position 0, a position equal to adapter.getCount() is the final row,
        // the one loadInvoiceList tags with type 3. Tapping it opens nothing.
        if (adapter.getCount() == position)//最后一行
            return;

        // index points back into unpaidInfo.unpaidDetailInfos as set in loadInvoiceList. For
        // example, tapping position 2 reads adapter item 1, whose index is 1.
        int index = adapter.getItem(position - 1).index;
        if (index<0)
            return;

        // The detail gets the visit's department, its doctor and the first drug's name before it
        // is passed on, because PrescriptionProjectPayActivity shows those three fields. With no
        // drugs, projectName keeps its existing value.
        UnpaidDetailInfo detailInfo = unpaidInfo.unpaidDetailInfos.get(index);
        detailInfo.deptName = unpaidInfo.admLoc;
        detailInfo.docName = unpaidInfo.admDoctor;
        List<UnpaidDrug> itemInfos = detailInfo.list;
        if (itemInfos != null && itemInfos.size() > 0) {
            UnpaidDrug itemInfo = itemInfos.get(0);
            detailInfo.projectName = itemInfo.itemName;
        }

        ActivityNavigator.startActivity(PrescriptionProjectPayActivity.class, detailInfo);
    }

    /** 列表头部 */
    private void initHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.item_prescription_details_head, null);
        // Hides the order-only parts of the shared header layout: the code icon and text, and the
        // bill, discount and paid-price rows.
        header.findViewById(R.id.order_code_iv).setVisibility(View.GONE);
        header.findViewById(R.id.order_code_tv).setVisibility(View.GONE);
        header.findViewById(R.id.order_bill_ll).setVisibility(View.GONE);
        header.findViewById(R.id.order_discount_ll).setVisibility(View.GONE);
        header.findViewById(R.id.order_pay_price_ll).setVisibility(View.GONE);

        TextView state = (TextView) header.findViewById(R.id.order_state_tv);
        TextView projectName = (TextView) header.findViewById(R.id.order_project_name_tv);
        TextView projectPrice = (TextView) header.findViewById(R.id.order_project_price_tv);
        TextView priceMan = (TextView) header.findViewById(R.id.order_price_man_tv);
        TextView time = (TextView) header.findViewById(R.id.order_time_tv);
        TextView remark = (TextView) header.findViewById(R.id.order_remark_tv);

        projectName.setText(unpaidInfo.insuName);
        projectPrice.setText(ColorTextUtils.formatPrice(unpaidInfo.amtSum));
        time.setText(unpaidInfo.admDate);

        // Price-man, remark and state are blanked and their rows hidden, leaving only the name,
        // total and date visible.
        priceMan.setText("");
        remark.setText("");
        state.setVisibility(View.GONE);
        header.findViewById(R.id.order_remark_ll).setVisibility(View.GONE);
        header.findViewById(R.id.order_price_man_ll).setVisibility(View.GONE);

        listView.addHeaderView(header);
    }

    /** 按钮可见状态 */
    private void updatePayButtons() {
        // All four buttons start hidden, and only homeTv can be made visible again below.
        examineTv.setVisibility(View.GONE);
        hosTv.setVisibility(View.GONE);
        homeTv.setVisibility(View.GONE);
        payTv.setVisibility(View.GONE);

        homeTv.setOnClickListener(this);

        String expid = unpaidInfo.expid;
        // With a null or empty expid the home-settlement button is shown; any non-empty expid
        // keeps it hidden.
        if (TextUtils.isEmpty(expid)) {
            homeTv.setText("医保上门结算");
            homeTv.setVisibility(View.VISIBLE);
        } else {
            homeTv.setVisibility(View.GONE);
        }
    }

    /** 设置数据 */
    private void loadInvoiceList() {
        List<UnpaidDetailInfo> list = unpaidInfo.unpaidDetailInfos;
        // Null or empty details leave the adapter empty and only clear the loading state.
        if (list == null || list.size() == 0) {
            clearLoading();
            return;
        }
        List<InvoiceDetailInfo> detailInfos = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // This local shadows the field: inside the loop, unpaidInfo is the current detail, not
            // the whole visit.
            UnpaidDetailInfo unpaidInfo = list.get(i);
            InvoiceDetailInfo item = new InvoiceDetailInfo();
            // Only the final item gets type 3. For example, with three details the items get index
            // 0, 1 and 2, and item 2 is type 3.
            if (i + 1 == size) {
                item.type = 3;
            }
            item.itemCateDesc = unpaidInfo.itemName;
            item.fee = unpaidInfo.itemAmount;
            item.index = i;
            detailInfos.add(item);
        }
        adapter.setItems(detailInfos);

        clearLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexMessageEvent event) {
        // Events aimed at other screens are ignored. Index 1 hides the whole button bar.
        if (!event.isTarget(getClass().getName()))
            return;
        switch (event.index) {
            case 1:
                findViewById(R.id.btns_ll).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExpressAddressParams params) {
        if (!params.isTarget(getClass().getName()))
            return;
        // Only index 0 with a loaded visit starts delivery. The InvoiceInfo carries the chosen
        // address, the patient, the admission row id and insurance flag "1".
        if (params.index == 0&&unpaidInfo!=null) {
            InvoiceInfo bean = new InvoiceInfo();
            bean.addr = params.expressAddr;
            bean.pat = unpaidInfo.pat;
            bean.admRowid = unpaidInfo.admRowid;
            bean.medicalInsuranceFlag = "1";
            ActivityNavigator.startActivity(ExpressDeliveryActivity.class, bean, "1");
        }
    }

    @Override
    public void onResult(int requestId, int tag, Object obj) {
        switch (requestId) {
            // Under request id 0x4da, tag 1 carries a GetPackageListRes.PackageObj to merge into,
            // and tag 2 starts a new shipment from address selection.
            case 0x4da:
                if (tag == 1) {//合并快递
                    GetPackageListRes.PackageObj packageObj = (GetPackageListRes.PackageObj) obj;
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    // The confirmation shows the package's shipping name and address. The negative
                    // button only closes the dialog.
                    builder.setMessage("是否与此快递合并？快递信息：\r\n姓名:" + packageObj.shippingName
                            + "\r\n地址:" + packageObj.shippingAddress);
                    builder.setPositiveButton("合并", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (mergeRequest == null) {
                                mergeRequest = new MergePackageRequest(PrescriptionDetailsHomeActivity.this);
                            }

                            MergePackageListReq mergePackageListReq = mergeRequest.getReq();
                            // The merge attaches this visit's admRowid to the chosen package id,
                            // with an empty invoice number.
                            mergePackageListReq.expid = packageObj.id;
                            mergePackageListReq.identificationNumberList = unpaidInfo.admRowid;
                            mergePackageListReq.invoiceNo = "";

                            mergeRequest.setOnResultListener(new MergePackageRequest.MergePackageListener() {
                                @Override
                                public void onSuccess(Object response) {
                                    dismissLoadingDialog();
                                    GetPackageListRes res = (GetPackageListRes) response;
                                    // On success the package list is fetched again, and its
                                    // listener shows the updated packages. The reply message is
                                    // toasted in both cases.
                                    if (res.code == 0) {
                                        packageListRequest.request();
                                    }
                                    ToastUtil2.showToast(res.msg);
                                }

                                @Override
                                public void onFailed(String error) {
                                    dismissLoadingDialog();
                                    ToastUtil2.showToast(error);
                                }
                            });

                            showLoading();
                            mergeRequest.request();
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else if (tag == 2) {//创建新快递
                    ActivityNavigator.startActivity(AddrOptionActivity.class, unpaidInfo);
                }
                break;
        }
        // super.onResult runs for every request id, after the local handling.
        super.onResult(requestId, tag, obj);
    }
}

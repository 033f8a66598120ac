/*
 * Shows an unpaid prescription passed in as the "bean" extra and builds its rows locally from
 * unpaidDetailInfos, with no network request. Each UnpaidDetailInfo becomes an InvoiceDetailInfo
 * row that remembers its source index, so a tap can find the original item and open
 * PrescriptionProjectPayActivity. The pay button builds RecipePayParams from the patient and
 * amounts and opens RecipePayActivity. An IndexMessageEvent with index 1 addressed to this class
 * hides the button bar; EventBus is registered in onCreate and unregistered in onDestroy.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;

import mroom.R;
import mroom.net.res.prescription.InvoiceDetailInfo;
import mroom.net.res.prescription.InvoiceUnpaidInfo;
import mroom.net.res.prescription.UnpaidDetailInfo;
import mroom.net.res.prescription.UnpaidDrug;
import mroom.ui.activity.pay.RecipePayActivity;
import mroom.ui.invoice.InvoiceDetailAdapter;
import mroom.ui.event.IndexMessageEvent;
import mroom.ui.patient.RecipePayParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 处方详情页面
 */

public class PrescriptionDetailsAwaitActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {


    TextView examineTextView;
    TextView hospitalTextView;
    TextView homeTextView;
    TextView payTextView;
    ListView listView;

    private InvoiceDetailAdapter adapter;
    private InvoiceUnpaidInfo unpaidInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_prescription_details, true);

        setBarTextOnly(1, "处方检查");
        showBackIcon();
        applyDarkStyle();

        examineTextView = findViewById(R.id.prescription_examine_tv);
        hospitalTextView = findViewById(R.id.prescription_hos_tv);
        homeTextView = findViewById(R.id.prescription_home_tv);
        payTextView = findViewById(R.id.prescription_pay_tv);


        listView = findViewById(R.id.lv);

        findViewById(R.id.prescription_pay_tv).setOnClickListener(this);

        // Must be read before addHeader and fillDetails, which both use it.
        unpaidInfo = (InvoiceUnpaidInfo) readSerializableExtra("bean");

        addHeader();
        hideActionButtons();


        // setAdapter comes after addHeader, so the header is already attached.
        adapter = new InvoiceDetailAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        fillDetails();

        EventBus.getDefault().register(this);

    }


    /**
     * 头部
     */
    private void addHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_prescription_details_head, null);
        listView.addHeaderView(view);

        // Hides the barcode, bill, discount and paid-amount rows that the paid-invoice screen
        // fills.
        view.findViewById(R.id.order_code_iv).setVisibility(View.GONE);
        view.findViewById(R.id.order_code_tv).setVisibility(View.GONE);
        view.findViewById(R.id.order_bill_ll).setVisibility(View.GONE);
        view.findViewById(R.id.order_discount_ll).setVisibility(View.GONE);
        view.findViewById(R.id.order_pay_price_ll).setVisibility(View.GONE);

        TextView stateTextView = view.findViewById(R.id.order_state_tv);
        TextView projectNameTextView = view.findViewById(R.id.order_project_name_tv);
        TextView projectPriceTextView = view.findViewById(R.id.order_project_price_tv);


        TextView priceManTextView = view.findViewById(R.id.order_price_man_tv);
        TextView timeTextView = view.findViewById(R.id.order_time_tv);
        TextView remarkTextView = view.findViewById(R.id.order_remark_tv);



        projectNameTextView.setText(unpaidInfo.insuName);
        projectPriceTextView.setText(ColorTextUtils.formatPrice(unpaidInfo.amtSum));
        timeTextView.setText(unpaidInfo.admDate);
        priceManTextView.setText("");
        remarkTextView.setText("");
        stateTextView.setVisibility(View.GONE);
        view.findViewById(R.id.order_remark_ll).setVisibility(View.GONE);
        view.findViewById(R.id.order_price_man_ll).setVisibility(View.GONE);

    }

    /** 隐藏操作按钮 */
    private void hideActionButtons() {
        // Pay is the only button left untouched and the only one given a click listener, so it is
        // the one action this screen offers.
        examineTextView.setVisibility(View.GONE);
        hospitalTextView.setVisibility(View.GONE);
        homeTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onBarClick(int resId) {
        if (resId == R.id.prescription_pay_tv) {

            IllPatRes pat = unpaidInfo.pat;
            RecipePayParams params = new RecipePayParams();
            // Patient identity and card number come from unpaidInfo.pat, which must be non-null;
            // admRowid and amtSum come from the prescription itself.
            params.idCard = pat.commpatIdcard;
            params.patName = pat.commpatName;
            params.patId = pat.patId;
            params.commpatId = pat.id;
            params.admRowid = unpaidInfo.admRowid;
            params.amount = unpaidInfo.amtSum;
            params.optionKh = pat.getOptionKh();
            ActivityNavigator.startActivity(RecipePayActivity.class, params);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the header view.
        if (position == 0) {
            return;
        }
        // With three rows, list position 3 maps to the last row and is ignored, while position 1
        // opens item 0.
        if (adapter.getCount() == position) {
            return;
        }
        InvoiceDetailInfo item = adapter.getItem(position - 1);

        int index = item.index;

        // A negative index means the row has no source item, so the tap is ignored.
        if (index < 0) {
            return;
        }

        // The stored entry is changed in place: department and doctor come from the prescription,
        // and the project name becomes the first drug's name when there is one.
        UnpaidDetailInfo data = unpaidInfo.unpaidDetailInfos.get(index);
        data.deptName = unpaidInfo.admLoc;
        data.docName = unpaidInfo.admDoctor;
        List<UnpaidDrug> drugs = data.list;
        if (drugs != null && drugs.size() > 0) {
            data.projectName = drugs.get(0).itemName;
        }


        ActivityNavigator.startActivity(PrescriptionProjectPayActivity.class, data);
    }

    /**
     * 生成详情数据
     */
    private void fillDetails() {
        List<UnpaidDetailInfo> infos = unpaidInfo.unpaidDetailInfos;

        // Null or empty details leave the adapter without items and only end the loading state.
        if (infos == null || infos.size() == 0) {
            hideLoading();
            return;
        }

        List<InvoiceDetailInfo> detailInfos = new ArrayList<>();
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            UnpaidDetailInfo unpaidDetail = infos.get(i);
            InvoiceDetailInfo detailInfo = new InvoiceDetailInfo();
            // Only the last row gets type 3; the others keep the default type.
            if (i + 1 == size) {
                detailInfo.type = 3;
            }

            detailInfo.itemCateDesc = unpaidDetail.itemName;
            detailInfo.fee = unpaidDetail.itemAmount;
            // The source position lets onItemClick map the tapped row back into unpaidDetailInfos.
            detailInfo.index = i;
            detailInfos.add(detailInfo);
        }

        adapter.setItems(detailInfos);
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IndexMessageEvent e) {
        if (!e.isTarget(getClass().getName())) {
            return;
        }
        // Index 1 hides the button bar, removing the pay action.
        if (e.index == 1) {
            findViewById(R.id.btns_ll).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, the reverse of the other screen's order.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

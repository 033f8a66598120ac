/*
 * Lists a patient's unpaid clinic items, lets the user tick them, and passes the chosen item ids
 * and total to HosPayExamineActivity. onContentReady starts onLoadingRetry, which fills and sends
 * an UnpaidRequest. handleResult puts the returned list into a fresh ProjectPayAdapter. The
 * adapter reports each selection change back through PayCallback.update, which keeps the total
 * field and the footer in step. onClick reads that stored total when it builds the payment bean.
 */
package mhos.ui.page.examine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.pay.UnpaidRequest;
import mhos.net.res.paydata.ProjectPayRes;
import mhos.ui.activity.pay.HosPayExamineActivity;
import mhos.ui.bean.ExaminePayBean;
import mhos.ui.pages.pay.PayCallback;
import mhos.ui.payment.ProjectPayAdapter;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base2.BaseLoadingPage;

import com.library.baseui.util.text.ColorTextUtils;
import modulebase.net.manager.ApiCallback;

/**
 * 诊间支付：待支付项目，勾选后去支付（HosPayExamineActivity）
 */
public class ExamineUnpaidPage extends BaseLoadingPage implements PayCallback, View.OnClickListener {

    private IllPatRes patRes;
    private String hosId;
    private String source;
    /**
     * Created on the first load and reused on retries; its parameters are refilled before every
     * send, so a retry uses the current patient and hospital values.
     */
    private UnpaidRequest request;
    private ProjectPayAdapter adapter;
    private TextView totalTv, selectAllTv;
    /**
     * Last total reported through update. It is sent as payAmount, so it is only correct while the
     * adapter keeps calling update after each selection change.
     */
    private double total;

    public ExamineUnpaidPage(Context context, IllPatRes patRes, String hosId, String source) {
        super(context, true);
        this.patRes = patRes;
        this.hosId = hosId;
        this.source = source;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_examine_unpaid);
        ListView listView = (ListView) findViewById(R.id.lv);
        totalTv = (TextView) findViewById(R.id.pay_total_tv);
        selectAllTv = (TextView) findViewById(R.id.pay_all_tv);
        selectAllTv.setOnClickListener(this);
        findViewById(R.id.pay_submit_tv).setOnClickListener(this);
        // The adapter gets this page as its PayCallback, which is how the footer learns about
        // ticks.
        adapter = new ProjectPayAdapter(this, source);
        listView.setAdapter(adapter);
    }

    @Override
    public void onContentReady() {
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        if (request == null) {
            request = new UnpaidRequest(this);
        }
        request.setUnpaidParams(hosId, patRes.patId, patRes.id, patRes.getOptionKh());
        request.doRequest();
    }

    @Override
    public void handleResult(int taskId, Object data, String errMsg, String errCode) {
        if (taskId == ApiCallback.WHAT_SUCCEED) {
            List<ProjectPayRes> list = data == null ? new ArrayList<ProjectPayRes>() : (List<ProjectPayRes>) data;
            // Each successful load replaces the adapter, so no selection from an earlier load
            // carries over.
            adapter = new ProjectPayAdapter(this, source);
            ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
            adapter.setData(list);
            // Resets the stored total, the footer and the select-all state to match the fresh
            // adapter, which has nothing ticked yet.
            update(0, false, false);
            // Null data was turned into an empty list above, so it also ends in the empty message.
            if (adapter.getCount() == 0) {
                showEmpty(true, "暂无待支付项目", true);
            } else {
                hideLoading();
            }
        } else {
            loadingFailed();
        }
        // The base handler runs after this page has set its own state, on success and on failure
        // alike.
        super.handleResult(taskId, data, errMsg, errCode);
    }

    @Override
    public void update(double total, boolean allSelected, boolean allFixed) {
        this.total = total;
        totalTv.setText("合计：" + ColorTextUtils.formatPrice(total));
        selectAllTv.setSelected(allSelected);
    }

    @Override
    public void onClick(View v) {
        // Only select-all and submit get this listener, so any other click here is the submit
        // button.
        if (v.getId() == R.id.pay_all_tv) {
            adapter.toggleSelectAll();
            return;
        }
        // A null or empty id string means nothing is ticked. The user sees a toast and the page
        // does not navigate.
        String ids = adapter.getIdentificationNumbers();
        if (TextUtils.isEmpty(ids)) {
            ToastUtil2.showToast("请选择需要支付的项目");
            return;
        }
        ExaminePayBean bean = new ExaminePayBean();
        bean.hosId = hosId;
        bean.patId = patRes.patId;
        bean.patName = patRes.commpatName;
        bean.patIdCard = patRes.commpatIdcard;
        bean.itemIds = ids;
        bean.payAmount = total;
        ActivityNavigator.startActivity(HosPayExamineActivity.class, bean);
    }
}

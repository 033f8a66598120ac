/*
 * One tab of the report list. It loads either examination or lab reports for a patient, hospital
 * and period, shows them in one list, and opens the matching detail screen on tap. onContentReady
 * starts onLoadingRetry, which picks the request by checkType. handleResult fills ReportAdapter
 * with whatever objects come back. Both buildView and onItemClick branch on the runtime class of
 * each item, so the two result types share one adapter.
 */
package mhos.ui.pager.check;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.check.CheckReportRequest;
import mhos.net.check.TestReportRequest;
import mhos.net.res.check.CheckReportResult;
import mhos.net.res.check.TestReportResult;
import mhos.ui.activity.check.CheckExamineDetailActivity;
import mhos.ui.activity.check.CheckVerifyDetailActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.net.manager.ApiCallback;

/**
 * 报告单列表的一页：checkType "1" 检查报告（TestReportRequest），"2" 检验报告（CheckReportRequest）；
 * periodIndex 0 一周内、1 一个月内、2 近三个月
 */
public class ChecksPageItem extends BaseLoadingPage implements AdapterView.OnItemClickListener {

    /**
     * "1" selects TestReportRequest; any other value, not only "2", selects CheckReportRequest.
     */
    private String checkType;
    /**
     * Passed unchanged to whichever request is sent.
     */
    private int periodIndex;
    private IllPatRes patient;
    private String hosId;
    private String hosName;
    /**
     * Each request is built on first use and then reused; only the one that matches checkType is
     * ever created.
     */
    private TestReportRequest examineRequest;
    private CheckReportRequest verifyRequest;
    private ReportAdapter adapter;

    public ChecksPageItem(Context context, String checkType, int periodIndex, IllPatRes patient, String hosId, String hosName) {
        super(context, true);
        this.checkType = checkType;
        this.periodIndex = periodIndex;
        this.patient = patient;
        this.hosId = hosId;
        this.hosName = hosName;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_list);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = new ReportAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onContentReady() {
        onLoadingRetry();
    }

    private boolean isExamine() {
        return "1".equals(checkType);
    }

    @Override
    public void onLoadingRetry() {
        // A null patient sends null card, id card and patient id instead of failing here.
        String card = patient == null ? null : patient.getOptionKh();
        String idcard = patient == null ? null : patient.commpatIdcard;
        if (isExamine()) {
            if (examineRequest == null) {
                examineRequest = new TestReportRequest(this);
            }
            // The fifth parameter is always null from this page.
            examineRequest.fillParams(patient == null ? null : patient.id, idcard, hosId, periodIndex, null, card);
            examineRequest.doRequest();
        } else {
            if (verifyRequest == null) {
                verifyRequest = new CheckReportRequest(this);
            }
            verifyRequest.fillParams(idcard, hosId, periodIndex, card);
            verifyRequest.doRequest();
        }
    }

    @Override
    public void handleResult(int taskId, Object data, String errMsg, String errCode) {
        switch (taskId) {
            case ApiCallback.WHAT_SUCCEED:
            // Task id 706 is handled exactly like success, so its data is also read as the report
            // list.
            case 706:
                // Null data becomes an empty list, which leads to the empty message rather than a
                // NullPointerException.
                List<Object> list = data == null ? new ArrayList<Object>() : (List<Object>) data;
                adapter.setItems(list);
                if (list.size() == 0) {
                    showEmpty(true, "暂无报告单", true);
                } else {
                    hideLoading();
                }
                break;
            default:
                loadingFailed();
                break;
        }
        super.handleResult(taskId, data, errMsg, errCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // Examination results open with hosName, lab results with hosId, and a row of any other
        // type does nothing.
        if (item instanceof TestReportResult) {
            ActivityNavigator.startActivity(CheckExamineDetailActivity.class, (TestReportResult) item, hosName);
        } else if (item instanceof CheckReportResult) {
            ActivityNavigator.startActivity(CheckVerifyDetailActivity.class, (CheckReportResult) item, hosId);
        }
    }

    /**
     * Items are held as Object; the else branch in buildView casts to CheckReportResult, so every
     * item must be one of the two result classes.
     */
    class ReportAdapter extends BaseListAdapter<Object> {
        @Override
        protected View buildView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, and all three texts are set on every call so no stale text
            // from an earlier row stays visible.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hos_item_report, parent, false);
            }
            TextView nameTv = (TextView) view.findViewById(R.id.report_name_tv);
            TextView infoTv = (TextView) view.findViewById(R.id.report_info_tv);
            TextView timeTv = (TextView) view.findViewById(R.id.report_time_tv);
            Object item = items.get(position);
            if (item instanceof TestReportResult) {
                TestReportResult res = (TestReportResult) item;
                nameTv.setText(res.inspectitemname);
                // A null type shows as an empty line rather than the text "null".
                infoTv.setText(res.inspecttype == null ? "" : res.inspecttype);
                timeTv.setText("送检时间：" + res.getSjdate());
            } else {
                CheckReportResult res = (CheckReportResult) item;
                nameTv.setText(res.assayitemname);
                infoTv.setText(res.getDeptname());
                timeTv.setText("检验日期：" + res.getCheckdate());
            }
            return view;
        }
    }
}

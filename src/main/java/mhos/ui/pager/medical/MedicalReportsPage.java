/*
 * Lists a patient's medical exam reports through MedicalRequest and opens MedicalDetailsActivity
 * with the tapped MedicalRes. onLoadingRetry decides which query the reused request sends, and
 * ReportsAdapter draws each report as its code, diagnosis and archive date.
 */
package mhos.ui.pager.medical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mhos.R;
import mhos.net.medical.MedicalRequest;
import mhos.net.res.medical.MedicalRes;
import mhos.ui.activity.medical.MedicalDetailsActivity;
import mhos.ui.page.ListLoadPage;
import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.IllPatRes;

/**
 * 就诊人的体检报告列表：index 0 近一年，1 近三年；按就诊人的手机号和身份证查询
 */
public class MedicalReportsPage extends ListLoadPage<MedicalRes> implements AdapterView.OnItemClickListener {

    private IllPatRes patient;
    private int index;
    private MedicalRequest request;

    public MedicalReportsPage(Context context, IllPatRes patient, String hosId, String hosName,
                              int index) {
        super(context, "暂无体检报告");
        this.patient = patient;
        this.index = index;
    }

    @Override
    protected BaseListAdapter<MedicalRes> newAdapter() {
        return new ReportsAdapter();
    }

    @Override
    public void onLoadingRetry() {
        // Created on the first load and reused on retries.
        if (request == null) {
            request = new MedicalRequest(this);
        }
        // A null patient sends null phone and id card.
        String phone = patient == null ? null : patient.commpatMobile;
        String idcard = patient == null ? null : patient.commpatIdcard;
        // Index 0 uses queryByPhone; any other value uses queryByPhoneWithPast.
        if (index == 0) {
            request.queryByPhone(phone, idcard);
        } else {
            request.queryByPhoneWithPast(phone, idcard);
        }
        request.doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The MedicalRes at the tapped position is passed as it is.
        ActivityNavigator.startActivity(MedicalDetailsActivity.class, adapter.getItem(position));
    }

    class ReportsAdapter extends BaseListAdapter<MedicalRes> {
        @Override
        protected View buildView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hos_item_report, parent, false);
            }
            MedicalRes res = items.get(position);
            ((TextView) view.findViewById(R.id.report_name_tv)).setText("体检编号：" + res.medicalexaminationcode);
            ((TextView) view.findViewById(R.id.report_info_tv)).setText(res.diagnosis == null ? "" : res.diagnosis);
            ((TextView) view.findViewById(R.id.report_time_tv)).setText("报告日期：" + (res.archivedate == null ? "" : res.archivedate));
            return view;
        }
    }
}

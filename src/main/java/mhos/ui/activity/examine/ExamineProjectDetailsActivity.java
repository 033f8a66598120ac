/*
 * Shows the payment details of one examination project: department, doctor, formatted total cost
 * and the itemized cost list. When the ProjectPayInfoRes bean already carries a PayInfo, the views
 * are filled straight from it. Otherwise PayDetailsRequest fetches one, and handleServerMessage
 * fills the same views from the response.
 */
package mhos.ui.activity.examine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.util.number.NumberUtil;

import mhos.R;
import mhos.net.pay.PayDetailsRequest;
import mhos.net.res.paydata.PayInfo;
import mhos.net.res.paydata.ProjectPayInfoRes;
import mhos.ui.payment.CostListAdapter;

import modulebase.ui.base.TitleBarActivity;
import com.library.baseui.util.text.ColorTextUtils;
import modulebase.net.manager.ApiCallback;

/**
 * 检查项目支付详情
 */

public class ExamineProjectDetailsActivity extends TitleBarActivity {

    TextView deptNameText,deptDocNameText,chargeText,chargeHintText;
    ListView listView;
    private CostListAdapter adapter;
    private PayDetailsRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_examine_project_details);
        applyDarkStyle();
        showBackIcon();
        deptNameText = (TextView) findViewById(R.id.dept_name_tv);
        deptDocNameText = (TextView) findViewById(R.id.dept_doc_name_tv);
        chargeHintText = (TextView) findViewById(R.id.dept_charge_hint_tv);
        chargeText = (TextView) findViewById(R.id.dept_charge_tv);
        listView = (ListView) findViewById(R.id.lv);

        // The bean extra must be present, because its projecttype, identificationnumber,
        // medicalprescription and payInfo are read without a null check.
        ProjectPayInfoRes obj = (ProjectPayInfoRes) readSerializableExtra("bean");
        String hosid = readStringExtra("arg0");
        setBarTextOnly(1, obj.projecttype);
        // The project type serves as both the screen title and the charge label.
        chargeHintText.setText(obj.projecttype);

        adapter = new CostListAdapter();
        listView.setAdapter(adapter);

        // The request is only prepared here. It is sent below when the bean carries no payInfo.
        presenter = new PayDetailsRequest(this);
        // Parameters are set before the payInfo check, so onLoadingRetry can resend the request on
        // either path.
        presenter.setPayDetailsParams(hosid,obj.identificationnumber,obj.medicalprescription);

        PayInfo payInfo = obj.payInfo;
        if(payInfo==null){
            presenter.doRequest();
            return;
        }
        // This block matches the success branch of handleServerMessage, so any change to how
        // PayInfo is shown must be made in both places.
        deptNameText.setText(payInfo.deptname);
        deptDocNameText.setText(payInfo.docname);
        chargeText.setText(ColorTextUtils.formatPrice(payInfo.totalcost));
        adapter.setItems(payInfo.list);
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleServerMessage(int requestCode, Object response, String msg, String tag) {
        switch (requestCode) {
            case ApiCallback.WHAT_SUCCEED:
                // A successful response is cast to PayInfo. Any other code shows the failed state
                // and leaves the views as they were.
                PayInfo payInfo = (PayInfo) response;
                deptNameText.setText(payInfo.deptname);
                deptDocNameText.setText(payInfo.docname);
                chargeText.setText(ColorTextUtils.formatPrice(payInfo.totalcost));
                adapter.setItems(payInfo.list);
                clearLoading();
                break;
            default:
                loadingFailed();
                break;
        }
        super.handleServerMessage(requestCode, response, msg, tag);
    }
}

/*
 * Shows a service's name, price, synopsis and details, taken either from a ContractServeDocVo in
 * the "bean" extra or from a ContractServeFlowVo fetched by id. When the extra is present the
 * details are filled in at once with no request; otherwise the "arg0" id is sent through
 * ServeFlowInfoTask and the reply is shown by showFlowDetail. Both paths also set the title bar to
 * the service name.
 */
package lorletor.ui.activity.service;

import android.os.Bundle;
import android.widget.TextView;

import lorletor.R;
import lorletor.net.service.ServeFlowInfoTask;
import lorletor.net.res.service.ContractServeDocVo;
import lorletor.net.res.service.ContractServeFlowVo;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

/**
 * des:服务的介绍
 */
public class MServiceServicePresentationActivity extends TitleBarActivity {

    private TextView serviceNameTv, servicePriceTv, serviceResumeTv, serviceDetailTv;
    private ContractServeDocVo serveDoc;
    private ServeFlowInfoTask flowRequest;
    private String serveFlowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mservice_activity_service_presentation, true);
        showBackIcon();
        setBarTextOnly(1, "服务详情");
        applyDarkStyle();
        // With a "bean" extra the detail is shown directly and no request is made. flowRequest is
        // created only in the else branch.
        if (readSerializableExtra("bean") != null) {
            serveDoc = (ContractServeDocVo) readSerializableExtra("bean");
            showDocDetail(serveDoc);
        } else {
            serveFlowId = readStringExtra("arg0");
            // flowRequest is created only on this path, and onLoadingRetry dereferences it.
            flowRequest = new ServeFlowInfoTask(this);
            flowRequest.setServeFlowId(serveFlowId);
            onLoadingRetry();

        }
    }

    /**
     * The text views are assigned only in onViewReady, so this method depends on that having run
     * first; a null doc shows the empty state instead.
     */
    private void showDocDetail(ContractServeDocVo doc) {
        hideLoading();
        if (doc == null) {
            showEmpty(true, false);
            return;
        }

        setBarTextOnly(1, doc.serveName);
        serviceNameTv.setText(doc.serveName);
        servicePriceTv.setText(doc.getPrice());
        serviceResumeTv.setText(doc.serveSynopsis);
        serviceDetailTv.setText(doc.serveDetails);
    }

    private void showFlowDetail(ContractServeFlowVo flow) {
        hideLoading();
        if (flow == null) {
            showEmpty(true, true);
            return;
        }

        setBarTextOnly(1, flow.serveName);
        serviceNameTv.setText(flow.serveName);
        servicePriceTv.setText(flow.getPrice());
        serviceResumeTv.setText(flow.serveSynopsis);
        serviceDetailTv.setText(flow.serveDetails);
    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        // Also runs on each retry, which re-sends the same serveFlowId.
        flowRequest.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        super.handleServerMessage(what, obj, msg, tag);
        switch (what) {
            // Any other reply code clears the loading state without showing data.
            case ApiCallback.WHAT_SUCCEED:
                showFlowDetail((ContractServeFlowVo) obj);
                break;

            default:
                clearLoading();
                break;
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        serviceNameTv = (TextView) findViewById(R.id.service_name_tv);
        servicePriceTv = (TextView) findViewById(R.id.service_price_num_tv);
        serviceResumeTv = (TextView) findViewById(R.id.service_resume_tv);
        serviceDetailTv = (TextView) findViewById(R.id.service_detail_tv);
    }


}

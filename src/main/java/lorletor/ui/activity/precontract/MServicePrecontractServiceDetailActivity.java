/*
 * Shows one service flow entry, with its id read from extra "arg0". It shows the doctor, hospital,
 * service name, total and used counts, time, type, mode and price. ServeFlowInfoTask fetches the
 * entry when the screen opens, and a success fills the views. The submit button is enabled only
 * when the contract status equals "CONTRACT". It opens one of three screens depending on the
 * service name. The detail row opens the service presentation screen.
 */
package lorletor.ui.activity.precontract;

import android.os.Bundle;
import android.text.Spanned;
import android.widget.TextView;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import com.library.baseui.util.text.ColorTextUtils;

import lorletor.R;
import lorletor.net.res.service.ContractServeFlowVo;
import lorletor.net.service.ServeFlowInfoTask;
import lorletor.ui.activity.service.MServiceServicePresentationActivity;

public class MServicePrecontractServiceDetailActivity extends TitleBarActivity {
    private ServeFlowInfoTask detailApi;
    private ContractServeFlowVo flowVo;

    private TextView docNameTv, hosNameTv, serveNameTv, countTv, limitTv,
            timeTv, typeTv, feeTv, modeTv, submitTv,timeTitleTv;


    private String serviceId,
            statusText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mservice_activity_precontract_service_detail, true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "\u670d\u52a1\u9884\u7ea6");

        serviceId = readStringExtra("arg0");
        detailApi = new ServeFlowInfoTask(this);
        detailApi.setServeFlowId(serviceId);
        onLoadingRetry();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        docNameTv = (TextView) findViewById(R.id.serve_doc_name_tv);
        hosNameTv = (TextView) findViewById(R.id.serve_hos_name_tv);
        serveNameTv = (TextView) findViewById(R.id.serve_name_tv);
        countTv = (TextView) findViewById(R.id.serve_count_tv);
        limitTv = (TextView) findViewById(R.id.serve_limit_tv);
        timeTv = (TextView) findViewById(R.id.serve_time_tv);
        typeTv = (TextView) findViewById(R.id.serve_type_tv);
        feeTv = (TextView) findViewById(R.id.serve_fee_tv);
        modeTv = (TextView) findViewById(R.id.serve_mode_tv);
        submitTv = (TextView) findViewById(R.id.submit_serve_tv);

        timeTitleTv = (TextView) findViewById(R.id.serve_time_title_tv);

        // The activity itself is the listener, and onBarClick tells the clicks apart by view id.
        findViewById(R.id.serve_detail_rl).setOnClickListener(this);
        findViewById(R.id.serve_rule_tv).setOnClickListener(this);
        submitTv.setOnClickListener(this);
    }

    @Override
    protected void onLoadingRetry() {
        // Only sends the request again; the base retry step is not called here.
        detailApi.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        // The views are filled before the base class sees the message, because super is called
        // after the switch.
        switch (what) {

            default:
                clearLoading();
                break;

            case ApiCallback.WHAT_SUCCEED:
                hideLoading();
                flowVo = (ContractServeFlowVo) obj;
                fillFlowInfo();
                break;
        }
        super.handleServerMessage(what, obj, msg, tag);
    }

    private void fillFlowInfo() {
        // A null result leaves the views as they were.
        if (flowVo == null) return;
        docNameTv.setText(flowVo.docName);
        hosNameTv.setText(flowVo.hosName);
        serveNameTv.setText(flowVo.serveName);
        // The label is followed by the value in the given colour, and the <br> puts the value on a
        // second line.
        Spanned count = ColorTextUtils.getColorText(new String[]{"\u670d\u52a1\u6b21\u6570<br>"},
                new String[]{flowVo.getTotalCount()}, new String[]{"#697275"});
        countTv.setText(count);
        Spanned enableCount = ColorTextUtils.getColorText(new String[]{"\u5df2\u7528\u6b21\u6570<br>"},
                new String[]{flowVo.serveUseNumber + "\u6b21"}, new String[]{"#697275"});
        limitTv.setText(enableCount);
        timeTv.setText(flowVo.getTime());
        typeTv.setText(flowVo.getType());
        modeTv.setText(flowVo.getMode());
        feeTv.setText(flowVo.getPrice());
        // only a signed contract allows booking the service
        if(flowVo.contractStatus.equals("CONTRACT")){
            timeTitleTv.setText("\u4f7f\u7528\u671f\u9650");
            submitTv.setBackgroundColor(getResources().getColor(R.color.colorblue));
            // setOnClickListener makes a view clickable, so the state set here only holds if it
            // comes after the listener is attached.
            submitTv.setClickable(true);
        }else{
            timeTitleTv.setText("\u7533\u8bf7\u65f6\u95f4");
            submitTv.setBackgroundColor(getResources().getColor(R.color.color999));
            submitTv.setClickable(false);
        }
    }

    @Override
    protected void onBarClick(int id) {
        super.onBarClick(id);
        if (id == R.id.serve_rule_tv) {
            // The rule row does nothing beyond the base class's handling.
            return;

        }
        if (id == R.id.submit_serve_tv)
        {
            String serveName = flowVo.serveName;
            // consultations open their own booking screens
            if ("\u56fe\u6587\u54a8\u8be2".equals(serveName)) {
                ActivityNavigator.startActivity(app.getActivityClass("MDocConsultQuickActivity"),new String[]{"3",flowVo.docId,flowVo.docName});
            } else if ("\u89c6\u9891\u54a8\u8be2".equals(serveName)) {
                ActivityNavigator.startActivity(app.getActivityClass("MDocConsultVideoQuickActivity"),new String[]{flowVo.docId,flowVo.docName,"true"});
            } else {
                ActivityNavigator.startActivity(MServicePrecontractServiceSubmitActivity.class,flowVo);
            }
        } else if (id == R.id.serve_detail_rl) {
            // The detail row passes only the flow id.
            ActivityNavigator.startActivity(MServiceServicePresentationActivity.class, new String[]{flowVo.id});
        }
    }
}

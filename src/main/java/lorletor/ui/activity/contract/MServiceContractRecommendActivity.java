/*
 * Shows one contract's details: the doctor's avatar, name, hospital, rating, status and service
 * list, plus a footer with a cancel or refusal reason. The id from extra "arg0" is used both to
 * fetch the record through ContractInfoCall and to cancel it through ContractCancelCall. The fetch
 * runs on every start and on retry. Its result reaches handleServerMessage, is kept in
 * contractRecord and is drawn by showContractRecord, whose status check decides whether the cancel
 * button and the reason footer are visible. The bar items open the signing details screen, the
 * user's pre-contract list, or the cancel-reason dialog.
 */
package lorletor.ui.activity.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.BaseDialog;
import modulebase.net.manager.ApiCallback;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.date.DateUtil;

import lorletor.R;
import lorletor.net.contract.ContractCancelCall;
import lorletor.net.contract.ContractInfoCall;
import lorletor.net.res.service.ContractDocRecordVo;
import lorletor.ui.activity.precontract.MServicePrecontractListActivity;
import lorletor.ui.util.PriceFormatter;
import lorletor.ui.contract.ServiceListAdapter;
import lorletor.ui.dialog.common.CancelReasonDialog;
import lorletor.ui.view.NestedListView;

public class MServiceContractRecommendActivity extends TitleBarActivity {

    private ImageView avatarIv;
    private TextView docNameTv, hosNameTv,
            statusTv,cancelSignTv,causeTitleTv,causeContentTv;
    private RatingBar gradeRb;
    private NestedListView serviceList;
    private ServiceListAdapter serviceAdapter;
    private ContractInfoCall detailPresenter;
    private String docId;


    private ContractCancelCall cancelPresenter;
    private CancelReasonDialog cancelDialog;

    /**
     * Latest fetched record. It is null until the first successful reply, and the bar-click
     * handlers read it to build the extras they pass on.
     */
    private ContractDocRecordVo contractRecord;//记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mservice_activity_contract_recommend,true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1,"签约详情");

        docId = readStringExtra("arg0");

        detailPresenter = new ContractInfoCall(this);
        detailPresenter.setContractId(docId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        detailPresenter.doRequest();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        avatarIv = (ImageView) findViewById(R.id.avatar_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        hosNameTv = (TextView) findViewById(R.id.hos_name_tv);
        gradeRb = (RatingBar) findViewById(R.id.grade_rb);
        statusTv = (TextView) findViewById(R.id.status_tv);
        cancelSignTv = (TextView) findViewById(R.id.cancel_sign_tv);
        serviceList = (NestedListView) findViewById(R.id.list);

        View footer = LayoutInflater.from(this).inflate(R.layout.mservice_item_contract_footer,null);
        // The cause views live in a list footer, not the activity layout, so they are looked up on
        // the inflated footer view.
        serviceList.addFooterView(footer);
        causeTitleTv = footer.findViewById(R.id.cause_title_tv);
        causeContentTv = footer.findViewById(R.id.cause_content_tv);

        //事件
        findViewById(R.id.sign_details_tv).setOnClickListener(this);
        findViewById(R.id.mine_precontract_tv).setOnClickListener(this);
        findViewById(R.id.cancel_sign_tv).setOnClickListener(this);

        serviceAdapter = new ServiceListAdapter();
        serviceList.setAdapter(serviceAdapter);
    }

    @Override
    public void handleServerMessage(int type, Object result, String msg, String tag) {
        super.handleServerMessage(type, result, msg, tag);
        switch (type){
            case ApiCallback.WHAT_SUCCEED:
                contractRecord = (ContractDocRecordVo) result;
                showContractRecord();
                hideLoading();
                break;
            // Type 3001 fetches the record again and returns early, so the loading dialog it just
            // opened stays up until the next reply. Type 3002 only falls through to the dismissal
            // below.
            case 3001:
                showLoadingDialog();
                onLoadingRetry();
                return;
            case 3002:
                break;
            default:
                clearLoading();
                break;
        }
        dismissLoadingDialog();

    }

    private void showContractRecord(){
        if(contractRecord == null)
            return;
        serviceAdapter.setHosName(contractRecord.hosName);
        serviceAdapter.setItems(contractRecord.serveList);
        ImageLoader.loadImage(this,
                contractRecord.docAvatar,
                GenderUtil.getDefaultAvatar(contractRecord.docAvatar),
                avatarIv);
        docNameTv.setText(contractRecord.docName);
        hosNameTv.setText(contractRecord.hosName);
        statusTv.setText(contractRecord.getStatus());
        // docScoure is parsed as a float rating, with 0.0 passed as the fallback value.
        gradeRb.setRating(NumberUtil.parseFloat(contractRecord.docScoure,0.0F));

        // Only "申请中" (pending) shows the cancel button. "已取消" and "已拒绝" show the footer with the
        // reason from getCancelReason under a matching title, and "已签约" or any other status hides
        // both.
        if(contractRecord.getStatus().equals("已签约")){
            cancelSignTv.setVisibility(View.GONE);
            causeTitleTv.setVisibility(View.GONE);
            causeContentTv.setVisibility(View.GONE);
        }else if(contractRecord.getStatus().equals("已取消")){
            cancelSignTv.setVisibility(View.GONE);
            causeTitleTv.setVisibility(View.VISIBLE);
            causeContentTv.setVisibility(View.VISIBLE);
            causeTitleTv.setText("取消原因");
            causeContentTv.setText(contractRecord.getCancelReason());
        }else if(contractRecord.getStatus().equals("已拒绝")){
            cancelSignTv.setVisibility(View.GONE);
            causeTitleTv.setVisibility(View.VISIBLE);
            causeContentTv.setVisibility(View.VISIBLE);
            causeTitleTv.setText("拒绝原因");
            causeContentTv.setText(contractRecord.getCancelReason());
        }else if(contractRecord.getStatus().equals("申请中")){
            cancelSignTv.setVisibility(View.VISIBLE);
            causeTitleTv.setVisibility(View.GONE);
            causeContentTv.setVisibility(View.GONE);
        }else{
            cancelSignTv.setVisibility(View.GONE);
            causeTitleTv.setVisibility(View.GONE);
            causeContentTv.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onBarClick(int v) {
        super.onBarClick(v);
        if (v == R.id.sign_details_tv) {
            // Passes the extras in the order the details screen reads them: the date range first,
            // then the price text.
            ActivityNavigator.startActivity(MServiceContractDetailsActivity.class, new String[]{
                    getDateRange(), getPriceText()
            });
        } else if (v == R.id.mine_precontract_tv) {
            ActivityNavigator.startActivity(MServicePrecontractListActivity.class, new String[]{
                    contractRecord.id
            });
        }else if(v == R.id.cancel_sign_tv){
            showCancelDialog();
        }
    }

    /**
     * A price of 0 reads "免费". Any other price is shown as a yearly rate, e.g. 120 gives "¥" +
     * PriceFormatter.format(120) + "/年".
     */
    private String getPriceText(){
        if(contractRecord.contractPrice==0){
            return "免费";
        }else{
           return  "¥"+PriceFormatter.format(contractRecord.contractPrice)+"/年";
        }
    }

    /**
     * The dialog and the cancel call are built on first use and then reused. The dialog's listener
     * takes args[0] as the reason and sends it with docId.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new CancelReasonDialog(this);
            cancelDialog.setListener(new BaseDialog.DialogActionListener() {
                @Override
                public void onAction(int which, int actionType,String ...args) {
                    showLoadingDialog();
                    if (cancelPresenter == null)
                        cancelPresenter = new ContractCancelCall(MServiceContractRecommendActivity.this);
                    cancelPresenter.cancelContract(docId,args[0]);
                    cancelPresenter.doRequest();
                }
            });
        }
        cancelDialog.show();
    }

    /**
     * Without a start date only the creation time is shown. Otherwise the result is "start 至 end",
     * with both dates in DateUtil.DEFAULT_FORMAT.
     */
    private String getDateRange() {
        if (contractRecord.startDate == null) {
            return DateUtil.formatDate(contractRecord.createTime,DateUtil.DEFAULT_FORMAT);
        }
        return DateUtil.formatDate(contractRecord.startDate,DateUtil.DEFAULT_FORMAT) + " 至 "
                + DateUtil.formatDate(contractRecord.endDate,DateUtil.DEFAULT_FORMAT);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity.
        super.onDestroy();
        if(cancelDialog != null)
            cancelDialog.dismiss();
    }

}

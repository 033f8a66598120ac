/*
 * Shows the details of one drug order passed in as the serializable extra "bean", and lets the
 * user pay for it, track it, review it, ask for a refund or delete it. onCreate reads the order,
 * runs initViews and then bindData, which sets each view's text and visibility from the order's
 * fields and flags. Action clicks reach onBarClick, which opens another screen or, for delete, a
 * confirm dialog whose confirmation comes back through onResult into deleteOrder. Pay, refund and
 * review screens post events that the onBack handlers receive on the main thread; each handler
 * edits the shared preOrder in place and calls bindData again to redraw.
 */
package com.example.mbjpy.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;

import com.example.mbjpy.net.req.DeleteOrderReq;
import com.example.mbjpy.net.res.GetOrderListRes;
import com.example.mbjpy.net.res.SaveOrderRes;
import com.example.mbjpy.ui.event.DeleteSuccessEvent;
import com.example.mbjpy.ui.event.EvaluateEvent;
import com.example.mbjpy.ui.event.PaySuccessEvent;
import com.example.mbjpy.ui.event.RefundApplyEvent;

import module.drug.app.R;
import module.drug.app.net.manager.DeleteOrderRequest;
import module.drug.app.ui.adapter.OrderDrugAdapter;
import modulebase.ui.dialog.HintDialog;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.date.DateUtil;

public class MDrugActivityOrderDe extends TitleBarActivity {

    /**
     * Order being shown. It is null when the "bean" extra is absent, in which case bindData is
     * never called. The onBack handlers change its status fields and flags, then rebind.
     */
    private SaveOrderRes.PreOrderObj preOrder;
    private View remarkLayout;
    private TextView remarkView;
    private TextView statusView;
    private TextView invalidTimeView;
    private TextView addressView;
    private TextView phoneView;
    private TextView drugPriceView;
    private TextView transportView;
    private TextView actualFeeView;
    private TextView orderNumView;
    private TextView createTimeView;
    private TextView payView;
    private TextView judgeView;
    private TextView refundView;

    /**
     * Must run before bindData, which reads every view field assigned here. Clicks on the five
     * action views are routed to onBarClick(int).
     */
    private void initViews() {

        remarkLayout = findViewById(R.id.rl_remark);
        bottomLayout = findViewById(R.id.rl_bottom);

        invoiceLayout = findViewById(R.id.ll_invoice);
        identificationLayout = findViewById(R.id.rl_identification_number);
        identificationNumberView = (TextView) findViewById(R.id.tv_identification_number);
        invoiceTitleView = (TextView) findViewById(R.id.tv_invoice_title);
        invoiceContentView = (TextView) findViewById(R.id.tv_invoice_content);
        emailView =(TextView)findViewById(R.id.tv_email);


        transportCheckView = (TextView) findViewById(R.id.tv_transport_check);
        judgeView = (TextView) findViewById(R.id.tv_judge);

        remarkView =(TextView)findViewById(R.id.tv_remark);
        payView = (TextView)findViewById(R.id.tv_pay);
        statusView =(TextView)findViewById(R.id.tv_status);
        invalidTimeView =(TextView)findViewById(R.id.tv_invalid_time);
        addressView =(TextView)findViewById(R.id.tv_address);
        phoneView =(TextView)findViewById(R.id.tv_phone);
        drugPriceView = (TextView) findViewById(R.id.tv_drug_price);
        transportView = (TextView)findViewById(R.id.tv_transport);
        TextView totalFeeView =(TextView)findViewById(R.id.tv_total_fee);
        View discountLayout =(View)findViewById(R.id.rl_discount);
        transportCompanyView = findViewById(R.id.rv_transport_company);
        TextView discountView =(TextView)findViewById(R.id.tv_discount);
        actualFeeView = (TextView) findViewById(R.id.tv_actual_fee);
        orderNumView =(TextView)findViewById(R.id.tv_order_num);
        TextView repOrderView =(TextView)findViewById(R.id.tv_rep_order);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        refundView =(TextView)findViewById(R.id.tv_refund);
        deleteView = (TextView)findViewById(R.id.tv_delete);
        // Drug rows stack vertically. The adapter is attached later in bindData, and only when the
        // order has a detail list.
        drugRecyclerView =(RecyclerView)findViewById(R.id.rc_drug);
        drugRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        judgeView.setOnClickListener(this);
        payView.setOnClickListener(this);
        transportCheckView.setOnClickListener(this);
        refundView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

    }

    private View invoiceLayout;
    private TextView invoiceTitleView;
    private View identificationLayout;
    private TextView identificationNumberView;
    private TextView invoiceContentView;
    private TextView emailView;
    private TextView transportCheckView;

    private View transportCompanyView;
    private View bottomLayout;
    private TextView deleteView;
    private RecyclerView drugRecyclerView;


    /**
     * Called from onCreate and again from each onBack handler after preOrder changes, so most
     * branches set visibility both ways instead of relying on the layout's initial state. Requires
     * initViews to have run and preOrder to be non-null.
     */
    private void bindData(){

        // A null or empty buyer message hides the whole remark row.
        if (TextUtils.isEmpty(preOrder.buyerMessage)) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkView.setText(preOrder.buyerMessage + "");
        }
        statusView.setText(preOrder.statusDesc);
        // The label "失效时间：" (expiry time) prefixes the formatted invalidTime. Whether the line
        // shows is decided below, first by status and then by delivery mode.
        invalidTimeView.setText("失效时间：" + DateUtil.formatTime(preOrder.invalidTime));
        ArrayList<String> phones = preOrder.customerSupportList;
        // Support numbers are joined one per line, and each is followed by a newline: ["a","b"]
        // gives "a\nb\n". A null or empty list hides the phone row.
        if (phones != null && phones.size() > 0) {
            String phoneText = "";
            for (int i = 0, l = phones.size(); i < l; i++) {
                phoneText = phoneText + phones.get(i) + "\n";
            }
            phoneView.setText(phoneText);
        } else {
            phoneView.setVisibility(View.GONE);
        }
        drugPriceView.setText("￥" + ColorTextUtils.formatPrice(preOrder.totalDrugsPayable));
        actualFeeView.setText("￥" + ColorTextUtils.formatPrice(preOrder.actualPayable));
        orderNumView.setText(preOrder.orderNumber);
        createTimeView.setText(DateUtil.formatDate(preOrder.createTime));
        // Status "0" is the only value that shows the pay button and the expiry line. For pickup
        // orders, the branch further down can still override the expiry line's visibility and
        // text.
        String status = preOrder.status;
        if(TextUtils.equals("0", status)){
            payView.setVisibility(View.VISIBLE);
            invalidTimeView.setVisibility(View.VISIBLE);
        }else{
            payView.setVisibility(View.GONE);
            invalidTimeView.setVisibility(View.GONE);
        }
        // The review, refund and delete buttons follow their flags directly. The onBack handlers
        // clear these flags, so the matching button disappears once that action has completed.
        if(preOrder.reviewFlag){
            judgeView.setVisibility(View.VISIBLE);
        }else{
            judgeView.setVisibility(View.GONE);
        }

        if(preOrder.refundFlag){
            refundView.setVisibility(View.VISIBLE);
        }else{
            refundView.setVisibility(View.GONE);
        }

        if(preOrder.deleteFlag){
            deleteView.setVisibility(View.VISIBLE);
        }else{
            deleteView.setVisibility(View.GONE);
        }

        //判断是配送还是自提
        if(TextUtils.equals("PICKUP", preOrder.distributionMode)){
            // Pickup orders show the pickup address and hide the carrier list and the tracking
            // button.
            addressView.setText(preOrder.pickupAddress);
            transportView.setText("到院自取");
            transportCompanyView.setVisibility(View.GONE);
            // This runs after the status check, so for pickup orders expressViewFlag alone decides
            // whether the expiry line shows. When the flag is set, the line is reused to show the
            // pickup code instead of the expiry time.
            if(preOrder.expressViewFlag){
                invalidTimeView.setVisibility(View.VISIBLE);
                String code = "取药码：" + preOrder.formatOrderNumber;
                // Spans start at index 4, just past the four-character label "取药码：", so only the
                // code is coloured, bold and 1.5x size. For formatOrderNumber "123" the text has
                // length 7 and the spans cover [4,7).
                SpannableString msp = new SpannableString(code);
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#F53650")), 4, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new StyleSpan(Typeface.BOLD), 4, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new RelativeSizeSpan(1.5f), 4, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                invalidTimeView.setText(msp);
            }else{
                invalidTimeView.setVisibility(View.GONE);
            }
            transportCheckView.setVisibility(View.GONE);
        }else{
            addressView.setText(preOrder.receiptAddress);
            // Delivery orders: a freeShippingFlag of "1" shows free shipping; otherwise the label
            // shows the formatted distributionMoney.
            if(TextUtils.equals("1", preOrder.freeShippingFlag)){
                transportView.setText("快递配送(包邮)");
            }else{
                transportView.setText("快递配送(￥" + ColorTextUtils.formatPrice(preOrder.distributionMoney) + ")");
            }
            transportCompanyView.setVisibility(View.VISIBLE);
            // The tracking button appears only for delivery orders that have expressViewFlag set.
            if(preOrder.expressViewFlag){
                transportCheckView.setVisibility(View.VISIBLE);
            }else{
                transportCheckView.setVisibility(View.GONE);
            }
        }

        // The bottom bar is hidden when status is not "0" and none of expressViewFlag, reviewFlag
        // or refundFlag is set; otherwise its visibility is left unchanged. deleteFlag plays no
        // part in this test.
        if(TextUtils.equals("0", status) || preOrder.expressViewFlag || preOrder.reviewFlag || preOrder.refundFlag){

        }else{
            bottomLayout.setVisibility(View.GONE);
        }

        //开发票
        if(TextUtils.equals("1", preOrder.isInvoice)){
            invoiceLayout.setVisibility(View.VISIBLE);
            //发票抬头2-公司
            if(TextUtils.equals("2", preOrder.invoiceRise)){
                invoiceTitleView.setText(preOrder.companyName);
                identificationNumberView.setText(preOrder.identificationNumber);
                identificationLayout.setVisibility(View.VISIBLE);
            }else{
                // Any invoiceRise other than "2" is shown with the title "个人" (personal), and the
                // identification number row is hidden.
                invoiceTitleView.setText("个人");
                identificationLayout.setVisibility(View.GONE);
            }
            invoiceContentView.setText(preOrder.invoiceContent);
            emailView.setText(preOrder.email);
        }else{
            invoiceLayout.setVisibility(View.GONE);
        }

        // A new adapter is built on every bindData call. A null list leaves whatever adapter was
        // attached before.
        ArrayList<SaveOrderRes.OrderDrugObj> drugs = preOrder.detailList;
        if(drugs != null){
            OrderDrugAdapter drugAdapter = new OrderDrugAdapter(drugs, getResources(), this);
            drugAdapter.setListener(new OrderDrugAdapter.Listener() {
                @Override
                public void onItemClick(int position) {
                    // The position indexes preOrder.detailList directly, which is the same list
                    // handed to the adapter. The tapped drug's consultId and the order's hosId
                    // open the consult screen.
                    SaveOrderRes.OrderDrugObj drugObj = preOrder.detailList.get(position);
                    ActivityNavigator.startActivity(MDrugActivityConsult.class, drugObj.consultId + "", preOrder.hosId, "222");
                }

                @Override
                public void onItemLongClick(int position) {

                }
            });
            drugRecyclerView.setAdapter(drugAdapter);
        }
    }

    @Override
    protected void onBarClick(int id) {
        // Pay opens the prepay screen with totalPayable, the order id and invalidTime.
        if(id == R.id.tv_pay){
            ActivityNavigator.startActivity(PrePayActivity.class, preOrder.totalPayable + "", preOrder.id, preOrder.invalidTime);
        }else if(id == R.id.tv_transport_check){
            //查看运单
            ActivityNavigator.startActivity(MDrugActivityTrans.class, preOrder.id + "");
        }else if(id == R.id.tv_judge){
            //评价
            ActivityNavigator.startActivity(MDrugActivityEvaluate.class, preOrder.id + "");
        }else if(id == R.id.tv_refund){
            //申请退款
            ActivityNavigator.startActivity(MDrugActivityRefund.class, preOrder.id + "");
        }else if(id == R.id.tv_delete){
            //删除
            HintDialog dialog = new HintDialog(this);
            // Confirmation from this dialog comes back through onResult as
            // HintDialog.CONFIRM_REQUEST_CODE, which starts deleteOrder.
            dialog.setOnPopupBackListener(this);
            dialog.setMessage("确定要删除此订单吗？");
            dialog.setGravity(Gravity.CENTER);
        }else{
            super.onBarClick(id);
        }
    }

    /**
     * Sends a delete request for preOrder.id on behalf of the logged-in user; with no session it
     * only shows a re-login toast. On code 0 it posts DeleteSuccessEvent for other screens and
     * closes this one. Any other code, or a failure, shows the message and keeps the screen open.
     */
    public void deleteOrder(){
        DeleteOrderRequest deleteRequest = new DeleteOrderRequest(this);
        DeleteOrderReq req = deleteRequest.getRequest();
        UserPat userPat = UserSession.getUser();
        if(userPat == null){
            ToastUtil2.showToast("请重新登录");
            return;
        }
        req.orderId = preOrder.id;
        req.loginUserId = userPat.id;
        deleteRequest.setCallback(new DeleteOrderRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                // The success payload is cast to GetOrderListRes, and only its code and msg are
                // read.
                GetOrderListRes res = (GetOrderListRes)data;
                if(0 == res.code){
                    EventBus.getDefault().post(new DeleteSuccessEvent());
                    finish();
                }else{
                    ToastUtil2.showToast(res.msg);
                }
            }
            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        deleteRequest.doRequest();
        // The loading dialog opened here is dismissed in both callbacks.
        this.showLoadingDialog();
    }

    @Override
    public void onResult(int what, int status, Object data) {
        // Only the delete confirmation is handled here; every other result goes to the base class.
        if(what == HintDialog.CONFIRM_REQUEST_CODE){
            deleteOrder();
        }else{
            super.onResult(what, status, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_order_de);
        super.initTitleBar();
        super.initStatusBar();

        preOrder = (SaveOrderRes.PreOrderObj)readSerializableExtra("bean");
        readStringExtra("arg0");
        setBarTextOnly(1, "订单详情");

        initViews();

        // With no order, bindData is skipped and the views keep their layout state. The onBack
        // handlers also check for null before rebinding.
        if(preOrder != null){
            bindData();
        }

        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration at the end of onCreate, so no onBack handler reaches this
        // screen after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Payment succeeded: sets status "1" with the description "待发货" (awaiting shipment) and clears
     * deleteFlag. The rebind then hides the pay and delete buttons, and also the expiry line for
     * delivery orders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PaySuccessEvent event) {
        if (event != null && preOrder != null) {
            preOrder.status = "1";
            preOrder.statusDesc = "待发货";
            preOrder.deleteFlag = false;
            bindData();
        }
    }

    /**
     * A refund was requested from MDrugActivityRefund: status becomes "7" with "退款中" (refund in
     * progress), and refundFlag is cleared so the refund button hides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefundApplyEvent event) {
        if (event != null && preOrder != null) {
            preOrder.status = "7";
            preOrder.statusDesc = "退款中";
            preOrder.refundFlag = false;
            bindData();
        }
    }

    /**
     * A review was submitted: status becomes "4" with "已评价" (reviewed), and reviewFlag is cleared
     * so the review button hides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EvaluateEvent event) {
        if (event != null && preOrder != null) {
            preOrder.status = "4";
            preOrder.statusDesc = "已评价";
            preOrder.reviewFlag = false;
            bindData();
        }
    }

}

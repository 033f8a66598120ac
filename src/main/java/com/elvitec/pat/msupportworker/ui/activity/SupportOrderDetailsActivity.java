/*
 * Shows the details of one carer or maternity-helper order and offers the actions that fit its
 * state. onCreate reads the order id and calls loadOrderDetails, whose success callback keeps the
 * response in orderDetails and renders it through showOrderDetails. The click handlers and the
 * renewal result in onResult read that stored response, so they depend on a successful load. A
 * renewal posts an EmptyEvent, which onBack receives to reload the page. At most one payment
 * countdown runs: each render cancels the old timer before any new one starts, and onDestroy
 * cancels it and unregisters from EventBus.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.util.text.ColorTextUtils;
import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.OrderDetailsTask;
import com.elvitec.pat.msupportworker.net.api.RenewOrderCall;
import com.elvitec.pat.msupportworker.net.req.RerderReq;
import com.elvitec.pat.msupportworker.net.res.GetOrderDetailsRes;
import com.elvitec.pat.msupportworker.net.res.GetOrderListRes;
import com.elvitec.pat.msupportworker.net.res.PatientListRes;
import com.elvitec.pat.msupportworker.net.res.ReorderRes;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;
import com.elvitec.pat.msupportworker.ui.adapter.EvaluateAdapter;
import com.elvitec.pat.msupportworker.ui.event.EmptyEvent;
import com.elvitec.pat.msupportworker.ui.event.SexAndAgeHeightEvent;
import com.elvitec.pat.msupportworker.ui.popup.ChangeTimePopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 护工、月嫂订单详情页面
 * **/

public class SupportOrderDetailsActivity extends TitleBarActivity {

    /**
     * Created on the first load and reused by later reloads; each call sets its orderId and
     * replaces its listener.
     */
    private OrderDetailsTask orderDetailsApi;
    private RecyclerView judgeList;
    private View contentLayout;
    //护理开始时间
    private TextView startTimeView;
    //护理结束时间
    private TextView endTimeView;
    //护理时长
    private TextView timeView;
    //服务名称
    private TextView nameView;
    //订单状态
    private TextView typeView;
    private TextView createTimeView;

    //患者姓名 (.name)
    private TextView patientNameView;
    //患者联系电话(.phone)
    private TextView phoneView;
    private TextView addressTypeView;
    //地址
    private TextView addressView;

    //订单备注(.remark)
    private TextView remarkView;

    //实付金额(.actualPayable)
    private TextView actualPriceView;
    //订单金额(.amountPayable)
    private TextView orderPriceView;
    //订单编号(.orderNumber)
    private TextView orderNumberView;

    //客户评价
    private TextView judgeTitleView;

    //续单按钮
    private TextView reorderView;
    /**
     * A new popup is made on each renewal click and kept here so the renewal success callback in
     * onResult can dismiss it.
     */
    private ChangeTimePopup reorderDialog;

    //订单Id
    private String orderId;
    /**
     * Last successfully loaded order; onBarClick and the receipt lookups read it, so it stays null
     * until the first load returns code 0.
     */
    private GetOrderDetailsRes.OrderDetailsObj orderDetails;

    private View diseaseLayout;
    private View requirementLayout;
    //疾病信息.illnessName
    private TextView diseaseView;
    //需求信息.demandName
    private TextView requirementView;
    //月嫂类型（护理级别）
    private TextView starView;
    //护理技能（以两个空格隔开）
    private TextView goodView;
    private TextView recipeTitleView;

    private View bottomLayout;
    private View topLayout;
    private TextView payView;

    private TextView judgeView;

    //实付/待付金额标题
    private TextView payLabelView;

    /**
     * The only running payment countdown, or null; showOrderDetails and onDestroy cancel it so an
     * old timer never keeps writing into the views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Rewritten on every tick with the formatted remaining time; onTick builds its coloured text
     * separately.
     */
    private String countdownText;
    /**
     * Bound to R.id.tv_top and receives the countdown text on each tick.
     */
    private TextView countdownView;

    private View starLayout;
    private View goodLayout;

    private View invoiceLayout;

    private TextView invoiceNameView;

    private View taxNumberLayout;
    private TextView taxNumberView;
    private TextView invoiceEmailView;
    private TextView invoicePhoneView;
    private TextView refuseReasonView;
    private View refuseReasonLayout;

    private TextView invoiceStatusView;
    private TextView invoiceStyleView;
    private TextView invoiceNameLabel;
    /**
     * Shown or hidden together with invoiceLayout, only when an invoice with a non-empty email
     * exists.
     */
    private View invoiceContainer;

    /**
     * Label of the start-time row; relabelled to the expected due date for service type "2".
     */
    private TextView expectDateLabel;

    /**
     * First receipt button. Its visibility depends only on how many receipts exist, while the
     * click looks for a receipt of type "1", so a visible button can still end in the "暂无收据"
     * toast.
     */
    private View receipt1View;
    private View receipt2View;

    /**
     * Steps run in this order: the layout must be set before initViews looks up views, and orderId
     * must be read from the "arg0" extra before loadOrderDetails copies it into the request.
     * Registration with EventBus comes last and is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_order_details);
        orderId = readStringExtra("arg0");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "护工、月嫂订单详情");
        initViews();
        loadOrderDetails();
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the order from the server, showing a loading dialog until either callback dismisses
     * it. Called on create and again whenever an EmptyEvent arrives, so every reload re-renders
     * the whole page.
     */
    private void loadOrderDetails() {
        //请求数据
        if (orderDetailsApi == null) {
            // Built lazily once, so repeated reloads reuse the same task object.
            orderDetailsApi = new OrderDetailsTask(this);
        }
        // The request always uses the id from the launching intent; a null extra is passed on as
        // is.
        orderDetailsApi.getRequest().orderId = orderId;
        orderDetailsApi.setListener(new OrderDetailsTask.Callback() {

            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                GetOrderDetailsRes res = (GetOrderDetailsRes) result;
                // Only code 0 replaces orderDetails and renders; other codes leave the page and
                // the stored order as they were.
                if (res.code == 0) {
                    orderDetails = res.obj;
                    showOrderDetails(orderDetails);
                } else {
                    // The server message is shown, and the content layout stays invisible if no
                    // earlier load succeeded.
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The dialog is shown before the request starts, so both callbacks can rely on dismissing
        // it.
        showLoadingDialog();
        orderDetailsApi.doRequest();
    }

    /**
     * Fills every section from one response. Several views are set in more than one place, so the
     * order of the blocks matters: the status block sets the pay button, then the free-order block
     * may override its text, and the service-type block may overwrite the start time set earlier.
     */
    private void showOrderDetails(GetOrderDetailsRes.OrderDetailsObj orderDetails) {
        // An empty response or one without carerOrderVo returns before contentLayout is made
        // visible, so on the first load the content stays hidden.
        if (orderDetails == null) {
            return;
        }
        GetOrderListRes.SupportOrderDetails mData = orderDetails.carerOrderVo;
        if (mData == null) {
            return;
        }

        String mStatus = mData.status;
        // Reset on each render because only status "0" changes this label; without it a reload
        // after payment would keep "待付金额".
        payLabelView.setText("实付金额");
        // Cancelled before any branch can start a new countdown, so a reload never leaves two
        // timers updating the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Status "0" keeps the top layout as it is and starts the countdown from remainingSeconds,
        // which the timer multiplies by 1000.
        if (TextUtils.equals("0", mStatus)) {

            payView.setText("立即支付");

            startCountdown(mData.remainingSeconds);

            payLabelView.setText("待付金额");

        } else if (TextUtils.equals("1", mStatus) || TextUtils.equals("2", mStatus) || TextUtils.equals("9", mStatus)) {

            payView.setText("申请退款");

            // For every status other than "0" the top countdown layout is hidden.
            topLayout.setVisibility(View.GONE);

        } else if (TextUtils.equals("3", mStatus) || TextUtils.equals("4", mStatus)) {

            GetOrderDetailsRes.InvoiceDetailsObj mInvoice = orderDetails.carerOrderInvoiceVo;

            // The apply-invoice button is offered when there is no invoice, the invoice has no
            // email, or the invoice status is "3"; any other invoice status hides the button.
            if (mInvoice == null) {

                payView.setText("申请开发票");
                payView.setVisibility(View.VISIBLE);

            } else if (TextUtils.isEmpty(mInvoice.invoiceEmail)) {

                payView.setText("申请开发票");
                payView.setVisibility(View.VISIBLE);

            } else {

                if (TextUtils.equals("3", mInvoice.status)) {
                    payView.setText("申请开发票");
                    payView.setVisibility(View.VISIBLE);
                } else {
                    payView.setVisibility(View.GONE);
                }
            }

            topLayout.setVisibility(View.GONE);

        } else {
            payView.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }

        // Only statuses "3" and "9" show the evaluate button; it opens the evaluation page with
        // mode "1".
        if (TextUtils.equals("3", mStatus) || TextUtils.equals("9", mStatus)) {
            judgeView.setVisibility(View.VISIBLE);
        } else {
            judgeView.setVisibility(View.GONE);
        }

        String mIsFree = mData.isShowFreeButton;
        //订单状况，1：记账；2：免单
        String mStatusFlag = mData.freeOrderType;
        // Runs after the status block on purpose: for freeOrderType "1" with isShowFreeButton "1"
        // the pay text becomes "立即支付" whatever the status. For example, status "3" first sets
        // "申请开发票", then this replaces it, and onBarClick checks the same two flags first so the
        // click goes to payment.
        if (TextUtils.equals("1", mStatusFlag)) {

            typeView.setText(mData.changeStatus + "(记账)");

            if (TextUtils.equals("1", mIsFree)) {
                payView.setText("立即支付");
            }

        } else if (TextUtils.equals("2", mStatusFlag)) {

            typeView.setText(mData.changeStatus + "(免单)");

        } else {
            typeView.setText(mData.changeStatus);
        }

        //订单是否显示续单按钮
        if (TextUtils.equals("1", mData.isShowRenewal)) {
            // Visibility follows isShowRenewal alone; only the exact text "1" shows the button.
            reorderView.setVisibility(View.VISIBLE);
        } else {
            reorderView.setVisibility(View.GONE);
        }

        // From here the content is visible even if a later field fails to format.
        contentLayout.setVisibility(View.VISIBLE);
        //护理开始时间
        startTimeView.setText(DateUtil.formatDate(mData.serviceTime));
        // An empty end time shows "待定" rather than calling DateUtil with it.
        if (TextUtils.isEmpty(mData.serviceEndTime)) {
            endTimeView.setText("待定");
        } else {
            endTimeView.setText(DateUtil.formatDate(mData.serviceEndTime));
        }

        //护理时长
        timeView.setText(mData.serviceMonth + "天");
        // Only type "1" gets the "(月)" suffix; every other value, including null, gets "(天)".
        if (TextUtils.equals("1", mData.type)) {
            nameView.setText(mData.serviceName + "(月)");
        } else {
            nameView.setText(mData.serviceName + "(天)");
        }
        //患者信息

        if (!TextUtils.isEmpty(mData.patientRelationship)) {
            // The relationship is appended after two spaces, for example "name  relationship"; an
            // empty one leaves the plain name.
            patientNameView.setText(mData.name + "  " + mData.patientRelationship);
        } else {
            patientNameView.setText(mData.name);
        }
        phoneView.setText(mData.phone);

        //服务地址类型（1：居家；2：医院；其他：医院住院居家）
        String serviceAddressType = mData.serviceAddressType;

        // Type "1" shows the home address only, type "2" the hospital and department only, and any
        // other value the hospital line followed by the home address on a second line.
        if (TextUtils.equals("1", serviceAddressType)) {

            addressTypeView.setText("居家");
            addressView.setText(mData.address);

        } else if (TextUtils.equals("2", serviceAddressType)) {

            addressTypeView.setText("医院");
            PatientListRes.PatientDetails mPatient = orderDetails.carerPatientVo;
            //护工、月嫂订单_医院地址
            if (mData != null) {
                addressView.setText(mData.carerHospitalName + " " + mData.deptName);
                //显示住院床号
                String bedNum = mData.bedNumber;
                if (!TextUtils.isEmpty(bedNum)) {
                    // With a bed number the hospital line uses two-space separators, for example
                    // hospital "A", department "B", bed "12" gives "A  B  12床".
                    addressView.setText(mData.carerHospitalName + "  " + mData.deptName + "  " + bedNum + "床");
                }
            }

        } else {
            addressTypeView.setText("医院住院居家");
            PatientListRes.PatientDetails mPatient = orderDetails.carerPatientVo;
            //护工、月嫂订单_医院地址
            if (mData != null) {
                // Same hospital line as the "2" case, with the home address placed after a
                // newline.
                addressView.setText(mData.carerHospitalName + " " + mData.deptName + "\n" + mData.address);
                //显示住院床号
                String bedNum = mData.bedNumber;
                if (!TextUtils.isEmpty(bedNum)) {
                    addressView.setText(mData.carerHospitalName + "  " + mData.deptName + "  " + bedNum + "床" + "\n" + mData.address);
                }
            }
        }

        //服务类别
        String serviceTypeValue = mData.serviceTypeValue;

        // Type "1" hides the level and skill rows; any type other than "1" or "2" leaves them as
        // they are.
        if (TextUtils.equals("1", serviceTypeValue)) {

            starLayout.setVisibility(View.GONE);
            goodLayout.setVisibility(View.GONE);

        } else if (TextUtils.equals("2", serviceTypeValue)) {

            // Skill names are joined with two spaces, for example ["x", "y"] gives "x  y". The
            // join tests the text built so far, so an empty first name is replaced by the next
            // rather than leaving leading spaces.
            starLayout.setVisibility(View.VISIBLE);
            goodLayout.setVisibility(View.VISIBLE);

            ArrayList<SupportServiceDetailsRes.ServiceSkills> mGoodList = orderDetails.carerOrderSkillList;
            String mGoodes = "";
            if (mGoodList != null && mGoodList.size() > 0) {
                for (int i = 0; i < mGoodList.size(); i++) {

                    if (TextUtils.isEmpty(mGoodes)) {
                        mGoodes = mGoodList.get(i).skillName;
                    } else {
                        mGoodes = mGoodes + "  " + mGoodList.get(i).skillName;
                    }
                }
            }

            //护理级别
            SupportServiceDetailsRes.ServiceStarEntityDetail mStar = orderDetails.carerMaternityLevelVo;
            if (mStar != null) {
                starView.setText(mStar.starName + "  " + mStar.aliasName + "\r\n" + mStar.description);
            }

            goodView.setText(mGoodes);

            // Reuses the start-time row: the label becomes the due-date label and expectDateStr
            // overwrites the service time set earlier in this method.
            expectDateLabel.setText("预产期：");
            startTimeView.setText(mData.expectDateStr);
        }

        // Illness names are joined with two spaces like the skills; a null or empty list shows
        // "无".
        ArrayList<GetOrderDetailsRes.DiseaseVo> mDiseaseList = orderDetails.orderIllnessList;
        if (mDiseaseList != null && mDiseaseList.size() > 0) {
            String mDiseases = "";
            for (int i = 0; i < mDiseaseList.size(); i++) {
                if (TextUtils.isEmpty(mDiseases)) {
                    mDiseases = mDiseaseList.get(i).illnessName;
                } else {
                    mDiseases = mDiseases + "  " + mDiseaseList.get(i).illnessName;
                }
            }
            diseaseView.setText(mDiseases);

        } else {
            diseaseView.setText("无");
        }

        // The demand list shares the illness item type but is read through demandName.
        ArrayList<GetOrderDetailsRes.DiseaseVo> mRequireList = orderDetails.orderDemandList;

        if (mRequireList != null && mRequireList.size() > 0) {

            String mRequires = "";
            for (int i = 0; i < mRequireList.size(); i++) {
                if (TextUtils.isEmpty(mRequires)) {
                    mRequires = mRequireList.get(i).demandName;
                } else {
                    mRequires = mRequires + "  " + mRequireList.get(i).demandName;
                }
            }
            requirementView.setText(mRequires);

        } else {
            requirementView.setText("无");
        }

        // An empty remark shows "无"; the concatenation with "" turns the value into plain text.
        if (TextUtils.isEmpty(mData.remark)) {
            remarkView.setText("无");
        } else {
            remarkView.setText("" + mData.remark);
        }

        orderNumberView.setText(mData.orderNumber);

        // Amounts arrive as text in hundredths and are divided by 100, for example "12345" shows
        // "￥ 123.45". Double.parseDouble throws on null or non-numeric text, so both fields must
        // be digit strings.
        double payablePrice = Double.parseDouble(mData.amountPayable) / 100;
        double actualPrice = Double.parseDouble(mData.actualPayable) / 100;
        orderPriceView.setText("￥ " + payablePrice);
        actualPriceView.setText("￥ " + actualPrice);

        ArrayList<SupportServiceDetailsRes.EvaluateEntity> mEvaluateList = orderDetails.carerOrderEvaluateVoList;
        if (mEvaluateList != null && mEvaluateList.size() > 0) {

            judgeTitleView.setVisibility(View.VISIBLE);
            judgeList.setVisibility(View.VISIBLE);
            // A new adapter is made on each render, so a reload replaces the whole evaluation
            // list.
            EvaluateAdapter judgeAdapter = new EvaluateAdapter(mEvaluateList, getResources(), this);
            judgeList.setAdapter(judgeAdapter);

        } else {
            judgeTitleView.setVisibility(View.GONE);
            judgeList.setVisibility(View.GONE);
        }

        //收据
        ArrayList<GetOrderDetailsRes.CarerReceipt> receipts = orderDetails.carerReceiptList;
        // Statuses "0", "8" and "10" hide both receipt buttons whatever receipts exist.
        if (TextUtils.equals("0", mStatus) || TextUtils.equals("8", mStatus) || TextUtils.equals("10", mStatus)) {
            receipt1View.setVisibility(View.GONE);
            receipt2View.setVisibility(View.GONE);
        } else {

            // One receipt shows the first button and two or more show both; which receipt each
            // button opens is decided by type at click time.
            if (receipts != null && receipts.size() > 0) {

                receipt1View.setVisibility(View.VISIBLE);

                if (receipts.size() > 1) {
                    receipt2View.setVisibility(View.VISIBLE);
                } else {
                    receipt2View.setVisibility(View.GONE);
                }

            } else {
                receipt1View.setVisibility(View.GONE);
                receipt2View.setVisibility(View.GONE);
            }

        }
        //发票
        GetOrderDetailsRes.InvoiceDetailsObj mInvoiceDetail = orderDetails.carerOrderInvoiceVo;

        // The invoice section uses the same test as the apply button above: it appears only for an
        // invoice with a non-empty email.
        if (mInvoiceDetail == null) {
            invoiceContainer.setVisibility(View.GONE);
            invoiceLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(mInvoiceDetail.invoiceEmail)) {
                invoiceContainer.setVisibility(View.GONE);
                invoiceLayout.setVisibility(View.GONE);
            } else {

                invoiceContainer.setVisibility(View.VISIBLE);
                invoiceLayout.setVisibility(View.VISIBLE);
                //0申请中1已通过2已拒绝
                String status = mInvoiceDetail.status;
                // Statuses "0", "1" and "2" set the status text; any other value leaves the
                // previous text and the refusal row as they were.
                if (TextUtils.equals("0", status)) {
                    invoiceStatusView.setText("申请中");
                    refuseReasonLayout.setVisibility(View.GONE);
                } else if (TextUtils.equals("1", status)) {
                    invoiceStatusView.setText("已通过");
                    refuseReasonLayout.setVisibility(View.GONE);
                } else if (TextUtils.equals("2", status)) {
                    invoiceStatusView.setText("已拒绝");
                    refuseReasonLayout.setVisibility(View.VISIBLE);
                    refuseReasonView.setText(mInvoiceDetail.refuseReason);
                }
                //发票类型：1电子发票，其他纸质发票
                String type = mInvoiceDetail.invoiceType;
                String invoiceStyle = "";
                if (TextUtils.equals("1", type)) {
                    invoiceStyle = "电子发票";
                } else {
                    invoiceStyle = "纸质发票";
                }
                //发票抬头类型：1公司，其他个人
                String title = mInvoiceDetail.invoiceUp;
                // Title type "1" adds "公司", shows the tax number row and relabels the name; any
                // other value adds "个人" and hides the tax row, for example type "1" with title "1"
                // gives "电子发票  公司".
                if (TextUtils.equals("1", title)) {
                    invoiceStyle = invoiceStyle + "  " + "公司";
                    taxNumberLayout.setVisibility(View.VISIBLE);
                    taxNumberView.setText(mInvoiceDetail.taxIdentificationNumber);

                    invoiceNameLabel.setText("公司名称：");

                } else {
                    invoiceStyle = invoiceStyle + "  " + "个人";
                    taxNumberLayout.setVisibility(View.GONE);
                    invoiceNameLabel.setText("用户姓名：");
                }

                // Written for both title types; only its label differs between company and person.
                invoiceNameView.setText(mInvoiceDetail.invoiceUpContent);
                invoiceStyleView.setText(invoiceStyle);
                invoiceEmailView.setText(mInvoiceDetail.invoiceEmail);
                invoicePhoneView.setText(mInvoiceDetail.invoicePhone);
            }
        }
    }

    /**
     * Binds every view once and registers this activity as click listener for the reorder, pay,
     * evaluate and two receipt buttons, whose ids onBarClick handles.
     */
    private void initViews() {

        judgeList = (RecyclerView) findViewById(R.id.rc_judge);
        judgeList.setLayoutManager(new LinearLayoutManager(this));
        contentLayout = findViewById(R.id.rl_content);
        starLayout = findViewById(R.id.rl_star);
        goodLayout = findViewById(R.id.rl_good);

        // Kept invisible until showOrderDetails has data, so empty fields are not shown while the
        // first request runs.
        contentLayout.setVisibility(View.INVISIBLE);

        judgeList.setLayoutManager(new LinearLayoutManager(this));

        bottomLayout = findViewById(R.id.rv_bottom);
        topLayout = findViewById(R.id.rv_top);

        payView = (TextView) findViewById(R.id.tv_pay);
        reorderView = (TextView) findViewById(R.id.tv_reorder);
        // The renewal button opens the time popup through onBarClick.
        reorderView.setOnClickListener(this);
        judgeView = (TextView) findViewById(R.id.tv_judge);
        countdownView = (TextView) findViewById(R.id.tv_top);

        nameView = (TextView) findViewById(R.id.tv_name);
        typeView = (TextView) findViewById(R.id.tv_type);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        timeView = (TextView) findViewById(R.id.tv_time);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        patientNameView = (TextView) findViewById(R.id.tv_patient_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressTypeView = (TextView) findViewById(R.id.tv_address_type);
        addressView = (TextView) findViewById(R.id.tv_address);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        actualPriceView = (TextView) findViewById(R.id.tv_actual_price);
        orderPriceView = (TextView) findViewById(R.id.tv_order_price);
        orderNumberView = (TextView) findViewById(R.id.tv_order_number);

        judgeTitleView = (TextView) findViewById(R.id.tv_judge_title);
        expectDateLabel = (TextView) findViewById(R.id.tv1);
        recipeTitleView = (TextView) findViewById(R.id.tv_recipe_title);

        payLabelView = (TextView) findViewById(R.id.tv_true_pay);


        diseaseLayout = findViewById(R.id.rl_disease);
        requirementLayout = findViewById(R.id.rl_requirement);
        diseaseView = (TextView) findViewById(R.id.tv_disease);
        requirementView = (TextView) findViewById(R.id.tv_requirement);
        starView = (TextView) findViewById(R.id.tv_star);
        goodView = (TextView) findViewById(R.id.tv_good);

        // Both buttons change meaning with the order state, so their click handling in onBarClick
        // rereads orderDetails rather than any fixed label.
        payView.setOnClickListener(this);
        judgeView.setOnClickListener(this);

        //发票
        invoiceLayout = findViewById(R.id.rl_invoice);
        taxNumberLayout = findViewById(R.id.rl_tax_number);
        invoiceContainer = findViewById(R.id.ll_invoice);
        invoiceStatusView = (TextView) findViewById(R.id.tv_invoice_status);
        invoiceStyleView = (TextView) findViewById(R.id.tv_invoice_style);
        invoiceNameLabel = (TextView) findViewById(R.id.tv_invoice_name);

        invoiceNameView = (TextView) findViewById(R.id.tv_invoice_name_des);
        taxNumberView = (TextView) findViewById(R.id.tv_invoice_tax_number);
        invoiceEmailView = (TextView) findViewById(R.id.tv_invoice_email);
        invoicePhoneView = (TextView) findViewById(R.id.tv_invoice_phone);
        refuseReasonView = (TextView) findViewById(R.id.tv_invoice_reason);
        refuseReasonLayout = findViewById(R.id.rl_refuse_reason);

        //收据
        receipt1View = findViewById(R.id.tv_shouju);
        // Both receipt buttons share this listener and are told apart by view id.
        receipt1View.setOnClickListener(this);
        receipt2View = findViewById(R.id.tv_shouju2);
        receipt2View.setOnClickListener(this);
    }

    //支付倒计时
    public void startCountdown(long time) {

        // Counts down from time seconds in steps of one second, for example 125 gives ticks from
        // about "00时02分05秒" down. On finish the order is shown as "已过期" and the pay button is
        // hidden; the timer is kept in countDownTimer so reloads and onDestroy can cancel it.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // The middle segment, the remaining time, is drawn in the accent colour between
                // two grey text segments.
                countdownText = formatCountdown(millisUntilFinished);
                Spanned countdownSpan = ColorTextUtils.getColorText(
                        new String[]{"#666666", "#f4888c", "#666666"},
                        new String[]{"请在", formatCountdown(millisUntilFinished), "内完成支付,超时订单自动取消"});
                countdownView.setText(countdownSpan);
            }

            @Override
            public void onFinish() {
                // Only the displayed state changes; the stored order is not reloaded.
                typeView.setText("已过期");
                typeView.setTextColor(Color.parseColor("#333333"));
                payView.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Treats the span as an instant in GMT and prints its hours, minutes and seconds, for example
     * 3725000 ms gives "01时02分05秒". The hour field is hours within a day, so this reads correctly
     * for spans below 24 hours.
     */
    public static String formatCountdown(long millis) {

        SimpleDateFormat formatter = new SimpleDateFormat("HH时mm分ss秒");
        // Zero offset is needed because the span is formatted as a time of day; a local zone would
        // add its offset to the hours.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00:00"));
        return formatter.format(millis);
    }

    /**
     * Dispatches the clicks registered in initViews by view id; any other id goes to the base
     * class.
     */
    @Override
    protected void onBarClick(int id) {
        if (id == R.id.tv_reorder) {

            // The popup reports the chosen days and start time back through onResult with
            // ChangeTimePopup.requestCode.
            reorderDialog = new ChangeTimePopup(SupportOrderDetailsActivity.this);
            reorderDialog.setOnPopupBackListener(this);
            reorderDialog.showLocation(Gravity.CENTER);

        } else if (id == R.id.tv_pay) {

            // Reads the stored response, so this branch needs a completed successful load.
            GetOrderListRes.SupportOrderDetails mDetails = orderDetails.carerOrderVo;
            String mStatus = mDetails.status;
            String mIsFree = mDetails.isShowFreeButton;

            //记账订单且显示免单按钮时直接去支付
            if (TextUtils.equals("1", mDetails.freeOrderType) && TextUtils.equals("1", mIsFree)) {

                // The free-order check comes before the status checks so it matches the "立即支付"
                // text set in showOrderDetails. Payment gets the amount, order id and remaining
                // seconds as strings.
                GetOrderListRes.SupportOrderDetails data = orderDetails.carerOrderVo;
                ActivityNavigator.startActivity(SupportOrderPayActivity.class,
                        new String[]{data.actualPayable, data.id, "" + data.remainingSeconds});
                //待付款
            } else if (TextUtils.equals("0", mStatus)) {

                // Pending status sends the same three values to the payment page.
                GetOrderListRes.SupportOrderDetails data = orderDetails.carerOrderVo;
                ActivityNavigator.startActivity(SupportOrderPayActivity.class,
                        new String[]{data.actualPayable, data.id, "" + data.remainingSeconds});

            } else if (TextUtils.equals("1", mStatus) || TextUtils.equals("2", mStatus) || TextUtils.equals("9", mStatus)) {

                // Mode "2" opens the evaluation page for these statuses; the separate evaluate
                // button uses mode "1".
                ActivityNavigator.startActivity(SupportServiceEvaluateActivity.class,
                        new String[]{"" + orderDetails.carerOrderVo.id, "2"});

            } else if (TextUtils.equals("3", mStatus) || TextUtils.equals("4", mStatus)) {

                // Opens the invoice request page with the order id.
                ActivityNavigator.startActivity(SupportInvoiceActivity.class, new String[]{"" + mDetails.id});
            }

        } else if (id == R.id.tv_shouju2) {

            // The second button opens the first receipt of type "2".
            ArrayList<GetOrderDetailsRes.CarerReceipt> mList = orderDetails.carerReceiptList;
            GetOrderDetailsRes.CarerReceipt receipt = null;
            if (mList != null && mList.size() > 0) {

                for (int i = 0; i < mList.size(); i++) {

                    GetOrderDetailsRes.CarerReceipt temp = mList.get(i);
                    // The search stops at the first match, so later receipts of the same type are
                    // never shown.
                    if (TextUtils.equals("2", temp.type)) {
                        receipt = temp;
                        break;
                    }
                }
            }

            // A receipt without a PDF address is handled the same as no receipt: only a toast is
            // shown.
            if (receipt != null && !TextUtils.isEmpty(receipt.pdfFileUrl)) {
                ActivityNavigator.startActivity(VarifyFileDetailsActivity22.class, receipt);
            } else {
                ToastUtil2.showToast("暂无收据");
            }

        } else if (id == R.id.tv_shouju) {

            ArrayList<GetOrderDetailsRes.CarerReceipt> mList = orderDetails.carerReceiptList;
            GetOrderDetailsRes.CarerReceipt receipt = null;
            if (mList != null && mList.size() > 0) {

                for (int i = 0; i < mList.size(); i++) {

                    GetOrderDetailsRes.CarerReceipt temp = mList.get(i);

                    // The first button opens the first receipt of type "1".
                    if (TextUtils.equals("1", temp.type)) {
                        receipt = temp;
                        break;
                    }

                }
            }

            if (receipt != null && !TextUtils.isEmpty(receipt.pdfFileUrl)) {
                ActivityNavigator.startActivity(VarifyFileDetailsActivity22.class, receipt);
            } else {
                ToastUtil2.showToast("暂无收据");
            }

        } else if (id == R.id.tv_judge) {

            // Mode "1" is passed with the order id.
            ActivityNavigator.startActivity(SupportServiceEvaluateActivity.class, new String[]{"" + orderDetails.carerOrderVo.id, "1"});

        } else {
            // Unmatched ids, such as title bar buttons, fall through to the base handling.
            super.onBarClick(id);
        }
    }

    /**
     * Runs on the main thread for every EmptyEvent, including the one this page posts after a
     * renewal, so the shown order is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EmptyEvent event) {
        loadOrderDetails();
    }

    /**
     * Handles the time chosen in the renewal popup: it sends the renewal request and, on success,
     * reloads this page and opens payment for the new order.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Object obj) {
        // Only the popup's request code starts a renewal; every result still reaches the base
        // class below.
        if (requestCode == ChangeTimePopup.requestCode) {
            SexAndAgeHeightEvent event = (SexAndAgeHeightEvent) obj;
            RenewOrderCall call = new RenewOrderCall(this);
            RerderReq req = call.getRequest();
            req.orderId = orderId;
            req.serviceDay = event.itemName;
            // The request takes itemName as the number of days and itemId with ":00" appended as
            // the start time.
            req.startServiceTime = event.itemId + ":00";
            call.setListener(new RenewOrderCall.RenewOrderListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    ReorderRes res = (ReorderRes) result;
                    // The server message is shown for every reply, success or not.
                    ToastUtil2.showToast(res.msg);
                    if (res.code == 0) {
                        // The popup is closed only on code 0, so after an error it stays open for
                        // another try.
                        reorderDialog.dismiss();
                        GetOrderListRes.SupportOrderDetails data = res.obj;
                        // Posting the event makes onBack reload this page and any other
                        // subscribers refresh; payment then opens for the order returned by the
                        // renewal.
                        EventBus.getDefault().post(new EmptyEvent());
                        ActivityNavigator.startActivity(SupportOrderPayActivity.class,
                                new String[]{data.actualPayable, data.id, "" + data.remainingSeconds});
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            showLoadingDialog();
            call.doRequest();
        }
        // Called for every request code so the base class can still handle its own results.
        super.onResult(requestCode, resultCode, obj);
    }

    /**
     * Cancelling the timer stops ticks and onFinish from writing into views of a destroyed
     * activity; unregistering stops EmptyEvent reloads.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }
}

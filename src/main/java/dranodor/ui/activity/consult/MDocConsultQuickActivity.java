/*
 * Collects a patient, a description, an optional illness name and uploaded file ids, and submits a
 * consultation in one of four modes read from the "arg0" extra. Modes 1 and 3 target a doctor
 * given by the caller, while 2 and 4 target a department fetched from the server. onCreate
 * configures the screen for the mode, starts the department lookup where needed and the
 * questionnaire-switch request, and registers on EventBus. The right bar action validates and
 * sends the request, and handleServerMessage receives both the department string and the
 * submission result before opening a detail or payment screen. Patient choice and questionnaire
 * answers come back as EventBus events.
 */
package dranodor.ui.activity.consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.code.CommentRequester;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.event.AccountManager;
import modulebase.ui.event.BackEvent;

import dranodor.R;
import dranodor.net.consult.ConsultIssueTask;
import dranodor.net.nurse.PneumoniaSwitchRequest;
import dranodor.net.req.consult.ConsultIssueReq;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.DeptsConsultRes;
import dranodor.net.res.nurse.DiseaseQsSwitchRes;
import dranodor.ui.activity.nurse.PneumoniaActivity;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.popup.PricePopup;

import com.library.baseui.util.number.NumberUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 科室咨询
 */
public class MDocConsultQuickActivity extends dranodor.ui.base.BaseActivity {
    /**
     * Loads the department for modes 2 and 4; it is created only in setupConsultMode for those
     * modes, so it stays null in modes 1 and 3.
     */
    private CommentRequester dataPresenter;
    private TextView tipsTv, tagTv, patTv, priceTv, hintTv;
    private LinearLayout patLayout, illLayout;
    private EditText msgEt, illEt;
    private RelativeLayout priceLayout;
    private View lineView;
    /**
     * Sends the consultation; its result arrives in handleServerMessage as message 126.
     */
    private ConsultIssueTask consultPresenter;
    /**
     * Patient whose name, mobile and ID card go into the request; buildRequest refuses to submit
     * while this is null.
     */
    private IllPatRes patient;
    /**
     * consultType is the raw "arg0" string and is compared both as a parsed int and as text; docId
     * is set only in modes 1 and 3.
     */
    private String consultType, docId;
    private PricePopup pricePopup;
    /**
     * price is a yuan amount as text without a unit, e.g. "15.0". priceType is the part before "&"
     * of the fee extra: "1" hides the price row, "2" shows a fixed price, "3" lets the user pick
     * one in the popup.
     */
    private String price, priceType;
    /**
     * deptCode is sent as deptId; both values come from the 6200 response unless the caller's old
     * values override them.
     */
    private String deptCode, deptName;
    /**
     * Passed in by the caller to prefill the message and to override the department the server
     * returns.
     */
    private String oldContent, oldDeptCode, oldDeptName;
    private TextView pneumoniaTitleTv, pneumoniaAnswerTv;
    private String extraTitle;
    private View pneumoniaView;
    /**
     * Latest answers returned from the questionnaire screen; replaced as a whole on each return
     * and handed back to that screen when it is reopened.
     */
    ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaQuestions = new ArrayList<>();//新型冠状病毒详情
    private PneumoniaSwitchRequest switchLoader;
    /**
     * Null until the switch request succeeds with code 0; while it is null, onRightClick skips the
     * questionnaire check.
     */
    private DiseaseQsSwitchRes.SwitchObj switchObj;

    @Override
    protected void onCardPromptDismissed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mdoc_consult_quick, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(2, "立即提问");
        enableEditing();
        // initViews must run before setupConsultMode because the setup writes into those views,
        // and consultType must be read before the setup switches on it.
        initViews();
        consultType = readStringExtra("arg0");
        setupConsultMode();
        msgEt.addTextChangedListener(new TextWatcherBridge());
        consultPresenter = new ConsultIssueTask(this);
        // Starts with the account's own patient record, so a request can be built without picking
        // a patient first.
        showPatient(app.getUserPat().patRecord);
        // Both onBack subscribers depend on this registration; onDestroy undoes it.
        EventBus.getDefault().register(this);
        switchLoader = new PneumoniaSwitchRequest(this);
        switchLoader.setListener(new PneumoniaSwitchRequest.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                DiseaseQsSwitchRes switchRes = (DiseaseQsSwitchRes) data;
                if (switchRes.code == 0) {
                    switchObj = switchRes.obj;
                    // "1" shows the questionnaire row. The same value makes the questionnaire
                    // mandatory in onRightClick.
                    if (switchObj.pneumoniaSwitch.equals("1")) {//显示病状调查表
                        pneumoniaView.setVisibility(View.VISIBLE);
                        pneumoniaTitleTv.setText(switchObj.pneumoniaTitle);
                    } else {
                        pneumoniaView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(switchRes.msg);
                }
            }

            @Override
            public void onError(String errMsg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(errMsg);
            }
        });
        // Either listener callback dismisses this dialog.
        showLoadingDialog();
        switchLoader.doRequest();
    }

    /**
     * Binds the views and routes taps on the patient, illness, price and questionnaire rows to
     * onClick; the video row is always hidden on this screen.
     */
    public void initViews() {
        tipsTv = (TextView) findViewById(R.id.consult_tips_tv);
        tagTv = (TextView) findViewById(R.id.consult_tag_tv);
        patLayout = (LinearLayout) findViewById(R.id.consult_pat_ll);
        patTv = (TextView) findViewById(R.id.consult_pat_tv);
        lineView = findViewById(R.id.consult_line_view);
        illLayout = (LinearLayout) findViewById(R.id.consult_ill_ll);
        illEt = (EditText) findViewById(R.id.consult_ill_et);
        priceLayout = (RelativeLayout) findViewById(R.id.consult_price_rl);
        priceTv = (TextView) findViewById(R.id.consult_price_tv);
        hintTv = (TextView) findViewById(R.id.tv_tips);
        msgEt = (EditText) findViewById(R.id.consult_msg_et);
        patLayout.setOnClickListener(this);
        illLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        pneumoniaView = findViewById(R.id.rv_qu);
        pneumoniaView.setOnClickListener(this);
        pneumoniaTitleTv = (TextView) findViewById(R.id.tv_qu);
        pneumoniaAnswerTv = (TextView) findViewById(R.id.tv_qu_tips);
        findViewById(R.id.consul_video_ll).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkIdCard();
    }

    /**
     * Stores the patient that buildRequest reads, and shows the name, gender and age followed by
     * 岁.
     */
    private void showPatient(IllPatRes patient) {
        this.patient = patient;
        patTv.setText(patient.commpatName + "  " + patient.getPatGender() + "   " + patient.getPatAge() + "岁");
    }

    private void setupConsultMode() {
        // A type that does not parse falls to the default 0 and matches no case, so the screen is
        // left unconfigured.
        switch (NumberUtil.parseInt(consultType, 0)) {
            case 1:
            case 3:
                setBarTextOnly(1, "图文咨询");
                tipsTv.setText("请务必保证填写资料的真实、详细.\n医生会在24小时内回复您，否则将为您退款。");
                // Modes 1 and 3 need no server lookup: the department name comes from "arg2" and
                // clearLoading ends loading at once.
                docId = readStringExtra("arg1");
                String deptName = readStringExtra("arg2");
                tagTv.setText(deptName);
                findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
                clearLoading();
                break;
            case 2://科室快速咨询
                setBarTextOnly(1, "科室咨询");
                String feeStr = readStringExtra("arg1");
                // The fee extra has the form "type&amountInCents": "2&1500" gives priceType "2"
                // and price "15.0". Without "&", both stay null and none of the price rules below
                // apply.
                if (!TextUtils.isEmpty(feeStr)) {
                    if (feeStr.contains("&")) {
                        String[] feeStrs = feeStr.split("&");
                        priceType = feeStrs[0];
                        price = String.valueOf(NumberUtil.parseDouble(feeStrs[1]) / 100.00);
                    }
                }
                // Old content, department code and department name prefill the form and override
                // the server's department in handleServerMessage.
                oldContent = readStringExtra("arg2");
                oldDeptCode = readStringExtra("arg3");
                oldDeptName = readStringExtra("arg4");
                LogUtil.log("mOldConsultContent ", oldContent);
                LogUtil.log("mOldDepartmentCode ", oldDeptCode);
                LogUtil.log("mOldDepartmentName ", oldDeptName);
                tipsTv.setText("请务必保证填写资料的真实、详细；该科室的医生会根据您的情况安排适合的医生回答。");
                if ("1".equals(priceType)) {//不需要填写费用
                    findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
                }
                if ("2".equals(priceType)) {
                    findViewById(R.id.consult_price_rl).setVisibility(View.VISIBLE);
                    priceTv.setText(price + "元");
                }
                if ("3".equals(priceType)) {//费用选填
                    findViewById(R.id.consult_price_rl).setOnClickListener(this);
                }
                // Reuses the requester if it already exists.
                if (dataPresenter == null) {
                    dataPresenter = new CommentRequester(this);
                }
                if (!TextUtils.isEmpty(oldContent)) {
                    msgEt.setText(oldContent);
                }
                // onLoadingRetry sends the department request, whose answer is handled as message
                // 6200.
                dataPresenter.setQuickConsultKey();
                onLoadingRetry();
                break;
            case 4://新型冠状病毒咨询
                //显示输入框提示
                hintTv.setVisibility(View.VISIBLE);
                setBarTextOnly(1, "新型冠状病毒咨询");
                // Same fee parsing as mode 2, e.g. "3&0" gives priceType "3" and price "0.0".
                String feeStr2 = readStringExtra("arg1");
                if (!TextUtils.isEmpty(feeStr2)) {
                    if (feeStr2.contains("&")) {
                        String[] feeStrs2 = feeStr2.split("&");
                        priceType = feeStrs2[0];
                        price = String.valueOf(NumberUtil.parseDouble(feeStrs2[1]) / 100.00);
                    }
                }
                oldContent = readStringExtra("arg2");
                oldDeptCode = readStringExtra("arg3");
                oldDeptName = readStringExtra("arg4");
                extraTitle = readStringExtra("arg5");
                // Replaces the generic title set above with the title passed in "arg5".
                setBarTextOnly(1, extraTitle);
                LogUtil.log("mOldConsultContent ", oldContent);
                LogUtil.log("mOldDepartmentCode ", oldDeptCode);
                LogUtil.log("mOldDepartmentName ", oldDeptName);
                tipsTv.setText("请务必保证填写资料的真实、详细；该科室的医生会根据您的情况安排适合的医生回答。");

                //新型冠状病毒费用隐藏掉
                if ("1".equals(priceType) || "4".equals(consultType)) {//不需要填写费用
                    findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
                }
                if ("2".equals(priceType)) {
                    findViewById(R.id.consult_price_rl).setVisibility(View.VISIBLE);
                    priceTv.setText(price + "元");
                }
                if ("3".equals(priceType)) {//费用选填
                    findViewById(R.id.consult_price_rl).setOnClickListener(this);
                }
                //新型冠状病毒屏显示所属科室
                findViewById(R.id.ll_consult).setVisibility(View.VISIBLE);
                // A fixed label for this mode; the 6200 response later replaces it with the
                // resolved department name.
                tagTv.setText("呼吸与危重症医学科");
                tagTv.setVisibility(View.VISIBLE);

                if (dataPresenter == null) {
                    dataPresenter = new CommentRequester(this);
                }
                if (!TextUtils.isEmpty(oldContent)) {
                    msgEt.setText(oldContent);
                }
                dataPresenter.setQuickConsultKey();
                onLoadingRetry();
                break;
        }
    }

    @Override
    protected void onLoadingRetry() {
        dataPresenter.doRequest();
    }

    /**
     * Validation runs in this order: patient and content in buildRequest, then the questionnaire
     * if it is switched on. Any failure shows a toast and sends nothing.
     */
    @Override
    protected void onRightClick() {
        ConsultIssueReq req = buildRequest();
        if (req == null) return;
        //如果开启了问卷调查，则执行问卷对应操作
        if (null != switchObj && switchObj.pneumoniaSwitch.equals("1")) {//开启了调查问卷
            // An empty list means no answers have come back from the questionnaire screen yet.
            if (pneumoniaQuestions.size() == 0) {
                ToastUtil2.showToast("请填写" + switchObj.pneumoniaTitle);
                return;
            }
            // Only radio answers are submitted; other answer types are left out of the request.
            ArrayList<PneumoniaRes.PneumoniaQuestion> questions = new ArrayList<>();
            for (int i = 0; i < pneumoniaQuestions.size(); i++) {
                PneumoniaRes.PneumoniaQuestion question = pneumoniaQuestions.get(i);
                //只提交 radio 类型的题目
                if (TextUtils.equals("radio", question.getAnswerType())) {
                    questions.add(question);
                }
            }
            req.pneumoniaAnswers = questions;
        }
        // A type matching no case still reaches doRequest, with no target or fee set.
        switch (NumberUtil.parseInt(consultType, 0)) {
            case 1:
                req.docId = docId;//指定医生
                consultPresenter.submitOneToOnePicIssue(req);//图文一对一
                break;
            case 3:
                // Mode 3 marks the request unpaid but otherwise matches mode 1.
                req.isPay = "0";
                req.docId = docId;//指定医生
                consultPresenter.submitOneToOnePicIssue(req);//图文一对一
                break;
            case 2://科室快速咨询
                req.deptId = deptCode;
                // The submission is configured before the fee check, but on the early return below
                // doRequest is never reached, so nothing is sent.
                consultPresenter.submitPlatformPicIssue(req);//图文
                double fee = NumberUtil.parseDouble(price);
                if ("3".equals(priceType) && fee < 0) {//费用可选填
                    ToastUtil2.showToast("请选择悬赏金额");
                    return;
                }
                // The fee is forwarded as yuan text, e.g. "15.0"; for priceType "1" no fee is set.
                if ("2".equals(priceType) || "3".equals(priceType)) {
                    consultPresenter.setPayFee(price);
                }
                break;
            case 4://新型冠状病毒科室快速咨询
                req.deptId = deptCode;
                consultPresenter.submitPlatformPicIssue(req);//图文
                // Defaults the fee to "0"; priceType "2" or "3" overwrites it below.
                consultPresenter.setPayFee("0");
                double fee3 = NumberUtil.parseDouble(price);
                if ("3".equals(priceType) && fee3 < 0) {//费用可选填
                    ToastUtil2.showToast("请选择悬赏金额");
                    return;
                }
                if ("2".equals(priceType) || "3".equals(priceType)) {
                    consultPresenter.setPayFee(price);
                }
                // A parsed fee of zero marks the request unpaid, e.g. price "0.0" from the extra
                // "2&0".
                if (fee3 == 0) {
                    req.isPay = "0";
                }
                break;
        }
        // The loading dialog is dismissed in handleServerMessage when the reply arrives.
        consultPresenter.doRequest();
        showLoadingDialog();
    }

    /**
     * Returns null after a toast when there is no patient or the message is empty. The illness
     * name and attachment ids are optional and stay unset when empty or null.
     */
    private ConsultIssueReq buildRequest() {
        ConsultIssueReq req = new ConsultIssueReq();
        if (patient == null) {
            ToastUtil2.showToast("请选择就诊人");
            return null;
        }
        req.consulterName = patient.commpatName;
        req.consulterMobile = patient.commpatMobile;
        req.consulterIdcard = patient.commpatIdcard;
        String illness = illEt.getText().toString();
        if (!TextUtils.isEmpty(illness))
            req.illnessName = illness;
        String consultContent = msgEt.getText().toString();
        if (TextUtils.isEmpty(consultContent)) {
            ToastUtil2.showToast("请填写疾病信息");
            return null;
        }
        req.consultContent = consultContent;
        ArrayList<String> fileIdList = getUploadImages();
        if (fileIdList != null) {
            req.attaIdList = fileIdList;
        }

        return req;
    }

    @Override
    protected void configureUpload(MedicalFileUpload task) {
        task.useConsultImageAlt();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; then the patient row hides the keyboard before the patient
        // list loads.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_pat_ll) {
            toggleSoftInput(false, msgEt);
            loadIllPats();
        } else if (id == R.id.consult_ill_ll) {

        } else if (id == R.id.consult_price_rl) {
            // The popup is created once and reused; its listener writes the chosen amount into
            // price.
            if (pricePopup == null) {
                pricePopup = new PricePopup(this);
                pricePopup.setListener(new PriceInputCallback());
            }
            pricePopup.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        // The dialog is dismissed for every message, and super is called after the switch for
        // every code.
        dismissLoadingDialog();
        switch (what) {
            // Message 126 is the accepted submission.
            case 126:
                DeptsConsultRes res = (DeptsConsultRes) obj;
                ConsultInfo consultObj = res.consultInfo;
                int obj2 = consultObj.payFee;
                int obj3 = res.payWaitSeconds;
                // Posts an AccountManager event of type 8 on the bus before this screen leaves.
                AccountManager accountMgr = new AccountManager();
                accountMgr.type = 8;
                EventBus.getDefault().post(accountMgr);
                // A zero fee opens the detail screen with a mapped type: "1" becomes "3" and "2"
                // becomes "5", while modes 3 and 4 pass "".
                if (obj2 == 0) {
                    String consultTypeStr = "";
                    if (consultType.equals("1")) {
                        consultTypeStr = "3";
                    }
                    if (consultType.equals("2")) {
                        consultTypeStr = "5";
                    }
                    ActivityNavigator.startActivity(app.getActivityClass(
                            "BriroLinDetailsActivity"), consultObj.id, consultTypeStr);
                    finish();
                } else {
                    // The payment screen gets the mode (3 is reported as 1), the consult id, the
                    // fee and the wait seconds as strings, e.g. {"1", id, fee, seconds} for mode
                    // 3.
                    ActivityNavigator.startActivity(app.getActivityClass(
                            "PayConsultActivity"),
                            new String[]{"3".equals(consultType) ? "1" : consultType,
                                    consultObj.id, consultObj.payFee + "", obj3 + ""});
                    finish();
                }
                break;
            // Message 6200 carries the department as "code，name", split on the full-width comma:
            // "A01，X" gives deptCode "A01" and deptName "X". A null or empty value, or any other
            // number of parts, marks loading failed.
            case 6200:
                if (obj == null) {
                    loadingFailed();
                } else {
                    String deptStr = (String) obj;
                    if (TextUtils.isEmpty(deptStr)) {
                        loadingFailed();
                    } else {
                        String[] helps = deptStr.split("，");
                        if (helps.length != 2) {
                            loadingFailed();
                        } else {
                            deptName = helps[1];
                            deptCode = helps[0];
                            // The caller's old department wins over the server's, both for the
                            // label and for the submitted deptId.
                            if (!TextUtils.isEmpty(oldDeptName)) {
                                tagTv.setText(oldDeptName);
                                deptName = oldDeptName;
                            }
                            if (!TextUtils.isEmpty(oldDeptCode)) {
                                deptCode = oldDeptCode;
                            }
                            tagTv.setText(deptName);
                            clearLoading();
                        }
                    }
                }
                break;
            // Any other message code also marks loading failed.
            default:
                loadingFailed();
                break;
        }
        super.handleServerMessage(what, obj, msg, tag);
    }

    @Override
    protected void onTextChangedHook(CharSequence text, int start, int before, int count) {
        // The toast fires only when the length is exactly 500, so a change that jumps past 500 in
        // one step shows none.
        if (text.length() == 500) {
            ToastUtil2.showToast("输入内容500以内");
        }
    }

    @Override
    protected void onIllPatChosen(IllPatRes illPatRes) {
        showPatient(illPatRes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent backEvent) {
        // Ignores events aimed at another screen. Type 8 resets to the account's own record; any
        // other type carries a patient that is added to the list and selected.
        if (!backEvent.isTarget(getClass().getName()))
            return;
        if (backEvent.type != 8) {
            addIllPat(backEvent.data);
            showPatient(backEvent.data);
        } else {
            showPatient(app.getUserPat().patRecord);
        }
    }

    @Override
    protected void onBarClick(int tag) {
        // Opens the questionnaire with the current answers, so earlier choices are passed back to
        // it.
        if (tag == R.id.rv_qu) {
            ActivityNavigator.startActivity(PneumoniaActivity.class, pneumoniaQuestions);
        }
    }

    //新型肺炎返回数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<PneumoniaRes.PneumoniaQuestion> questions) {
        pneumoniaQuestions.clear();
        pneumoniaQuestions.addAll(questions);
        String query = "";
        for (int i = 0; i < pneumoniaQuestions.size(); i++) {
            PneumoniaRes.PneumoniaQuestion question = pneumoniaQuestions.get(i);
            if (question.getAnswerType().equals("radio")) {
                query = query + question.getTitle() + "    " + question.getAnswer() + "\r\n";
            }
        }
        pneumoniaAnswerTv.setText(query);
        pneumoniaAnswerTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the amount chosen in the price popup; only the latest choice is kept.
     */
    class PriceInputCallback implements PricePopup.PriceSelectListener {
        @Override
        public void onPriceSelected(String price) {
            // "元" is stripped so price holds a plain number for parseDouble and setPayFee, then
            // appended again for display.
            MDocConsultQuickActivity.this.price = price.replace("元", "");
            priceTv.setText(MDocConsultQuickActivity.this.price + "元");
        }
    }
}

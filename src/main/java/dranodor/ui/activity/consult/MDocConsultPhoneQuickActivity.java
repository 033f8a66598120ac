/*
 * Phone-consultation request screen: it gathers the patient, an optional illness name, a required
 * message, a hoped-for time, images and, when the server enables it, pneumonia questionnaire
 * answers, then submits them. onCreate reads the doctor id, department title and free flag from
 * extras, shows the user's own patient record, and asks the server whether the questionnaire
 * applies. Questionnaire answers and patient changes arrive through EventBus, so the activity
 * registers in onCreate and unregisters in onDestroy. onRightClick validates and submits the
 * request, and handleServerMessage routes result 600 to either the details screen or the payment
 * screen.
 */
package dranodor.ui.activity.consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.AccountManager;
import modulebase.ui.event.BackEvent;
import modulebase.ui.helper.KeyboardHelper;

import dranodor.R;
import dranodor.net.consult.PhoneIssueTask;
import dranodor.net.nurse.PneumoniaSwitchRequest;
import dranodor.net.req.consult.ConsultAddVideoReq;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.DeptsConsultRes;
import dranodor.net.res.nurse.DiseaseQsSwitchRes;
import dranodor.ui.activity.nurse.PneumoniaActivity;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.consult.ConsultTabPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 就诊人，病情，费用，
 */
public class MDocConsultPhoneQuickActivity extends BaseActivity {


    /**
     * docId comes from extra "arg0" and is copied into each submitted request; deptTitle comes
     * from "arg1" and is only displayed.
     */
    private String deptTitle, docId;
    private EditText msgEdit;
    private IllPatRes currentPat;
    private LinearLayout patLayout, illLayout;
    private TextView patText;
    private TextView tagText, tipsText;
    private EditText illEdit;
    private EditText videoDateEdit;
    private RelativeLayout priceLayout;


    private PhoneIssueTask consultPresenter;
    /**
     * True only when extra "arg2" is exactly the string "true"; a missing or other value leaves it
     * false.
     */
    private boolean noPay;// 是否免费
    private TextView priceText;
    /**
     * Replaced wholesale by the EventBus list handler and passed to PneumoniaActivity; when the
     * questionnaire is switched on, an empty list blocks submission.
     */
    ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaQuestions = new ArrayList<>();
    /**
     * Stays null until the switch request returns code 0; while null, onRightClick skips the
     * questionnaire check entirely.
     */
    private DiseaseQsSwitchRes.SwitchObj switchObj;
    private PneumoniaSwitchRequest diseaseSwitchLoader;
    private View pneumoniaLayout;
    private TextView pneumoniaTitleText, pneumoniaAnswerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_quick_phone);
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "电话咨询");
        setBarTextOnly(2, "立即提问");
        initStatusBar();
        initViews();
        docId = readStringExtra("arg0");
        deptTitle = readStringExtra("arg1");
        // Calling equals on the literal keeps a missing extra from throwing and simply yields
        // false.
        noPay = "true".equals(readStringExtra("arg2"));

        msgEdit.addTextChangedListener(new TextWatcherBridge());
        consultPresenter = new PhoneIssueTask(this);

        // Runs after initViews because showPatient writes into patText; the default patient is the
        // user's own record.
        showPatient(app.getUserPat().patRecord);
        tagText.setText(deptTitle);

        tipsText.setText("请务必保证填写资料的真实、详细；医生会在24小时内为您安排时间，否则将为您退款。");
        EventBus.getDefault().register(this);

        diseaseSwitchLoader = new PneumoniaSwitchRequest(this);
        diseaseSwitchLoader.setListener(new PneumoniaSwitchRequest.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                DiseaseQsSwitchRes result = (DiseaseQsSwitchRes) data;
                if (result.code == 0) {//成功
                    switchObj = result.obj;
                    // Only the exact value "1" shows the questionnaire row; any other value hides
                    // it.
                    if (switchObj.pneumoniaSwitch.equals("1")) {
                        pneumoniaLayout.setVisibility(View.VISIBLE);
                        pneumoniaTitleText.setText(switchObj.pneumoniaTitle);
                    } else {
                        pneumoniaLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(result.msg);
                }
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtil2.showToast(message);
            }
        });
        // The dialog is dismissed in both onSuccess and onError, so it closes whichever way the
        // request ends.
        showLoadingDialog();
        diseaseSwitchLoader.doRequest();
    }

    public void initViews() {
        tipsText = (TextView) findViewById(R.id.consult_tips_tv);
        tagText = (TextView) findViewById(R.id.consult_tag_tv);
        patLayout = (LinearLayout) findViewById(R.id.consult_pat_ll);
        patText = (TextView) findViewById(R.id.consult_pat_tv);
        illLayout = (LinearLayout) findViewById(R.id.consult_ill_ll);
        illEdit = (EditText) findViewById(R.id.consult_ill_et);
        priceLayout = (RelativeLayout) findViewById(R.id.consult_price_rl);
        priceText = (TextView) findViewById(R.id.consult_price_tv);
        msgEdit = (EditText) findViewById(R.id.consult_msg_et);
        videoDateEdit = (EditText) findViewById(R.id.video_date_et);

        patLayout.setOnClickListener(this);
        illLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        pneumoniaLayout = findViewById(R.id.rv_qu);
        pneumoniaLayout.setOnClickListener(this);
        pneumoniaTitleText = (TextView) findViewById(R.id.tv_qu);
        pneumoniaAnswerText = (TextView) findViewById(R.id.tv_qu_tips);

        // The price row stays hidden even though initViews gives it a click listener, and onClick
        // has no branch for it.
        findViewById(R.id.consult_price_rl).setVisibility(View.GONE);

    }

    @Override
    protected void initKeyboard() {
        toggleSoftInput(false, illEdit);
        toggleSoftInput(false, msgEdit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkIdCard();
    }

    private void showPatient(IllPatRes item) {
        currentPat = item;
        patText.setText(item.commpatName + "  " +
                item.getPatGender() + "   " + item.getPatAge() + "岁");
    }


    @Override
    protected void onRightClick() {
        // createRequest has already shown a toast when it returns null, so the method just stops
        // here.
        ConsultAddVideoReq request = createRequest();
        if (request == null)
            return;
        if (switchObj != null) {
            if (switchObj.pneumoniaSwitch.equals("1")) {
                // For example, with the switch at "1" and no answers yet, the user sees "请填写" plus
                // the title and nothing is sent.
                if (pneumoniaQuestions.size() == 0) {
                    ToastUtil2.showToast("请填写" + switchObj.pneumoniaTitle);
                    return;
                }
                // Only "radio" answers are sent; with three answered questions of which two are
                // radio, two entries go into pneumoniaAnswers.
                ArrayList<PneumoniaRes.PneumoniaQuestion> list = new ArrayList<>();
                for (int i = 0; i < pneumoniaQuestions.size(); i++) {
                    PneumoniaRes.PneumoniaQuestion pneumoniaQuestion = pneumoniaQuestions.get(i);
                    if (TextUtils.equals("radio", pneumoniaQuestion.getAnswerType())) {
                        list.add(pneumoniaQuestion);
                    }
                }
                request.pneumoniaAnswers = list;
            }
        }
        request.docId = docId;
        // isPay is set only for free consultations; otherwise the field keeps whatever default the
        // request class gives it.
        if (noPay)
            request.isPay = "0";
        showLoadingDialog();
        // The request is handed to the task before doRequest is called, so this order must be
        // kept.
        consultPresenter.submitPhoneIssue(request);
        consultPresenter.doRequest();
    }

    private ConsultAddVideoReq createRequest() {
        ConsultAddVideoReq request = new ConsultAddVideoReq();
        if (currentPat == null) {
            ToastUtil2.showToast("请选择就诊人");
            return null;
        } else {
            request.consulterName = currentPat.commpatName;
            request.consulterMobile = currentPat.commpatMobile;
            request.consulterIdcard = currentPat.commpatIdcard;
            // The hoped-for time is taken exactly as typed, with no format check, and may be
            // empty.
            request.hopeTime = videoDateEdit.getText().toString();
        }

        String ill = illEdit.getText().toString();
        // The illness name is optional; empty input leaves illnessName unset.
        if (!TextUtils.isEmpty(ill))
            request.illnessName = ill;

        String msg = msgEdit.getText().toString();
        // The message is the only required text, and an empty message stops the submission.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil2.showToast("请填写疾病信息");
            return null;
        }
        request.consultContent = msg;

        // A null image list leaves attaIdList unset rather than sending an empty list.
        ArrayList<String> imgs = getUploadImages();
        if (imgs != null)
            request.attaIdList = imgs;

        return request;
    }


    @Override
    protected void configureUpload(MedicalFileUpload fileUpload) {
        fileUpload.useConsultImageAlt();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_pat_ll) {
            // The soft keyboard is hidden before the patient picker opens so it does not cover the
            // list.
            toggleSoftInput(false, msgEdit);
            loadIllPats();
        } else if (id == R.id.consult_ill_ll) {
        } else if (id == R.id.rv_qu) {
            ActivityNavigator.startActivity(PneumoniaActivity.class, pneumoniaQuestions);
        }
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        dismissLoadingDialog();
        // Only result 600 is handled here. Every result still reaches super.handleServerMessage
        // afterwards.
        if (what == 600) {
            DeptsConsultRes item = (DeptsConsultRes) data;
            ConsultInfo info = item.consultInfo;
            // A null payFee counts as free. For example, null gives 0 and opens the details
            // screen, while 50 opens the payment screen with {"4", id, "50", seconds}.
            int resultPay = info.payFee == null ? 0 : info.payFee;
            int seconds = item.payWaitSeconds;

            // Posts an AccountManager event of type 8 naming ConsultTabPage before this screen
            // finishes.
            AccountManager accountManager = new AccountManager();
            accountManager.setClsName(new Class[]{ConsultTabPage.class});
            accountManager.type = 8;
            EventBus.getDefault().post(accountManager);

            if (resultPay == 0) {
                ActivityNavigator.startActivity(app.getActivityClass("BriroLinDetailsPhoneActivity"), info.id);
                finish();
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("PayConsultActivity"),
                        new String[]{"4", info.id, info.payFee + "", seconds + ""});
                finish();
            }
        }
        super.handleServerMessage(what, data, msg, tag);
    }

    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        // The toast fires only when the length lands exactly on 500; a paste that jumps past 500
        // skips it.
        if (s.length() == 500)
            ToastUtil2.showToast("输入内容500以内");
    }

    @Override
    protected void onIllPatChosen(IllPatRes item) {
        showPatient(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        // BackEvents aimed at other classes are ignored.
        if (!event.isTarget(getClass().getName()))
            return;

        // Type 8 resets to the user's own record; any other type first adds the returned patient
        // to the list and then selects it.
        if (event.type != 8) {
            addIllPat(event.data);
            showPatient(event.data);
        } else {
            showPatient(app.getUserPat().patRecord);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so no events are delivered
        // after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<PneumoniaRes.PneumoniaQuestion> data) {
        // Clearing first makes each callback replace the earlier answers instead of appending to
        // them.
        pneumoniaQuestions.clear();
        pneumoniaQuestions.addAll(data);
        // The summary lists only radio answers, one "title    answer" line each, ended by "\r\n".
        String s = "";
        for (int i = 0; i < pneumoniaQuestions.size(); i++) {
            PneumoniaRes.PneumoniaQuestion pneumoniaQuestion = pneumoniaQuestions.get(i);
            if (pneumoniaQuestion.getAnswerType().equals("radio"))
                s += pneumoniaQuestion.getTitle() + "    " + pneumoniaQuestion.getAnswer() + "\r\n";
        }
        pneumoniaAnswerText.setText(s);
        // The answer text is made visible even when no radio answers exist and the string stays
        // empty.
        pneumoniaAnswerText.setVisibility(View.VISIBLE);
    }
}

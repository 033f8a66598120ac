/*
 * Collects a patient, an optional illness name, a required description and a preferred time for an
 * audio/video consultation with the doctor named in the "arg0"/"arg1" extras, and sends it through
 * VideoIssueTask when the title bar's right button is tapped. At startup a PneumoniaSwitchRequest
 * decides whether a questionnaire row is shown. When that switch is "1", the answers, which come
 * back as an EventBus list event, must be present, and their radio-type entries are attached to
 * the request. A server message with what 600 posts a refresh event, then opens the video details
 * page when the fee is zero and the payment page otherwise. BackEvent posts replace the selected
 * patient, and the EventBus registration made in onCreate is removed in onDestroy.
 */
package dranodor.ui.activity.consult;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.event.AccountManager;
import modulebase.ui.event.BackEvent;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.req.consult.ConsultAddVideoReq;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.DeptsConsultRes;
import dranodor.net.res.nurse.DiseaseQsSwitchRes;
import dranodor.net.consult.VideoIssueTask;
import dranodor.net.nurse.PneumoniaSwitchRequest;
import dranodor.ui.activity.nurse.PneumoniaActivity;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.consult.ConsultTabPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快速发起音/视频咨询
 */
public class MDocConsultVideoQuickActivity extends BaseActivity {

    private EditText illEdit;
    private EditText msgEdit, dateEdit;

    /**
     * Created in onCreate; it sends the request built in onRightClick, and its reply arrives in
     * handleServerMessage.
     */
    private VideoIssueTask consultPresenter;
    private String docId;
    private String docName;
    /**
     * The patient whose name, mobile and ID card go into the request; buildRequest refuses to
     * continue while it is null.
     */
    private IllPatRes patRecord;
    private LinearLayout patLayout;
    private TextView patView;

    private LinearLayout illLayout;
    private TextView tagView;
    private TextView tipsView;
    private RelativeLayout priceLayout;
    private TextView priceView;
    /**
     * Requested together in onResult after the user confirms the hint dialog, with request code
     * 321.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * True only when "arg2" is exactly "true"; in that case each submitted request carries isPay
     * "0".
     */
    private boolean isFree;
    private PneumoniaSwitchRequest qsSwitchPresenter;

    /**
     * Every entry of grantResults is read, so a denied camera or microphone, or an empty result,
     * shows the warning.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            LogUtil.log("权限log", "授权了");
        } else {
            ToastUtil2.showToast("请开启相机，麦克风权限,否则视频功能有可能不可用");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_quick);
        enableEditing();
        initTitleBar();
        setBarTextOnly(1, "音/视频咨询");
        setBarTextOnly(2, "立即提问");

        initStatusBar();
        initViews();
        // The doctor id goes into every request, and the doctor name is shown in the tag view.
        docId = readStringExtra("arg0");
        docName = readStringExtra("arg1");
        // A missing extra or any other text, such as "True" or "1", leaves the consultation marked
        // as paid.
        isFree = "true".equals(readStringExtra("arg2"));

        msgEdit.addTextChangedListener(new TextWatcherBridge());
        consultPresenter = new VideoIssueTask(this);
        // Starts with the account's default patient; fillPatient reads that record's fields
        // directly.
        fillPatient(app.getUserPat().patRecord);

        tagView.setText(docName);
        tipsView.setText("请务必保证填写资料的真实、详细；医生会在24小时内为您安排时间，否则将为您退款。");
        // Needed so both onBack handlers receive events; balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);

        qsSwitchPresenter = new PneumoniaSwitchRequest(this);
        // On code 0 the switch object is stored for onRightClick, and its pneumoniaSwitch value
        // decides whether the questionnaire row is visible; any other code only shows the server
        // message.
        qsSwitchPresenter.setListener(new PneumoniaSwitchRequest.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();

                DiseaseQsSwitchRes switchRes = (DiseaseQsSwitchRes) result;
                if (switchRes.code == 0) {
                    switchObj = switchRes.obj;
                    if (switchObj.pneumoniaSwitch.equals("1")) {
                        pneumoniaView.setVisibility(View.VISIBLE);
                        pneumoniaTitleView.setText(switchObj.pneumoniaTitle);
                    } else {
                        pneumoniaView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(switchRes.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });

        // Both callback branches dismiss this dialog.
        showLoadingDialog();
        qsSwitchPresenter.doRequest();
    }

    /**
     * Questionnaire row: a tap opens the questions, and the list onBack handler fills the answer
     * summary.
     */
    private View pneumoniaView;
    private TextView pneumoniaTitleView, pneumoniaAnswerView;

    public void initViews() {
        tipsView = findViewById(R.id.consult_tips_tv);
        tagView = findViewById(R.id.consult_tag_tv);
        patLayout = findViewById(R.id.consult_pat_ll);
        patView = findViewById(R.id.consult_pat_tv);
        illLayout = findViewById(R.id.consult_ill_ll);
        illEdit = findViewById(R.id.consult_ill_et);
        priceLayout = findViewById(R.id.consult_price_rl);
        priceView = findViewById(R.id.consult_price_tv);
        msgEdit = findViewById(R.id.consult_msg_et);
        dateEdit = findViewById(R.id.video_date_et);


        patLayout.setOnClickListener(this);
        illLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);

        pneumoniaView = findViewById(R.id.rv_qu);
        pneumoniaView.setOnClickListener(this);
        pneumoniaTitleView = findViewById(R.id.tv_qu);
        pneumoniaAnswerView = findViewById(R.id.tv_qu_tips);

        // The price row stays hidden whether the consultation is free or paid.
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
        // Runs on every resume, not only on the first display.
        checkIdCard();
    }

    private void fillPatient(IllPatRes res) {
        patRecord = res;
        // Builds the name, two spaces, the gender, three spaces, then the age followed by 岁; for
        // example, age 30 ends in "30岁".
        patView.setText(res.commpatName + "  " + res.getPatGender() + "   " + res.getPatAge() + "岁");
    }


    @Override
    protected void onRightClick() {
        // On Android 6.0 and above, a missing camera or microphone permission shows a hint dialog
        // and stops the submission. Confirming the dialog leads to onResult, which requests both
        // permissions. Below 6.0 no check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int audioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED || audioPermission != PackageManager.PERMISSION_GRANTED) {
                HintDialog dialog = new HintDialog(this);
                dialog.setOnPopupBackListener(this);
                dialog.setMessage("系统检测到您还未开启摄像头和麦克风权限，如不开启，将影响视频咨询功能的使用，请问是否开启？");
                dialog.setGravity(Gravity.CENTER);
                // Nothing is sent, so the user has to tap the button again after granting.
                return;
            }
        }

        // buildRequest has already shown its own toast when it returns null.
        ConsultAddVideoReq req = buildRequest();
        if (req == null) {
            return;
        }

        // Applies only when the switch was fetched and is "1". An empty answer list blocks
        // sending. Otherwise only radio-type answers are kept; for example, three answers of which
        // two are radio send two.
        if (switchObj != null && switchObj.pneumoniaSwitch.equals("1")) {
            if (pneumoniaQuestions.size() == 0) {
                ToastUtil2.showToast("请填写" + switchObj.pneumoniaTitle);
                return;
            }
            ArrayList<PneumoniaRes.PneumoniaQuestion> data = new ArrayList<>();
            for (int i = 0; i < pneumoniaQuestions.size(); i++) {
                PneumoniaRes.PneumoniaQuestion item = pneumoniaQuestions.get(i);
                if (TextUtils.equals("radio", item.getAnswerType())) {
                    data.add(item);
                }
            }
            req.pneumoniaAnswers = data;
        }

        req.docId = docId;
        // For paid consultations isPay keeps the request's default.
        if (isFree) {
            req.isPay = "0";
        }
        showLoadingDialog();
        // The presenter is configured with the request before doRequest fires it;
        // handleServerMessage dismisses the loading dialog.
        consultPresenter.submitVideoIssue(req);
        consultPresenter.doRequest();
    }

    @Override
    public void onResult(int requestCode, int result, Object data) {
        // A confirm from the permission hint dialog triggers the system permission request; every
        // other result goes to the superclass.
        if (requestCode == HintDialog.CONFIRM_REQUEST_CODE) {
            ActivityCompat.requestPermissions(self, permissions, 321);
            return;
        }
        super.onResult(requestCode, result, data);
    }

    /**
     * Checks the patient first and then the description, and stops at the first one missing. The
     * illness name is optional. hopeTime is copied as typed, even when empty. Attachment ids are
     * set only when getUploadImages returns a list.
     */
    private ConsultAddVideoReq buildRequest() {
        ConsultAddVideoReq req = new ConsultAddVideoReq();

        if (patRecord == null) {
            ToastUtil2.showToast("请选择就诊人");
            return null;
        }
        req.consulterName = patRecord.commpatName;
        req.consulterMobile = patRecord.commpatMobile;
        req.consulterIdcard = patRecord.commpatIdcard;
        req.hopeTime = dateEdit.getText().toString();

        String illText = illEdit.getText().toString();
        if (!TextUtils.isEmpty(illText)) {
            req.illnessName = illText;
        }

        String msgText = msgEdit.getText().toString();
        if (TextUtils.isEmpty(msgText)) {
            ToastUtil2.showToast("请填写疾病信息");
            return null;
        }
        req.consultContent = msgText;

        ArrayList<String> ids = getUploadImages();
        if (ids != null) {
            req.attaIdList = ids;
        }
        return req;
    }

    @Override
    protected void configureUpload(MedicalFileUpload uploadFactory) {
        uploadFactory.useConsultImageAlt();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Hides the keyboard before loading the patient list to choose from.
        if (id == R.id.consult_pat_ll) {
            toggleSoftInput(false, msgEdit);
            loadIllPats();
        } else if (id == R.id.consult_ill_ll) {

        } else if (id == R.id.rv_qu) {
            // Passes the current answers to the questionnaire page; the edited list comes back
            // through the list onBack handler.
            ActivityNavigator.startActivity(PneumoniaActivity.class, pneumoniaQuestions);
        }
    }

    @Override
    public void handleServerMessage(int what, Object data, String error, String tag) {
        dismissLoadingDialog();
        // For what 600 the data is read as a DeptsConsultRes holding the created consultation.
        if (what == 600) {
            DeptsConsultRes res = (DeptsConsultRes) data;
            ConsultInfo item = res.consultInfo;
            // A null fee counts as 0 and so opens the video page.
            int payFee = item.payFee == null ? 0 : item.payFee;
            int asTime = res.payWaitSeconds;
            // Posts an event of type 8 aimed at ConsultTabPage before leaving this page.
            AccountManager event = new AccountManager();
            event.setClsName(new Class[]{ConsultTabPage.class});
            event.type = 8;
            EventBus.getDefault().post(event);
            if (payFee == 0) { // 跳转到视频页面
                ActivityNavigator.startActivity(app.getActivityClass("BriroLinDetailsVideoActivity"), item.id);
                finish();
            } else {
                // Payment parameters in order: "4", the consultation id, the fee and the wait
                // seconds; for example, a fee of 50 with 900 seconds gives {"4", id, "50", "900"}.
                String[] param = new String[]{"4", item.id, item.payFee + "", asTime + ""};
                ActivityNavigator.startActivity(app.getActivityClass("PayConsultActivity"), param);
                finish();
            }
        }
        // Every message, including 600 after finish, still reaches the superclass.
        super.handleServerMessage(what, data, error, tag);
    }

    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        // Fires only at exactly 500 characters, so the toast appears once as the text reaches that
        // length; this method does not cut the text.
        if (s.length() == 500) {
            ToastUtil2.showToast("输入内容500以内");
        }
    }

    @Override
    protected void onIllPatChosen(IllPatRes res) {
        fillPatient(res);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        // Ignores events aimed at other classes. Type 8 restores the account's default patient;
        // any other type carries a patient that is added to the list and selected.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (event.type != 8) {
            this.addIllPat(event.data);
            fillPatient(event.data);
        } else {
            fillPatient(app.getUserPat().patRecord);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stays null until the switch request succeeds with code 0; while it is null, onRightClick
     * skips the questionnaire check.
     */
    private DiseaseQsSwitchRes.SwitchObj switchObj;

    /**
     * Filled only by the list onBack handler, which replaces its whole content.
     */
    ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaQuestions = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrayList<PneumoniaRes.PneumoniaQuestion> questions) {
        // Clearing before adding makes a repeated return replace the answers instead of adding to
        // them.
        pneumoniaQuestions.clear();
        pneumoniaQuestions.addAll(questions);
        String s = "";
        for (int i = 0; i < pneumoniaQuestions.size(); i++) {
            PneumoniaRes.PneumoniaQuestion item = pneumoniaQuestions.get(i);
            if (item.getAnswerType().equals("radio")) {
                // Each radio answer becomes one line of title, four spaces, answer and CRLF; two
                // radio answers give two lines.
                s += item.getTitle() + "    " + item.getAnswer() + "\r\n";
            }
        }
        pneumoniaAnswerView.setText(s);
        pneumoniaAnswerView.setVisibility(View.VISIBLE);
    }

}

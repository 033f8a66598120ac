/*
 * Submits a one-to-one picture-and-text consultation to the doctor described by the ConsultBean in
 * extra "bean". The form shows the doctor, the price and the report's abnormal findings. The
 * patient defaults to the session user's record and can be changed through the picker or a
 * BackEvent. Submitting builds a ConsultIssueReq from the patient, the bean text plus the typed
 * message, and any uploaded attachment ids. Result 126 then posts an AccountManager event and
 * opens either the detail page or the payment page, depending on the fee.
 */
package dranodor.ui.activity.consult;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.bean.ConsultBean;
import modulebase.ui.event.AccountManager;
import modulebase.ui.event.BackEvent;

import dranodor.R;
import dranodor.net.consult.ConsultIssueTask;
import dranodor.net.req.consult.ConsultIssueReq;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.DeptsConsultRes;
import dranodor.ui.base.BaseActivity;

import com.library.baseui.util.text.ColorTextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocConsultMedicalActivity extends BaseActivity {

    private TextView tagTv, patTv;
    private TextView describeTv, contentTv;
    private ImageView docImage;
    private TextView docNameTv, docDeptTv, docScTv, docPriceTv;
    private LinearLayout patLayout;
    private EditText msgEdit;

    private ConsultBean consultBean;
    private IllPatRes patRecord;
    private ConsultIssueTask consultPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_medical);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "图文咨询");
        initStatusBar();

        tagTv = (TextView) findViewById(R.id.consult_tag_tv);
        patLayout = (LinearLayout) findViewById(R.id.consult_pat_ll);
        patTv = (TextView) findViewById(R.id.consult_pat_tv);

        describeTv = (TextView) findViewById(R.id.medical_describe_tv);
        contentTv = (TextView) findViewById(R.id.medical_content_tv);
        msgEdit = (EditText) findViewById(R.id.consult_msg_et);

        docImage = (ImageView) findViewById(R.id.doc_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docDeptTv = (TextView) findViewById(R.id.doc_dept_tv);
        docScTv = (TextView) findViewById(R.id.doc_sc_tv);
        docPriceTv = (TextView) findViewById(R.id.doc_price_tv);

        findViewById(R.id.submit_ll).setOnClickListener(this);
        patLayout.setOnClickListener(this);

        // fillConsultInfo expects the "bean" extra; its fields are read without a null check.
        fillConsultInfo();
        msgEdit.addTextChangedListener(new TextWatcherBridge());

        consultPresenter = new ConsultIssueTask(this);
        // showPatient reads fields of the record directly, so a session user without patRecord is
        // not handled here.
        showPatient(UserSession.getUser().patRecord);
        EventBus.getDefault().register(this);
    }

    private void fillConsultInfo() {
        consultBean = (ConsultBean) readSerializableExtra("bean");
        tagTv.setText(consultBean.docName);
        String base = "以下是我的体检异常描述（报告日期为" + consultBean.reportDate + "，您可在第一栏的院内报告中查看我的体检报告）：";
        describeTv.setText(base);
        contentTv.setText(consultBean.content);

        ImageLoader.loadImage(this, consultBean.docAvatar, GenderUtil.getDefaultAvatar(consultBean.docGender), docImage);
        docNameTv.setText(ColorTextUtils.getColorText(new String[]{consultBean.docName + "   "}, new String[]{consultBean.docTitle}));
        docDeptTv.setText(consultBean.hosName + "   " + consultBean.deptName);
        docScTv.setText(consultBean.docSkill);
        // A positive msgCount adds a per-message suffix; price 20 with msgCount 3 shows
        // "(咨询费20元/3条)", and with msgCount 0 it shows "(咨询费20元)".
        String ap = "";
        if (consultBean.msgCount > 0)
            ap = "/" + consultBean.msgCount + "条";
        docPriceTv.setText("(咨询费" + consultBean.price + "元" + ap + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkIdCard();
    }

    private void showPatient(IllPatRes record) {
        this.patRecord = record;
        // The label joins name, gender and age, for example "Li  男   30岁" for such a record.
        patTv.setText(record.commpatName + "  " + record.getPatGender() + "   " + record.getPatAge() + "岁");
    }

    private ConsultIssueReq buildConsultReq() {
        ConsultIssueReq req = new ConsultIssueReq();
        IllPatRes record = patRecord;
        // With no patient chosen, a toast is shown and null is returned, so submitConsult stops.
        if (record == null) {
            ToastUtil2.showToast("请选择就诊人");
            return null;
        }
        req.consulterName = record.commpatName;
        req.consulterMobile = patRecord.commpatMobile;
        req.consulterIdcard = patRecord.commpatIdcard;
        // The report text and the typed message are joined with no separator.
        req.consultContent = consultBean.content + msgEdit.getText().toString();

        ArrayList<String> list = getUploadImages();
        // A null list from getUploadImages leaves attaIdList at its default.
        if (list != null) {
            req.attaIdList = list;
        }
        return req;
    }

    @Override
    protected void configureUpload(MedicalFileUpload fileUpload) {
        // Uploads started from this screen use the alternate consult-image setting.
        fileUpload.useConsultImageAlt();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_pat_ll) {
            // The soft keyboard is hidden before the patient picker opens.
            toggleSoftInput(false, msgEdit);
            loadIllPats();
        } else if (id == R.id.submit_ll) {
            submitConsult();
        }
    }

    private void submitConsult() {
        ConsultIssueReq req = buildConsultReq();
        if (req==null) return;
        // docId is added after validation; the request is handed to the task before doRequest
        // sends it.
        req.docId = consultBean.docId;

        consultPresenter.submitOneToOnePicIssue(req);
        showLoadingDialog();
        consultPresenter.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        // The dialog is closed first, for every result.
        dismissLoadingDialog();
        switch (what) {
            case 126://图文咨询发起
                DeptsConsultRes dtr = (DeptsConsultRes) data;
                ConsultInfo consultInfo = dtr.consultInfo;
                int price = consultInfo.payFee;
                int seconds = dtr.payWaitSeconds;
                AccountManager mg = new AccountManager();
                // An AccountManager event of type 8 is posted on every 126 result, before either
                // screen opens.
                mg.type = 8;
                EventBus.getDefault().post(mg);

                // A zero fee opens the consultation detail with flag "5". Otherwise the payment
                // page gets "1", the id, the fee and the wait in seconds, for example 1, id, 20,
                // 900. Both paths finish this screen.
                if (price == 0) {
                    ActivityNavigator.startActivity(UserSession.getActivityClass("BriroLinDetailsActivity"),  consultInfo.id,"5");
                    finish();
                } else {
                    ActivityNavigator.startActivity(UserSession.getActivityClass("PayConsultActivity"), new String[]{"1", consultInfo.id, consultInfo.payFee + "", seconds + ""});
                    finish();
                }
                break;
        }
        super.handleServerMessage(what, data, msg, tag);
    }

    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        // The toast fires only when the length is exactly 500, for example typing from 499 to 500;
        // a paste that jumps from 480 to 510 shows nothing.
        if (s.length() == 500) {
            ToastUtil2.showToast("输入内容500以内");
        }
    }

    @Override
    protected void onIllPatChosen(IllPatRes patientRecord) {
        showPatient(patientRecord);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        // Only events aimed at this class are handled. Type 8 restores the session user's patient;
        // any other type adds the event's patient to the list and selects it.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        if (event.type != 8) {
            addIllPat(event.data);
            showPatient(event.data);
        } else {
            showPatient( UserSession.getUser().patRecord );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

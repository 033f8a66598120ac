/*
 * Lets the user pick a hospital and a patient before opening the prescription tabs, building on
 * the patient handling inherited from PatSelectActivity. Until the card prompt has been dismissed,
 * each resume runs checkIdCard. Dismissing the prompt calls onLoadingRetry, which first loads the
 * hospital list with HospitalListTask, takes the first hospital as the hos code and reloads
 * patients. Only after that do retries go to the base class. The prescription button checks the
 * selected patient's card state, then asks for a card, offers binding, or opens
 * PrescriptionsActivity with the patient and hospital id. A RegisteredEvent for another hospital
 * clears patient data and reloads.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.event.BackEvent;

import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.params.CardParams;

import mroom.R;
import mroom.net.prescription.HospitalListTask;
import mhos.net.res.registered.YyghYyxx;
import mroom.ui.event.RegisteredEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionPatActivity extends PatSelectActivity {
    TextView hospitalNameTv;

    TextView patNameTv;

    TextView patNumberTv;

    TextView patPhoneTv;

    TextView patCardTv;

    TextView patCardOptionTv;

    private HintDialog bindDialog;

    private HospitalListTask hospitalRequest;
    private YyghYyxx registeredInfo;

    /**
     * Turns true once the card prompt is dismissed, which stops onResume from calling checkIdCard
     * again.
     */
    private boolean loaded;
    /**
     * Turns true once a hospital reply has been applied. Before that, onLoadingRetry requests the
     * hospitals instead of the base data.
     */
    private boolean hasRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_prescription_pat, true);
        setBarTextOnly(1, "处方检查");
        showBackIcon();
        applyDarkStyle();
        initViews();

        // Only created here; onLoadingRetry issues the request.
        hospitalRequest = new HospitalListTask(this);
    }

    private void initViews() {
        hospitalNameTv = findViewById(R.id.hospital_name_tv);

        patNameTv = (TextView) findViewById(R.id.pat_name_tv);

        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);

        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);

        patCardTv = (TextView) findViewById(R.id.pat_card_tv);

        patCardOptionTv = findViewById(R.id.pat_card_option_tv);
        patCardOptionTv.setOnClickListener(this);

        findViewById(R.id.pat_change_tv).setOnClickListener(this);
        findViewById(R.id.pat_prescription_tv).setOnClickListener(this);
        findViewById(R.id.hospital_name_ll).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loaded) {
            checkIdCard();
        }
    }

    @Override
    protected void onCardPromptDismissed() {
        loaded = true;
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        if (hasRegistered) {
            super.onLoadingRetry();
        } else {
            hospitalRequest.doRequest();
        }
    }

    /**
     * 显示就诊人信息。
     */
    private void showPatInfo() {
        // Assumes a current patient exists; handleServerMessage checks for one before calling
        // this.
        IllPatRes bean = getCurrentPat();
        patNameTv.setText("姓名："+bean.commpatName);
        patNumberTv.setText(bean.commpatIdcard);
        patPhoneTv.setText(bean.commpatMobile);
        patCardTv.setText(bean.getdDefaultKhShow());
        // The card action reads "switch card" when isOptionKh is true and "go bind" otherwise.
        String bindTip = bean.isOptionKh()? "切换就诊卡":"去绑卡";
        patCardOptionTv.setText(bindTip);
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        switch (what) {
            case 2223:
                // what 2223 carries the hospital list, and only its first entry is used. A null or
                // empty list is treated like the 2224 failure.
                List<YyghYyxx> list = (List<YyghYyxx>) obj;
                if (list == null || list.isEmpty()) {
                    loadingFailed();
                    break;
                }
                registeredInfo = list.get(0);

                hospitalNameTv.setText(registeredInfo.yymc);
                if (getCurrentPat() != null) {
                    showPatInfo();
                }

                hasRegistered = true;
                setHosCode(registeredInfo.yyid);

                // Patients are reloaded only when a current patient with a non-empty id exists;
                // otherwise the page just stops loading.
                if (currentPat != null && !TextUtils.isEmpty(currentPat.id)) {
                    reloadAfterHosChange();
                } else {
                    clearLoading();
                }
                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.handleServerMessage(what, obj, msg, tag);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.pat_change_tv) {
            // Reads registeredInfo, so this relies on the hospital list having loaded.
            setHosCode(registeredInfo.yyid);
            initPatList();
            return;
        }
        IllPatRes bean = getCurrentPat();
        if (id == R.id.pat_prescription_tv) {
            String khCard = bean.getOptionKh();
            boolean khFlag = bean.isOptionKh();

            // For example, no card with isOptionKh true asks the user to pick a card, and no card
            // with it false opens the bind dialog. Any non-empty card goes on to
            // PrescriptionsActivity.
            if (TextUtils.isEmpty(khCard) && khFlag) {
                ToastUtil2.showToast("请选择就诊卡");
                return;
            }

            if (TextUtils.isEmpty(khCard) && !khFlag) {
                showNoBindDialog();
                return;
            }

            ActivityNavigator.startActivity(PrescriptionsActivity.class, bean, registeredInfo.yyid);
            return;
        }
        if (id == R.id.hospital_name_ll) {
            ActivityNavigator.startActivity(HospitaOptionlActivity.class, new String[]{"1"});
            return;
        }
        if (id == R.id.pat_card_option_tv) {
            // An unbound patient goes to BoundRestActivity with "3" and the hospital id; a bound
            // one chooses among its userCommonPatRecords.
            if (!bean.isOptionKh()) {
                ActivityNavigator.startActivity(BoundRestActivity.class,bean,"3",registeredInfo.yyid);
                return;
            }
            showRecordPopup(bean.userCommonPatRecords);
        }
    }

    @Override
    protected void onPatsLoaded(int state) {
        // Only state 2 opens the picker popup.
        if (state != 2) {
            return;
        }
        showPickerPopup();
    }

    /**选中患者*/
    @Override
    protected void onPatSelected(IllPatRes pat) {
        showPatInfo();
    }

    private void showNoBindDialog() {
        // Built once and reused; its buttons report back through onAction.
        if (bindDialog == null) {
            bindDialog = new HintDialog(this);
            bindDialog.setListener(this);
            bindDialog.setTexts("提示", "该就诊人没有绑定医院帐号，无法使用该功能，请先绑定医院帐号",
                    "取消", "绑定");
            bindDialog.setMessageGravity(Gravity.CENTER);
            bindDialog.setMessageColor(0xFF666666);
            bindDialog.setLeftRightColors(0xFF999999, 0xFFFF4859);
        }
        bindDialog.show();
    }

    @Override
    public void onAction(int requestId, int tag, String... params) {
        super.onAction(requestId, tag, params);
        bindDialog.dismiss();
        // Tag 1 only closes the dialog. Any other tag opens BoundRestActivity for the current
        // patient with "1" and the hospital id.
        if (tag == 1)
            return;
        ActivityNavigator.startActivity(BoundRestActivity.class,getCurrentPat(),"1",registeredInfo.yyid);
    }

    @Override
    protected void onPatUpdateEvent(CardParams params) {
        switch (params.code) {
            // Code 2 builds a record from the returned hospital info, stores it on the current
            // patient as the selected card, persists the patient and updates both card texts.
            case 2:
                IllPatRes bean = getCurrentPat();
                UserCommonPatRecord patRecord = buildRecord(params.hospitalInfo);
                bean.updatePatRecord(patRecord);
                bean.setOptionKh(patRecord.compatRecord);
                savePatRecord(bean);

                patCardTv.setText(bean.getOptionKh());
                patCardOptionTv.setText("切换就诊卡");
                break;
        }
    }

    @Override
    protected void onDataEvent(BackEvent event) {
        // Only type 1 events add their data as a new patient.
        if (event.type != 1) {
            return;
        }
        addNewPat(event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RegisteredEvent event) {
        if (!event.isTarget(getClass().getName()))
            return;
        // Choosing the hospital already shown does nothing. registeredInfo is dereferenced here,
        // so it must already be set.
        if (registeredInfo.yyid.equals(event.registeredInfo.yyid)) {
            return;
        }
        registeredInfo = event.registeredInfo;
        hospitalNameTv.setText(registeredInfo.yymc);

        // The old hospital's patient data is cleared before the hos code changes and patients
        // reload.
        clearPatData();

        setHosCode(registeredInfo.yyid);
        reloadAfterHosChange();
    }
}

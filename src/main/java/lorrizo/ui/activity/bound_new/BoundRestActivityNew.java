/*
 * Shows the current patient's masked ID number and phone, lists that patient's cards at one
 * hospital, and lets the user bind a card or move to BoundMedicalActivityNew. onCreate fills the
 * header and attaches the CardListAdapter. readArguments then creates the RestQuery and loads with
 * the hospital id and patient, and loadCards loads again through that same query. Server replies
 * come back through handleServerMessage, keyed by request id; the card-list reply fills the
 * adapter, adjusts the bar text and tip, and can raise the no-record dialog. Dialog buttons arrive
 * in onAction, which can open the progress dialog; its results reach onResult, which can start
 * BindHelper.bind, and the bind reply reloads the cards.
 */
package lorrizo.ui.activity.bound_new;

import modulebase.net.manager.UserSession;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mcard.R;

import modulebase.net.res.pat.IllPatRes;

import lorrizo.net.res.hos.CardBindRes;
import lorrizo.net.res.hos.CardInfos;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.bound.BoundMedicalActivity;

import modulebase.common.util.ActivityNavigator;
import base.utils.other.CryptoUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import card.net.manager.sms.SmsHelper;
import card.net.manager.bind.BindHelper;
import card.net.manager.bind.RestQuery;
import card.ui.adapter.list.CardListAdapter;
import lorrizo.ui.params.CardParams;
import card.ui.dialog.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.dialog.HintDialog;

import com.library.baseui.util.text.ColorTextUtils;

import lorrizo.ui.activity.bound.BoundBaseActivity;
import lorrizo.ui.activity.cards.CardsActivity;

/**
 * 绑定非医保卡
 */
public class BoundRestActivityNew extends BoundBaseActivity {
    /**
     * type is reset to "3" by onResult; "2" makes a loaded card list post a CardParams of code 4.
     */
    private String type, yyid, extra;
    private String cardNo;
    private YyghHzxx hzxx;
    /**
     * Null until showProgress first runs; onResult dismisses it, so it assumes showProgress
     * already created it.
     */
    private ProgressDialog progressDialog;

    /**
     * One HintDialog is reused for every dialogType, so setters from an earlier type stay in
     * effect.
     */
    private HintDialog dialog;
    /**
     * Records which content showHintDialog last set up, so onAction can tell dialog 2's buttons
     * from dialog 3's.
     */
    private int dialogType;
    private TextView patNameView, patPhoneView;
    private ListView listView;
    /**
     * Its item count decides whether the no-record dialog (case 3) appears; items are set only by
     * the 706 reply.
     */
    private CardListAdapter adapter;
    /**
     * Created in readArguments; loadCards uses it without a null check.
     */
    private RestQuery restQuery;
    private SmsHelper smsHelper;
    private BindHelper bindHelper;
    /**
     * Made visible only when a loaded list has no card whose cardType is "1"; its click goes
     * through onBarClick to BoundMedicalActivityNew.
     */
    private TextView addCardTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mcard_activity_bound_rest_new, true);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "绑定医院账号");
        patNameView = findViewById(R.id.pat_name_tv);
        patPhoneView = findViewById(R.id.pat_phone_tv);
        addCardTip = findViewById(R.id.tv_yibao);
        addCardTip.setOnClickListener(this);
        listView = findViewById(R.id.lv);
        // When pat is null this sends the user to the login screen, but only showPatientInfo
        // returns, so onCreate goes on with the remaining steps.
        showPatientInfo();
        adapter = new CardListAdapter(this);
        listView.setAdapter(adapter);
        // Must come before loadCards, because it creates the restQuery that loadCards calls.
        readArguments();
        loadCards();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this activity closes it instead of reusing it.
        this.finish();
    }

    @Override
    public void onResult(int id, int result, Object data) {
        progressDialog.dismiss();
        if (result == 0) {
            type = "3";
            ActivityNavigator.startActivity(BoundMedicalActivity.class, this.pat, type, this.yyid, this.extra);
            this.finish();
        } else if (result == 1) {
            type = "3";
            startBind();
        } else if (result == 2) {
            this.finish();
        }
    }

    /**
     * Reached from onAction when dialog 2's right button is pressed; it passes pat.commpatMobile
     * as stored, without the decryption used for display.
     */
    private void requestSms() {
        if (smsHelper == null) smsHelper = new SmsHelper(this);
        smsHelper.request(yyid, hzxx.patid, pat.commpatMobile);
        showLoading();
        smsHelper.start();
    }

    /**
     * Reached from the right bar button and from onResult result 1; a reply carrying a CardBindRes
     * comes back as id 709, which reloads the cards.
     */
    private void startBind() {
        if (bindHelper == null) {
            bindHelper = new BindHelper(this);
        }
        showLoading();
        bindHelper.bind(this.yyid, this.pat);
    }

    /**
     * Created once and reused; this screen is its listener, which is how onResult is reached.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setOnPopupBackListener(this);
        }
        progressDialog.showLocation(80);
    }

    /**
     * Results are routed by request id; every id, handled or not, is passed on to super with an
     * empty tag.
     */
    @Override
    public void handleServerMessage(int id, Object data, String msg, String tag) {

        // Id 706 carries the card list as a List<CardInfos>.
        if (id == 706) {
            List<CardInfos> list = (List<CardInfos>) data;
            // Fill the adapter before showHintDialog(3), which stays silent whenever the adapter
            // already has cards.
            adapter.setItems(list);
            showHintDialog(3);
            // A null or empty list skips the checks below, leaving the tip and bar text as they
            // were.
            if (list != null && list.size() > 0) {

                // Two passes: YbFind becomes true if any card has cardType "1", and ZfFind if any
                // card has another type. For example, types [1, 1] keep the tip hidden but set the
                // right bar text, while [2] shows the tip and leaves the bar alone.
                boolean YbFind = false;
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals("1", list.get(i).cardType)) {
                        YbFind = true;
                        break;
                    }
                }
                boolean ZfFind = false;
                for (int i = 0; i < list.size(); i++) {
                    if (!TextUtils.equals("1", list.get(i).cardType)) {
                        ZfFind = true;
                        break;
                    }
                }
                if (!YbFind) {
                    addCardTip.setVisibility(View.VISIBLE);
                }
                if (!ZfFind) {
                    setBarTextOnly(2, "添加自费卡");
                }
            }
            // Posted after every card-list reply while type is still "2"; onResult resets type to
            // "3", so replies after a bind no longer post it.
            if ("2".equals(type)) {
                Hzxx hzxx = new Hzxx();
                hzxx.yyid = yyid;
                // As in BoundRestActivity, type "2" carries the viewed card's number in arg2.
                hzxx.kh = extra;
                CardParams event = new CardParams();
                event.setClsName(BoundBaseActivity.class, CardsActivity.class);
                event.code = 4;
                event.hospitalInfo = hzxx;
                EventBus.getDefault().post(event);
            }
            hideLoading();
        } else if (id == 709) {
            CardBindRes res = (CardBindRes) data;
            this.hideLoading();
            // Reloading after a bind shows the new card and rechecks whether the no-record dialog
            // is needed.
            this.loadCards();
        } else if (id == 708) {
            this.loadingFailed();
        } else if (id == 800) {
            // Id 800 opens the progress dialog, whose outcome later arrives in onResult.
            this.showProgress();
            this.hideLoading();
        } else if (id == 1013) {
            this.hideLoading();
        } else if (id == 1014) {
            this.hideLoading();
            // Id 1014 hands the patient's stored mobile to the adapter.
            adapter.setPatMobile(pat.commpatMobile);
        }
        super.handleServerMessage(id, data, msg, "");
    }

    @Override
    protected void onBarClick(int id) {
        // Only the tip view's id is handled here; unlike the BoundMedicalActivity call in
        // onResult, extra is not passed on.
        if (id == R.id.tv_yibao) {
            ActivityNavigator.startActivity(BoundMedicalActivityNew.class, this.pat, type, this.yyid);
            this.finish();
        } else super.onBarClick(id);
    }

    private void readArguments() {
        type = this.readStringExtra("arg0");
        yyid = this.readStringExtra("arg1");
        extra = this.readStringExtra("arg2");
        LogUtil.log("typess " + type);
        if (restQuery == null) {
            restQuery = new RestQuery(this);
        }
        restQuery.load(this.yyid, this.pat);
    }

    /**
     * Both values are decrypted before masking; if either decryption throws, neither text view is
     * set and only the stack trace is printed.
     */
    private void showPatientInfo() {
        IllPatRes patient = this.pat;
        if (patient == null) {
            ToastUtil2.showToast("请重新登录");
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
            return;
        }
        try {
            String sfzh = CryptoUtil.decrypt(patient.commpatIdcard, "YOUR_DECRYPT_KEY");
            String phone = CryptoUtil.decrypt(this.pat.commpatMobile, "YOUR_DECRYPT_KEY");
            patNameView.setText(this.pat.commpatName + "：" + ColorTextUtils.mask(sfzh, 3, 4));
            patPhoneView.setText("手机号：" + ColorTextUtils.mask(phone, 3, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the chosen card back to BoundBaseActivity and CardsActivity through a CardParams of code
     * 2, then closes.
     */
    public void returnCardResult(CardInfos cardInfos) {
        CardParams event = new CardParams();
        event.setClsName(BoundBaseActivity.class, CardsActivity.class);
        event.code = 2;
        event.cardNo = cardInfos.visitCardNumber;
        EventBus.getDefault().post(event);
        this.finish();
    }

    @Override
    protected void onRightClick() {
        startBind();
    }

    @Override
    public void onAction(int id, int type, String... param) {
        if (dialogType == 2 && type == 2) {
            requestSms();
        } else if (dialogType == 3 && type == 1) {
            dialog.dismiss();
            this.finish();
        } else if (dialogType == 3 && type == 2) {
            dialog.dismiss();
            showProgress();
        }
    }

    /**
     * dialogType is set before case 3's early return, so onAction still sees 3 even when no dialog
     * was shown.
     */
    private void showHintDialog(int type) {
        this.dialogType = type;
        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setListener(this);
        }
        if (type == 1) {

            dialog.setGravity(Gravity.CENTER);//居中显示
            dialog.setCloseVisible(true);
            dialog.setMessage("很抱歉，暂不支持该就诊卡绑定\n（原因:就诊人无手机号码）");
            dialog.setOneButton("我知道了");
        } else if (type == 2) {
            dialog.setGravity(Gravity.CENTER);//居中显示
            dialog.setCloseVisible(false);
            // If decryption fails, phone stays empty and the message ends with no number.
            String phone = "";
            try {
                phone = CryptoUtil.decrypt(pat.commpatMobile, "YOUR_DECRYPT_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String title = "就诊人信息与院内预留号码不一致，继续绑定需要将就诊人手机修改为" + phone;
            dialog.setMessage(title);
            dialog.setLeftRightText("取消", "修改手机");
        } else if (type == 3) {
            if (adapter.getCount() > 0) return;
            dialog.setGravity(Gravity.CENTER);//居中显示
            // Only case 3 calls setActionCancelable(false).
            dialog.setActionCancelable(false);
            dialog.setCloseVisible(false);
            dialog.setMessage("该就诊人没有在医院建过档，需要实名认证并新建病案号，才能使用该功能。");
            dialog.setLeftRightText("取消", "新建档案");
        }
        dialog.show();
    }

    /**
     * Calls load with no arguments and relies on readArguments having created restQuery.
     */
    protected void loadCards() {
        restQuery.load();
    }

    @Override
    protected void onCardEvent(CardParams event) {
        loadCards();
    }
}

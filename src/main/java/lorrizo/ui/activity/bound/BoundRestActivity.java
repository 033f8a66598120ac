/*
 * Lists a patient's cards at one hospital and binds one. onCreate reads type, hospital id and
 * extra, quits if there is no patient, and then loads cards through CardHzxxTask.
 * handleServerMessage handles the replies. 7069 fills the adapter and 7089 shows a load failure.
 * 709 marks the card bound, posts a CardParams with code 2, and closes. 800 only closes the
 * dialog. The medical-card link opens BoundMedicalActivity, and any new Intent closes this screen.
 */
package lorrizo.ui.activity.bound;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.res.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import lorrizo.net.card.CardBindTask;
import lorrizo.net.card.CardHzxxTask;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.binding.HzxxAdapter;
import lorrizo.ui.params.CardParams;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定医院账号：列出就诊人在该医院的就诊卡，点击绑定；也可去绑定医保卡
 * 参数：就诊人，arg0 "1" 绑定其他卡、"2" 查看卡（arg2 为卡号）、"3" 无卡去绑卡（arg2 为险种），arg1 医院id
 */
public class BoundRestActivity extends BoundBaseActivity {

    private String type, hosId, extra;
    private TextView patNameTv, patPhoneTv;
    private View emptyView;
    private HzxxAdapter adapter;
    private CardHzxxTask hzxxTask;
    private CardBindTask bindTask;
    /** 正在绑定的院内就诊编号 */
    private String bindingPatid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mcard_activity_bound_rest, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "绑定医院账号");
        type = readStringExtra("arg0");
        hosId = readStringExtra("arg1");
        extra = readStringExtra("arg2");
        // Checked before any view is found, so onPatChanged never sees a null pat. finish()
        // followed by return skips the rest of the setup.
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            finish();
            return;
        }
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        emptyView = findViewById(R.id.bound_empty_tv);
        findViewById(R.id.bound_medical_tv).setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new HzxxAdapter(this);
        lv.setAdapter(adapter);
        // Fills the name and phone rows now. The base class calls it again when a mobile-change
        // event arrives.
        onPatChanged();
        hzxxTask = new CardHzxxTask(this);
        // Starts the first load. Retries go through the same method, which reads hosId and pat
        // afresh each time.
        onLoadingRetry();
    }

    /**
     * 医保卡绑定成功后回到这里，关闭
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
    }

    @Override
    protected void onPatChanged() {
        // A null idcard or mobile is shown as blank rather than as the text "null".
        patNameTv.setText(pat.commpatName + "：" + (pat.commpatIdcard == null ? "" : pat.commpatIdcard));
        patPhoneTv.setText("手机号：" + (pat.commpatMobile == null ? "" : pat.commpatMobile));
    }

    @Override
    protected void onLoadingRetry() {
        hzxxTask.loadHzxx(hosId, pat);
        hzxxTask.doRequest();
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.bound_medical_tv) {
            //绑定医保卡，成功后回到这里
            ActivityNavigator.startActivity(BoundMedicalActivity.class, pat, "3", hosId, extra);
        }
    }

    /**
     * 点击绑定（HzxxAdapter）
     */
    public void onBindCard(YyghHzxx hzxx) {
        if (bindTask == null) {
            bindTask = new CardBindTask(this);
        }
        // Kept because the 709 reply uses it to mark the adapter row and to fill a missing card
        // number.
        bindingPatid = hzxx.patid;
        showLoadingDialog();
        bindTask.bindCard(hosId, pat, hzxx.patid, false);
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        switch (what) {
            case 7069:
                List<YyghHzxx> list = (List<YyghHzxx>) obj;
                if (list == null) {
                    list = new ArrayList<>();
                }
                // When the screen is opened to view a card (type "2") with a card number in extra,
                // every row with that patid is shown as bound. For example, extra "A1" sets bind
                // to "1" on each row whose patid is "A1", whatever the server returned.
                if ("2".equals(type) && !TextUtils.isEmpty(extra)) {
                    //查看的卡为已绑定
                    for (YyghHzxx hzxx : list) {
                        if (extra.equals(hzxx.patid)) {
                            hzxx.bind = "1";
                        }
                    }
                }
                adapter.setItems(list);
                // An empty list shows the empty hint; any rows hide it.
                emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                hideLoading();
                break;
            case 7089:
                loadingFailed();
                break;
            case 709:
                dismissLoadingDialog();
                Hzxx hz = (Hzxx) obj;
                // A null result is replaced by a new Hzxx, so the posted event always carries
                // hospital info.
                if (hz == null) {
                    hz = new Hzxx();
                }
                // A missing hospital id is taken from this screen's hosId, and a missing card
                // number from the patid being bound.
                if (TextUtils.isEmpty(hz.yyid)) {
                    hz.yyid = hosId;
                }
                if (TextUtils.isEmpty(hz.kh)) {
                    hz.kh = bindingPatid;
                }
                adapter.markBound(bindingPatid);
                CardParams params = new CardParams();
                // The event is aimed by class at both the account screens and the patient picker.
                // BoundBaseActivity's notes give code 2 as bind.
                params.setClsName(BoundBaseActivity.class, PatSelectActivity.class);
                params.code = 2;
                params.hospitalInfo = hz;
                EventBus.getDefault().post(params);
                // msg is replaced with the success text before it is passed to the base handler
                // below.
                msg = "绑定成功";
                finish();
                break;
            case 800:
                dismissLoadingDialog();
                break;
        }
        // Every what code, including ones not handled above, reaches the base handler, and it gets
        // an empty tag rather than the one received.
        super.handleServerMessage(what, obj, msg, "");
    }
}

/*
 * Runs two-element real-name verification. A name and an ID number, prefilled from an optional
 * IllPatRes "bean" extra, must both be non-empty and are then sent through TwoElementAuth. On code
 * 0 the screen shows a toast, marks the logged-in user's patient record with isAuth "1", posts
 * that record on EventBus and closes. Other codes show the server message, and errors show the
 * error text.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import modulebase.R;
import modulebase.net.check.TwoElementAuth;
import modulebase.net.req.check.VarifyTwoReq;
import modulebase.net.res.check.CheckIsSuccessRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * 二要素实名验证
 */

public class VarifyTwoParamsActivity extends TitleBarActivity {

    private EditText nameEdit;
    private EditText idCardEdit;

    /**
     * Used only to prefill the fields; a successful check updates the current user's patRecord,
     * not this object.
     */
    private IllPatRes patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_varify_two);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "实名");

        patient = (IllPatRes) readSerializableExtra("bean");

        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_idcard).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        if (patient != null) {
            // A null name or ID leaves its field empty.
            nameEdit.setText(patient.commpatName);
            idCardEdit.setText(patient.commpatIdcard);
        }

    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.tv_submit) {
            final String idcard = idCardEdit.getText().toString();
            final String name = nameEdit.getText().toString();
            // The name is checked before the ID, so with both empty only the name prompt appears;
            // only emptiness is checked here.
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请填写姓名");
                return;
            }
            if (TextUtils.isEmpty(idcard)) {
                ToastUtil2.showToast("请填写身份证");
                return;
            }

            TwoElementAuth task = new TwoElementAuth(this);
            VarifyTwoReq request = task.getRequest();
            request.name = name;
            request.idNo = idcard;
            task.setListener(new TwoElementAuth.TwoElementAuthListener() {
                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    CheckIsSuccessRes res = (CheckIsSuccessRes) obj;
                    if (res.code == 0) {
                        ToastUtil2.showToast("实名验证完成");
                        // The record held by app.getUserPat() is changed in place and then posted,
                        // so IllPatRes subscribers receive that same instance.
                        IllPatRes illPatRes = app.getUserPat().patRecord;
                        illPatRes.isAuth = "1";
                        EventBus.getDefault().post(illPatRes);
                        finish();
                    } else {
                        // The empty-string prefix turns a null msg into the text "null" rather
                        // than throwing.
                        ToastUtil2.showToast("" + res.msg);
                    }
                }

                @Override
                public void onError(String message) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(message);
                }
            });
            task.doRequest();
            showLoadingDialog();
        } else super.onBarClick(id);
    }


}

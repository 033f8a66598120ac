/*
 * Loads one doctor's schedule and hands the chosen slot to the confirm screen. onCreate resolves
 * docId and hosId from the extras, fills a RegisterConfirmParams and starts DocWorkTask.
 * handleServerMessage copies the doctor fields from the YyghYyysVo reply into params and builds a
 * SchemeListView of slots. selectScheme completes params and opens MRoomRegisterConfirmActivity.
 * The single params object is carried through all three steps, so its fields accumulate along the
 * way.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;
import mroom.R;
import mroom.net.registered.DocWorkTask;
import mroom.ui.patient.RegisterConfirmParams;
import mroom.ui.scheme.SchemeListView;

/**
 * 医生排班：列出医生的排班（SchemeListView），选中一个排班后进入就诊信息确认。
 * 参数：bean 为 RegisterConfirmParams（复诊选医生）或 YyghYyysVo（搜索医生），
 * 或只有字符串 arg0 = 医院id、arg1 = 医生id。
 */
public class MRoomRegisterDocActivity extends TitleBarActivity {

    private RegisterConfirmParams params;
    /**
     * Default used when neither params.hosId nor arg0 gives a non-empty value.
     */
    private String hosId = "01001";
    private String docId;
    /**
     * Created in onCreate and reused for every retry.
     */
    private DocWorkTask docWorkTask;
    private TextView docNameTv;
    private TextView deptNameTv;
    private FrameLayout schemeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mroom_activity_register_doc, true);
        setBarTextOnly(1, "医生排班");
        showBackIcon();
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        deptNameTv = (TextView) findViewById(R.id.doc_dept_tv);
        schemeLayout = (FrameLayout) findViewById(R.id.scheme_fl);

        Serializable bean = readSerializableExtra("bean");
        // A RegisterConfirmParams bean is used as is, so any fields the caller already set are
        // kept.
        if (bean instanceof RegisterConfirmParams) {
            params = (RegisterConfirmParams) bean;
            docId = params.docId;
            // An empty hosId keeps the default rather than clearing it.
            if (!TextUtils.isEmpty(params.hosId)) {
                hosId = params.hosId;
            }
        } else {
            params = new RegisterConfirmParams();
            // Otherwise docId comes from a YyghYyysVo bean's ysid or, failing that, from arg1;
            // arg0 replaces the default hospital only when it is non-empty.
            if (bean instanceof YyghYyysVo) {
                docId = ((YyghYyysVo) bean).ysid;
            } else {
                docId = readStringExtra("arg1");
            }
            String hos = readStringExtra("arg0");
            if (!TextUtils.isEmpty(hos)) {
                hosId = hos;
            }
        }
        // Falls back to the logged-in user's patRecord when no patient was passed; if there is no
        // user, illPat stays null.
        if (params.illPat == null && app.getUserPat() != null) {
            params.illPat = app.getUserPat().patRecord;
        }
        docWorkTask = new DocWorkTask(this);
        docWorkTask.setDocAndHos(docId, hosId);
        // Starts the first load. A subclass that overrides onLoadingRetry changes what loads here,
        // even though docWorkTask is still built above.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        showLoadingDialog();
        docWorkTask.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String other) {
        // The dialog is dismissed for every reply, success or not.
        dismissLoadingDialog();
        // Only a success reply is handled here, and all replies still go on to the base handler
        // below.
        if (what == ApiCallback.WHAT_SUCCEED) {
            hideLoading();
            YyghYyysVo vo = (YyghYyysVo) obj;
            params.docId = vo.ysid;
            params.docName = vo.ysxm;
            // A hospital name already in params takes precedence over the reply's yymc.
            if (TextUtils.isEmpty(params.hosName)) {
                params.hosName = vo.yymc;
            }
            docNameTv.setText(vo.ysxm);
            deptNameTv.setText(vo.ksmc);
            List<WsScheme> schemes = vo.getWsSchemes();
            // A null or empty schedule only shows a toast; the list view is still built and
            // replaces the old one.
            if (schemes == null || schemes.size() == 0) {
                ToastUtil2.showToast("该医生没有排班");
            }
            SchemeListView page = new SchemeListView(this, schemes);
            // Removing the old views first keeps a single schedule list after a retry.
            schemeLayout.removeAllViews();
            schemeLayout.addView(page.getContentView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        super.handleServerMessage(what, obj, msg, other);
    }

    /**
     * 选中排班（SchemeListView 点击）
     */
    public void selectScheme(WsScheme scheme) {
        // registerType is set to 1 before handing over, and the resolved hosId is copied in so the
        // confirm screen receives it.
        params.registerType = 1;
        params.scheme = scheme;
        params.hosId = hosId;
        // The slot's deptid overrides the dept only when it is present; otherwise a dept already
        // in params stays.
        if (!TextUtils.isEmpty(scheme.deptid)) {
            params.deptId = scheme.deptid;
            params.deptName = scheme.deptname;
        }
        // Each selection writes into the same params object before passing it on, so a second pick
        // overwrites the first.
        ActivityNavigator.startActivity(MRoomRegisterConfirmActivity.class, params);
    }
}

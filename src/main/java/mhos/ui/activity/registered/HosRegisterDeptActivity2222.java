/*
 * Shows one department's schedule for booking an appointment and passes a chosen time slot on to
 * the confirmation screen. onCreate reads the RegisterParams "bean" extra and the hospital and
 * department ids, starts a RegisterInfo form, and has DeptWorkCall request the department data; on
 * success the header and schedule list are filled. Tapping a slot with state "0" sets up
 * NumberCall and asks for number sources on that date. A result of code 900 puts the first number
 * into the form and opens HosRegisterConfirmActivity2222, so the form is filled in step by step
 * across these callbacks.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.DeptWorkCall;
import mhos.net.registered.NumberCall;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.registered.adapter.SchemeAdapter;
import mhos.ui.bean.RegisterInfo;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.RegisterParams;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.ApiCallback;

/**
 * 类描述：预约挂号-科室排班
 */
public class HosRegisterDeptActivity2222 extends TitleBarActivity implements AdapterView.OnItemClickListener {
    
    ImageView deptImage;
    TextView deptTypeText;
    TextView hosNameText;
    TextView deptNameText;
    ListView schemeListView;
    TextView goodsText;


    private DeptWorkCall presenter;
    private NumberCall numberPresenter;

    private SchemeAdapter schemeAdapter;
    private RegisterParams sourceBean;
    private RegisterInfo registerForm;
    

    private String extraParam;
    
    /**
     * Each successful schedule response is appended to this list, and it is never cleared here;
     * the adapter is given this same list object.
     */
    List<WsScheme> schemes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_register_dept, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "科室");

        deptImage = (ImageView) findViewById(R.id.dept_iv);
        deptTypeText = (TextView) findViewById(R.id.dept_type_tv);
        hosNameText = (TextView) findViewById(R.id.dept_hos_name_tv);
        deptNameText = (TextView) findViewById(R.id.dept_name_tv);
        schemeListView = (ListView) findViewById(R.id.lv);
        goodsText = (TextView) findViewById(R.id.dept_goods_tv);

        schemeAdapter = new SchemeAdapter();
        schemeListView.setAdapter(schemeAdapter);
        schemeListView.setOnItemClickListener(this);
    
        // The bean is dereferenced right away, so the caller must pass a non-null RegisterParams.
        sourceBean = (RegisterParams) readSerializableExtra("bean");
        String hosId = readStringExtra("arg0");
        String deptId = readStringExtra("arg1");
        
        registerForm = new RegisterInfo();
        // Patient, card and service type come from the previous screen; the form is later sent on
        // to the confirmation screen.
        registerForm.pat = sourceBean.patRecord;//就诊人
        registerForm.cardItem = sourceBean.company;
        registerForm.serviceItem = sourceBean.personTypes;
        registerForm.hosId = hosId;
        registerForm.deptId = deptId;

        // The hospital and department must be set on the presenter before initRequests triggers
        // its first request.
        presenter = new DeptWorkCall(this);
        presenter.setHosDept(hosId, deptId);
        
        initRequests();

        //设置默认就诊人

        UserPat userPat = app.getUserPat();
        // Makes the patient from the incoming bean the user's default patient and stores it back
        // through app.setUser.
        userPat.defaultPatRecord = registerForm.pat;
        app.setUser(userPat);

    }

    private void initRequests() {
        extraParam = readStringExtra("arg2");

        // markSspb is called before onLoadingRetry, so the setting applies to the first request
        // and to any retry.
        presenter.markSspb();
        numberPresenter = new NumberCall(this);
        onLoadingRetry();


    }

    @Override
    protected void onLoadingRetry() {
        
        presenter.doRequest();

    }

    /**
     * Fills the header and copies the hospital and department names into the form. If the response
     * has department schemes, the first scheme's ksmc is used instead of resVo.ksmc. Either name,
     * if empty, becomes "暂无".
     */
    public void showDeptInfo(YyghYyysVo resVo) {

        //医院名称和科室名称
        deptTypeText.setText("普通号");
        String hosName = resVo.yymc;
        if (TextUtils.isEmpty(hosName)) {
            hosName = "暂无";
        }

        String deptName = resVo.ksmc;
        List<GhHisSchemeVo> schemes = resVo.getDeptSchemeList();
        if (schemes != null && schemes.size() > 0) {
            GhHisSchemeVo hisSchemeVo = schemes.get(0);
            deptName = hisSchemeVo.ksmc;
        }


        if (TextUtils.isEmpty(deptName)) {
            deptName = "暂无";
        }

        hosNameText.setText(hosName);
        deptNameText.setText(deptName);

        //设置科室信息到表单
        registerForm.hosName = hosName;
        registerForm.deptName = deptName;

        // An empty image address is passed, so the bundled hos_dept drawable is what the loader
        // has to fall back on.
        ImageLoader.loadImage(this, "", R.mipmap.hos_dept, deptImage);

        //擅长疾病
        goodsText.setText("");
    }

    //列表条目点击跳转至预订挂号
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        WsScheme scheme = schemeAdapter.getItem(position);
        // Only state "0" can be booked; any other value, including null, shows a toast and leaves
        // the form unchanged.
        if (!"0".equals(scheme.getSchstate())) {
            ToastUtil2.showToast("该时段的号源不可预约");
            return;
        }

        registerForm.scheme = scheme;
        String sDate = scheme.getTime();
        //判断是否是当天
        String nowDate = DateUtil.getCurrentDate();
        // Same-day is detected by substring: if scheme.time contains today's date string,
        // setSfSsPb(false) is used, otherwise true.
        if (scheme.time.contains(nowDate)) {
            numberPresenter.setSfSsPb(false);
        } else {
            numberPresenter.setSfSsPb(true);
        }

        // schid is turned into a String by concatenation; org id and am/pm go through as they are.
        numberPresenter.setNumberParams(scheme.orgid, scheme.schid + "", scheme.ampm);
        // The dialog opened here is closed in case 900 or 901 of handleServerMessage.
        showLoadingDialog();
        numberPresenter.doRequest(sDate);
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {

        switch (what) {
            case ApiCallback.WHAT_SUCCEED:

                // A success response drives both the header and the schedule list.
                YyghYyysVo resVo = (YyghYyysVo) result;

                showDeptInfo(resVo);
                
                List<WsScheme> wsSchemes = resVo.getWsSchemes();
                if (wsSchemes != null && wsSchemes.size() > 0) {
                    schemes.addAll(wsSchemes);
                }
                schemeAdapter.setData(schemes);
                
                clearLoading();
                break;

            case 900:
                dismissLoadingDialog();
                List<WsResNum> wsResNums = (List<WsResNum>) result;
                // Login is checked only after the numbers come back; a logged-out user is sent to
                // the login screen and the result is discarded.
                if (!isLogin) {
                    ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                    ToastUtil2.showToast("请登录");
                    return;
                }

                if (wsResNums == null || wsResNums.size() == 0) {
                    ToastUtil2.showToast("暂无可预约号源");
                    return;
                }
                // Only the first number source is used; there is no choice between several numbers
                // on this screen.
                registerForm.resNum = wsResNums.get(0);
                ActivityNavigator.startActivity(HosRegisterConfirmActivity2222.class, registerForm);
                break;

            // Code 901 only closes the dialog, leaving the list and the form as they were.
            case 901:
                dismissLoadingDialog();
                break;
            default:
                // Any other code puts the page into its load-failed state, from which
                // onLoadingRetry can be triggered again.
                loadingFailed();
                break;
        }
        // The base class receives an empty tag string; msg is passed on as received.
        super.handleServerMessage(what, result, msg, "");
    }
}

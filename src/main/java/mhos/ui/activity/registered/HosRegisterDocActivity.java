/*
 * Shows a doctor's profile and schedule, lets the user pick a number source, and opens the booking
 * confirmation. DocWorkCall loads the doctor. On success, showDocInfo fills the header and creates
 * the RegisterInfo form, and a single DocSchemePage shows the schedule under the hospital-name
 * tab. takeNumber asks NumberCall for numbers, result 900 opens NumberSelectPopup, and a selection
 * by a logged-in user launches HosRegisterConfirmActivity. The consult button looks the doctor up
 * through HosDocCall, and result 1 opens the doctor card. The form exists only after showDocInfo,
 * so both the consult lookup and takeNumber need the doctor data loaded first.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.library.baseui.util.text.ColorTextUtils;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.DocWorkCall;
import mhos.net.registered.HosDocCall;
import mhos.net.registered.NumberCall;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.bean.RegisterInfo;
import mhos.ui.pager.registered.DocSchemePage;
import mhos.ui.popup.registered.NumberSelectPopup;

import modulebase.net.res.doc.DocRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.ApiCallback;

/**
 * 类描述：挂号-医生详情
 */
public class HosRegisterDocActivity extends TitleBarActivity {


    ImageView docImage;
    TextView docNameText;
    TextView hosText;
    TextView deptText;
    TextView goodsText;


    private DocWorkCall docPresenter;
    private HosDocCall docConsultCall;
    private NumberCall schedulePresenter;

    /**
     * Created in showDocInfo; it stays null until the doctor request succeeds with a non-null
     * result.
     */
    private RegisterInfo registerForm;

    private String extraParam;
    private TitledPagerAdapter pagerAdapter;
    private NumberSelectPopup numberDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_register_doc, true);
        applyDarkStyle();
        showBackIcon();

        setBarTextOnly(1, "医生");

        docImage = (ImageView) findViewById(R.id.doc_iv);
        docNameText = (TextView) findViewById(R.id.doc_name_tv);
        hosText = (TextView) findViewById(R.id.doc_hos_tv);
        deptText = (TextView) findViewById(R.id.doc_dept_tv);
        goodsText = (TextView) findViewById(R.id.doc_goods_tv);

        // onBarClick below checks for this id to start the consultation lookup.
        findViewById(R.id.hos_doc_consult_tv).setOnClickListener(this);

        //初始化切换
        TabLayout tableLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new TitledPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tableLayout.setupWithViewPager(viewPager);

        String hosId = readStringExtra("arg0");
        String docId = readStringExtra("arg1");
        extraParam = readStringExtra("arg2");
        String isYspb = readStringExtra("arg3");
        //请求医生详情
        docPresenter = new DocWorkCall(this);

        // Extra arg3 selects the request form: "1" uses setDocYsType, any other value including
        // null uses setDocParams, both with the same ids.
        if ("1".equals(isYspb)) {
            docPresenter.setDocYsType(docId, hosId);
        } else {

            docPresenter.setDocParams(docId, hosId);
        }
        //号源查询
        schedulePresenter = new NumberCall(this);

        onLoadingRetry();

    }

    @Override
    protected void onLoadingRetry() {

        //获取医生信息
        docPresenter.doRequest();

    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.hos_doc_consult_tv) {
            queryDocConsult();
        }
    }

    /**
     * The HosDocCall is created on first use and reused after that. It reads ids from
     * registerForm, which must already have been built by showDocInfo.
     */
    private void queryDocConsult() {
        if (docConsultCall == null) {
            docConsultCall = new HosDocCall(this);
        }
        docConsultCall.setBookIds(registerForm.hosId, registerForm.docId);
        showLoadingDialog();
        docConsultCall.doRequest();

    }

    public void showDocInfo(YyghYyysVo resVo) {

        //名字和职称
        String name = resVo.ysxm;
        String job = resVo.yszc;
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(job)) {
            docNameText.setText(name);
        }else{
            Spanned spanned = ColorTextUtils.getColorText(new String[]{name}, new String[]{"　" + job});
            docNameText.setText(spanned);
        }

        // The department comes from the first scheme's ksmc when that is non-empty. A ksmc
        // containing "星城" switches the hospital label to the fixed branch name, otherwise
        // resVo.yymc is used. With no schemes, or an empty first ksmc, resVo.ksmc and resVo.yymc
        // are shown.
        List<GhHisSchemeVo> schemes = resVo.getDeptSchemeList();
        if (schemes != null && schemes.size() > 0) {
            GhHisSchemeVo schemeVo = schemes.get(0);
            deptText.setText(schemeVo.ksmc);
            if (!TextUtils.isEmpty(schemeVo.ksmc)) {
                if (schemeVo.ksmc.contains("星城")) {
                    hosText.setText("北京燕化医院(星城分院)");
                } else {
                    hosText.setText(resVo.yymc);
                }
            } else {
                //科室或者机构名称
                deptText.setText(resVo.ksmc);
                hosText.setText(resVo.yymc);
            }

        } else {
            //科室或者机构名称
            deptText.setText(resVo.ksmc);
            hosText.setText(resVo.yymc);
        }

        //照片
        ImageLoader.loadImage(this, resVo.yszpwjm, GenderUtil.getDefaultAvatar(resVo.ysxb), docImage);
        //擅长疾病
        String goodAt = resVo.goodat;
        // Only null is replaced by "暂未填写"; an empty string is shown as empty.
        if (goodAt == null) {
            goodAt = "暂未填写";
        }
        goodsText.setText(goodAt);

        //表单
        registerForm = new RegisterInfo();
        registerForm.docId = resVo.ysid;
        registerForm.hosId = resVo.yyid;
        registerForm.docAvatar = resVo.yszpwjm;
        registerForm.docName = name;
        registerForm.hosName = resVo.yymc;

    }

    @Override
    public void handleServerMessage(int what, Object result, String message, String tag) {

        switch (what) {
            // Code 1 is the consultation lookup. An empty list only replaces the message handed to
            // the base class, while a non-empty list opens the first doctor's card.
            case 1:
                List<DocRes> list = (List<DocRes>) result;
                if (list == null || list.size() == 0) {
                    message = "该医生未开通在线咨询";
                } else {
                    //进入医生详情
                    ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"),
                            new String[]{list.get(0).docId});
                }
                break;
            case ApiCallback.WHAT_SUCCEED:
                YyghYyysVo resVo = (YyghYyysVo) result;
                // A null result shows the empty state and skips showDocInfo, so registerForm stays
                // unset.
                if (resVo == null) {
                    showEmptyWithText(true, "暂无排班信息", false);
                    break;
                }

                List<GhHisSchemeVo> schemeList = resVo.getDeptSchemeList();
                showDocInfo(resVo);

                // The title and page lists are kept the same length: one tab, titled with the
                // hospital name, over one schedule page.
                ArrayList<String> titles = new ArrayList();
                //标题
                titles.add(resVo.yymc);
                //页面
                ArrayList<BaseLoadingPage> pages = new ArrayList();
                pages.add(new DocSchemePage(this, schemeList, extraParam));
                pagerAdapter.setData(pages, titles);
                clearLoading();
                break;
            case 900:
                dismissLoadingDialog();
                List<WsResNum> wsResNums = (List<WsResNum>) result;
                // The response tag is passed on as the shift name shown in the popup.
                showNumberDialog(wsResNums, tag);

                break;
            default:
                loadingFailed();
                break;
        }
        // Runs after every code, so the loading dialog is closed whatever the outcome.
        dismissLoadingDialog();
        super.handleServerMessage(what, result, message, "");

    }

    /**
     * Called with a chosen schedule entry; the department id and name are taken from the scheme,
     * not from the doctor header. registerForm must already exist.
     */
    public void takeNumber(WsScheme scheme) {
        registerForm.scheme = scheme;
        registerForm.deptId = scheme.deptid;
        registerForm.deptName = scheme.deptname;

        String sDate = scheme.getTime();
        schedulePresenter.setNumberParams(scheme.orgid, scheme.schid + "", scheme.ampm);
        showLoadingDialog();
        schedulePresenter.doRequest(sDate);
    }

    /**
     * The popup and its listener are created once and reused; each call only replaces the shift
     * name and the number list.
     */
    private void showNumberDialog(List<WsResNum> wsResNums, String shiftName) {
        if (numberDialog == null) {
            numberDialog = new NumberSelectPopup(this);
            numberDialog.setOnNumberSelectListener(new NumberSelectCallback());
        }
        numberDialog.setShiftName(shiftName);
        numberDialog.setData(wsResNums);
        numberDialog.showLocation(Gravity.BOTTOM);
    }

    //选中编号
    class NumberSelectCallback implements NumberSelectPopup.NumberSelectListener {

        @Override
        public void onNumberSelected(WsResNum numbSource) {

            // Login is checked when a number is picked; a logged-out user goes to the login screen
            // and the form keeps no number.
            if (!isLogin) {
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                ToastUtil2.showToast("请登录");
                return;
            }
            //进入表单
            registerForm.resNum = numbSource;
            ActivityNavigator.startActivity(HosRegisterConfirmActivity.class, registerForm);

        }
    }
}

/*
 * Lists bookable doctors and groups for the department selected on MRoomHomeActivity, and routes a
 * tap to registration confirmation or to a doctor or department screen. Type 0 loads on creation
 * and queries through setDeptDocQuery. Other types wait for onPageShow and use setDocQuery.
 * onLoadingStatus skips the request when the department is unchanged and rows exist. handleResult
 * puts groups ahead of doctors and, for type 0, moves each row's second scheme into a new row of
 * its own, then fills the adapter.
 */
package mroom.ui.register;

import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.net.manager.ApiCallback;

import mroom.R;
import mroom.net.registered.DeptDocTask;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.net.res.registered.GhHisSchemeVo;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;
import mroom.ui.activity.registered.MRoomRegisterDeptActivity;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.booking.DocAdapter;
import mroom.ui.patient.RegisterConfirmParams;

public class RegisterListFragment extends BaseLoadingPage {

    /**
     * Type 0 loads at once, uses setDeptDocQuery, passes true to DocAdapter and is the only type
     * whose schemes are split.
     */
    private int type;
    /**
     * 1 goes to registration confirmation for logged-in users; 2 opens doctor or department pages.
     */
    private int registerType;
    private String hosId;
    /**
     * Department the current rows were loaded for. It is compared with the home page's selection
     * to avoid reloads and replaced before each request.
     */
    private DeptsMinorRes dept;

    private RecyclerView recyclerView;
    private DocAdapter adapter;
    private DeptDocTask presenter;

    public RegisterListFragment(Context context, int type, String hosId, int registerType, DeptsMinorRes
            dept) {
        super(context, true);
        this.type = type;
        this.hosId = hosId;
        this.registerType = registerType;
        this.dept = dept;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mbase_view_rc);
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        adapter = new DocAdapter(context, type == 0, this);
        adapter.setItemClickEnabled(true);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off because onContentReady wraps the content in a NestedScrollView,
        // which does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        presenter = new DeptDocTask(this);
        // Only type 0 loads as soon as it is created. Other types load when their tab is shown
        // (onPageShow).
        if (type == 0) {
            onLoadingStatus(0);
        }
    }

    @Override
    public void onContentReady() {
        // The loading area gets a fixed height, since the content sits inside a scroll view.
        setLoadingHeight(500);
        NestedScrollView nestedScrollView = new NestedScrollView(context);
        nestedScrollView.addView(contentView);
        setContent(nestedScrollView);
    }

    @Override
    public void onLoadingStatus(int status) {

        // context must be MRoomHomeActivity; the cast throws otherwise.
        MRoomHomeActivity mPage = (MRoomHomeActivity) context;
        DeptsMinorRes mDept = mPage.getSelectedDept();
        // A missing department on either side compares as "". Example: none selected on the home
        // page, none stored, and rows loaded, so "" equals "" and no request is sent.
        String deptId = "";
        if (mDept != null) {
            deptId = mDept.ksid;
        }

        String deptId2 = "";
        if (dept != null) {
            deptId2 = dept.ksid;
        }

        int count = adapter.getDataCount();
        //科室未变且已加载过数据时不再请求
        if (deptId2.equals(deptId) && count > 0) {
            return;
        }

        showLoading();
        // dept is updated before the request is sent, so the next comparison uses the department
        // just requested, whether or not the request succeeds.
        dept = mDept;
        if (type == 0) {
            presenter.setDeptDocQuery("01001", deptId, hosId);
        } else {
            presenter.setDocQuery("01001", deptId, hosId);
        }
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        presenter.doRequest();
    }

    /**
     * 选中这一天的标签时载入（科室未变且已有数据时不再请求）
     */
    @Override
    public void onPageShow() {
        onLoadingStatus(0);
    }

    /**
     * State "0" is the only bookable value; anything else shows a toast and stops.
     */
    public void onDoctorClick(YyghYyysVo vo) {
        if (!"0".equals(vo.getState())) {
            ToastUtil2.showToast("该医生不可预约");
            return;
        }

        if (registerType == 1) {
            // Registration needs a login; the login activity is looked up by name through app.
            if (!isLoggedIn()) {
                ToastUtil2.showToast("请登录");
                Class cl = app.getActivityClass("MAccountLoginActivity");
                ActivityNavigator.startActivity(cl);
                return;
            }

            List<WsScheme> schemes = vo.getWsSchemes();
            // Only the first scheme is used; its department becomes the registration department,
            // and no scheme means a toast instead.
            if (schemes != null && schemes.size() != 0) {
                WsScheme scheme = schemes.get(0);
                RegisterConfirmParams params = new RegisterConfirmParams();
                params.registerType = registerType;
                params.hosId = vo.yyid;
                params.hosName = vo.yymc;
                params.docId = vo.ysid;
                params.docName = vo.ysxm;
                params.deptId = scheme.deptid;
                params.deptName = scheme.deptname;
                params.scheme = scheme;
                params.illPat = app.getUserPat().patRecord;
                ActivityNavigator.startActivity(MRoomRegisterConfirmActivity.class, params);
            } else {
                ToastUtil2.showToast("该医生没有排班");
            }
        } else if (registerType == 2) {
            // Doctors open the doctor page with the hospital id; groups open the department page
            // with their ksid.
            if (vo.isDoc()) {
                ActivityNavigator.startActivity(MRoomRegisterDocActivity.class, new String[]{"01001", vo
                        .ysid, hosId});
            } else {
                String schemeId = vo.yyid;
                ActivityNavigator.startActivity(MRoomRegisterDeptActivity.class, new String[]{"01001", vo
                        .ksid});
            }

        }
    }

    @Override
    public void handleResult(int flag, Object result, String msg, String totalNumber) {
        switch (flag) {
            case ApiCallback.WHAT_SUCCEED:
                List<YyghYyysVo> list = (List<YyghYyysVo>) result;
                // A null list is treated as empty so reordering, splitting and the empty view
                // still run.
                if (list == null) list = new ArrayList<>();
                list = orderDoctorsFirst(list);
                splitMultiSchemes(list);
                adapter.setItems(list);
                showEmpty(adapter.getDataCount() == 0, true);
                // On success the message is blanked, and totalNumber is always passed to the base
                // as "".
                msg = "";
                break;
            default:
                clearLoading();

        }
        super.handleResult(flag, result, msg, "");
    }

    /**
     * 确保责任组排在医生前面
     */
    private List<YyghYyysVo> orderDoctorsFirst(List<YyghYyysVo> list) {

        // vos1 collects doctors in order and vos2 collects groups; the groups are then put in
        // front, each part keeping its order. Example: [docA, groupB, docC] becomes [groupB, docA,
        // docC].
        List<YyghYyysVo> vos1 = new ArrayList<>();
        List<YyghYyysVo> vos2 = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            YyghYyysVo vo = list.get(i);
            if (vo.isDoc()) {
                vos1.add(vo);
            } else {
                // With no department stored, a group takes ksid and ksmc from the first scheme of
                // its first department scheme list. Groups without such a scheme are left out of
                // the result.
                if (dept == null) {
                    //没设置科室时
                    List<GhHisSchemeVo> items = vo.getDeptSchemeList();
                    if (items.isEmpty()) continue;
                    List<WsScheme> itemsInfo = items.get(0).schemeList;

                    if (itemsInfo == null || itemsInfo.isEmpty()) continue;
                    WsScheme scheme = itemsInfo.get(0);
                    if (scheme != null) {
                        vo.ksid = scheme.deptid;
                        vo.ksmc = scheme.deptname;
                        vos2.add(vo);
                    }
                } else {
                    vos2.add(vo);
                }
            }
        }
        if (vos2.size() > 0) vos1.addAll(0, vos2);
        return vos1;
    }

    /**
     * 拆分科室查询出来的责任组数据，一个责任组的内容对应两条数据，对应使用数据不出现重复
     */
    private void splitMultiSchemes(List<YyghYyysVo> list) {
        if (type != 0) return;//只针对科室进行拆分
        // Walking backwards lets a new row be inserted at i + 1 without being visited again.
        // Example: g1 with schemes s0, s1 becomes g1 (s0) followed by a copy with s1. With s0, s1
        // and s2, only s1 moves and the original keeps s0 and s2.
        for (int i = list.size() - 1; i >= 0; i--) {
            YyghYyysVo vo = list.get(i);
            List<WsScheme> schemes = vo.getWsSchemes();
            if (schemes != null && schemes.size() > 1) {
                WsScheme scheme = schemes.get(1);//需要拆分的内容
                schemes.remove(1);//去除需要拆分的内容

                List<WsScheme> schemes2 = new ArrayList<>();
                schemes2.add(scheme);

                // The copy's department scheme entry is built from the original's first entry and
                // holds only the moved scheme.
                GhHisSchemeVo hisSchemeVo=vo.getDeptSchemeList().get(0);
                GhHisSchemeVo hisSchemeVo2 = hisSchemeVo.getNewGhHisSchemeVo();
                hisSchemeVo2.schemeList = schemes2;

                List<GhHisSchemeVo> hisSchemeVos = new ArrayList<>();
                hisSchemeVos.add(hisSchemeVo2);

                YyghYyysVo vo2 = vo.getNewVo();
                vo2.setDeptSchemeList(hisSchemeVos);

                list.add(i + 1, vo2);
            }
        }
    }
}

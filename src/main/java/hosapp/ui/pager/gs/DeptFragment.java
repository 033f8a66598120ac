package hosapp.ui.pager.gs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.list.library.adapter.BaseListAdapter;

import java.util.List;

import mhos.R;
import mhos.net.req.gs.GetGSScheduleByDateReq;
import mhos.net.req.register_new.NumberReqNew;
import mhos.net.res.gs.GetGSDocScheduleRes;
import mhos.net.res.gs.GetGSHosNumRes;
import mhos.net.res.gs.GetGSScheduleByDateRes;
import mhos.ui.activity.gs.HosRegisterConfirmActivityGS;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 工伤挂号：按科室预约（科室各日期的排班）；点有号的排班取第一个空号，转去挂号信息确认
 */
public class DeptFragment extends BaseLoadingPage implements AdapterView.OnItemClickListener {

    protected String hosId, deptId, deptName, selectedDeptId, hosName, hisHosId;
    protected ScheduleAdapter adapter;
    private boolean loaded;

    public DeptFragment(Context context, String hosId, String deptId, String deptName, String selectedDeptId,
                        String hosName, String hisHosId) {
        super(context, true);
        this.hosId = hosId;
        this.deptId = deptId;
        this.deptName = deptName;
        this.selectedDeptId = selectedDeptId;
        this.hosName = hosName;
        this.hisHosId = hisHosId;
    }

    /**
     * 切到本页时加载（只加载一次）
     */
    @Override
    public void onPageShow() {
        if (!loaded) {
            loaded = true;
            getContentView();
            onLoadingRetry();
        }
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_docs);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = new ScheduleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onLoadingRetry() {
        MDrugRequest<GetGSScheduleByDateReq> request = new MDrugRequest<GetGSScheduleByDateReq>(this, GetGSScheduleByDateRes.class) {
            @Override
            protected GetGSScheduleByDateReq createReq() {
                GetGSScheduleByDateReq req = new GetGSScheduleByDateReq();
                req.service = "smarthos.yygh.gs.dept.schedule";
                return req;
            }
        };
        GetGSScheduleByDateReq req = request.newRequest();
        req.loginUserId = userId();
        req.hisHosId = hisHosId;
        req.hisDeptId = selectedDeptId;
        request.setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                GetGSScheduleByDateRes res = (GetGSScheduleByDateRes) data;
                showSchedules(res.code == 0 && res.obj != null ? res.obj.docList : null, res.msg);
            }

            @Override
            public void onFailure(String msg) {
                showSchedules(null, msg);
            }
        });
        request.doRequest();
    }

    protected void showSchedules(List<GetGSDocScheduleRes.GetGSDocScheduleObj> list, String msg) {
        if (list == null) {
            showEmpty(true, TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg, true);
            return;
        }
        adapter.setItems(list);
        if (list.size() == 0) {
            showEmpty(true, "暂无排班信息", false);
        } else {
            hideLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        takeNumber(adapter.getItem(position));
    }

    protected void takeNumber(final GetGSDocScheduleRes.GetGSDocScheduleObj schedule) {
        if (schedule.residueNum <= 0) {
            ToastUtil2.showToast("该时段的号源不可预约");
            return;
        }
        MDrugRequest<NumberReqNew> request = new MDrugRequest<NumberReqNew>(this, GetGSHosNumRes.class) {
            @Override
            protected NumberReqNew createReq() {
                NumberReqNew req = new NumberReqNew();
                req.service = "smarthos.yygh.gs.number.list";
                return req;
            }
        };
        NumberReqNew req = request.newRequest();
        req.loginUserId = userId();
        req.hisHosId = hisHosId;
        req.scheduleId = schedule.scheduleId;
        req.scheduleDate = schedule.scheduleDate;
        request.setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading2();
                GetGSHosNumRes res = (GetGSHosNumRes) data;
                GetGSHosNumRes.GetGSHosNumObj free = null;
                if (res.code == 0 && res.list != null) {
                    for (GetGSHosNumRes.GetGSHosNumObj num : res.list) {
                        if ("0".equals(num.numState)) {
                            free = num;
                            break;
                        }
                    }
                }
                if (free == null) {
                    ToastUtil2.showToast(res.code == 0 ? "暂无可预约号源" : res.msg);
                    return;
                }
                free.mDocObj = schedule;
                free.hosId = hosId;
                free.hisHosId = hisHosId;
                free.hosName = hosName;
                ActivityNavigator.startActivity(HosRegisterConfirmActivityGS.class, free);
            }

            @Override
            public void onFailure(String msg) {
                hideLoading2();
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        showLoading2();
    }

    protected String userId() {
        UserPat user = UserSession.getUser();
        return user == null ? null : user.id;
    }

    /**
     * 排班行：医生（或科室）、职称、时间（含总号源和余号）、挂号费
     */
    protected class ScheduleAdapter extends BaseListAdapter<GetGSDocScheduleRes.GetGSDocScheduleObj> {
        @Override
        protected View buildView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hos_item_doc, parent, false);
            }
            GetGSDocScheduleRes.GetGSDocScheduleObj item = getItem(position);
            ((TextView) view.findViewById(R.id.doc_name_tv)).setText(item.isDoc() ? item.docName : item.deptName);
            ((TextView) view.findViewById(R.id.doc_title_tv)).setText(item.title == null ? "" : item.title);
            ((TextView) view.findViewById(R.id.doc_goods_tv)).setText(item.getTime() + "  ¥" + item.getBookFee());
            TextView stateTv = (TextView) view.findViewById(R.id.doc_state_tv);
            boolean open = item.residueNum > 0;
            stateTv.setText(open ? "有号" : "约满");
            stateTv.setSelected(open);
            return view;
        }
    }
}

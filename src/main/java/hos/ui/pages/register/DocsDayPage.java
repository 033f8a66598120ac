package hos.ui.pages.register;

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

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.req.register_new.GetWorkDateReq;
import mhos.net.req.register_new.NumberReqNew;
import mhos.net.req.register_new.OrderReqNew;
import mhos.net.res.register_new.DateWorkListRes;
import mhos.net.res.register_new.DocWorkListRes;
import mhos.net.res.register_new.DocWorkNumListRes;
import mhos.net.res.register_new.RegisterRes;
import mhos.ui.activity.pay.HosRegisterPayNewActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 科室某天（dateStr，为空时为全部日期）的排班；点有号的排班：取号源，用当前就诊人下单，转去支付。
 * type 1 预约挂号、2 当日挂号；insuranceFlag 为 "1" 时可用医保支付。
 */
public class DocsDayPage extends BaseLoadingPage implements AdapterView.OnItemClickListener {

    protected String hisHosId, deptId, deptName, dateStr, type, insuranceFlag;
    protected int numSourceType;
    protected WorkAdapter adapter;
    private boolean loaded;

    public DocsDayPage(Context context, String hisHosId, String deptId, String deptName, String dateStr,
                       int numSourceType, String type, String insuranceFlag) {
        super(context, true);
        this.hisHosId = hisHosId;
        this.deptId = deptId;
        this.deptName = deptName;
        this.dateStr = dateStr;
        this.numSourceType = numSourceType;
        this.type = type;
        this.insuranceFlag = insuranceFlag;
    }

    /**
     * 页面视图（第一次取时建好并加载）
     */
    public View createView() {
        View view = getContentView();
        onPageShow();
        return view;
    }

    /**
     * 切到本页时加载（只加载一次）
     */
    @Override
    public void onPageShow() {
        if (!loaded) {
            loaded = true;
            onLoadingRetry();
        }
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_docs);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = new WorkAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onLoadingRetry() {
        MDrugRequest<GetWorkDateReq> request = new MDrugRequest<GetWorkDateReq>(this, DateWorkRes.class) {
            @Override
            protected GetWorkDateReq createReq() {
                GetWorkDateReq req = new GetWorkDateReq();
                req.service = "smarthos.yygh.new.dept.schedule";
                return req;
            }
        };
        GetWorkDateReq req = request.newRequest();
        req.loginUserId = userId();
        req.type = type;
        req.hisHosId = hisHosId;
        req.deptId = deptId;
        req.selectDate = dateStr;
        request.setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                DateWorkRes res = (DateWorkRes) data;
                showWorks(res.code == 0 && res.obj != null ? res.obj.docList : null, res.msg);
            }

            @Override
            public void onFailure(String msg) {
                showWorks(null, msg);
            }
        });
        request.doRequest();
    }

    protected void showWorks(List<DocWorkListRes> works, String msg) {
        if (works == null) {
            showEmpty(true, TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg, true);
            return;
        }
        adapter.setItems(works);
        if (works.size() == 0) {
            showEmpty(true, "暂无排班信息", false);
        } else {
            hideLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        takeNumber(adapter.getItem(position));
    }

    /**
     * 取该排班的号源，用第一个空号下单
     */
    protected void takeNumber(final DocWorkListRes work) {
        if (work.residueNum <= 0) {
            ToastUtil2.showToast("该时段的号源不可预约");
            return;
        }
        final IllPatRes pat = currentPat();
        if (pat == null) {
            ToastUtil2.showToast("请选择就诊人");
            return;
        }
        MDrugRequest<NumberReqNew> request = new MDrugRequest<NumberReqNew>(this, NumListRes.class) {
            @Override
            protected NumberReqNew createReq() {
                NumberReqNew req = new NumberReqNew();
                req.service = "smarthos.yygh.new.number.list";
                return req;
            }
        };
        NumberReqNew req = request.newRequest();
        req.loginUserId = userId();
        req.hisHosId = hisHosId;
        req.scheduleId = work.scheduleId;
        req.scheduleDate = work.scheduleDate;
        request.setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                NumListRes res = (NumListRes) data;
                DocWorkNumListRes free = null;
                if (res.code == 0 && res.list != null) {
                    for (DocWorkNumListRes num : res.list) {
                        if ("0".equals(num.numState)) {
                            free = num;
                            break;
                        }
                    }
                }
                if (free == null) {
                    hideLoading2();
                    ToastUtil2.showToast(res.code == 0 ? "暂无可预约号源" : res.msg);
                    return;
                }
                submitOrder(free, pat);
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

    private void submitOrder(DocWorkNumListRes num, IllPatRes pat) {
        MDrugRequest<OrderReqNew> request = new MDrugRequest<OrderReqNew>(this, OrderRes.class) {
            @Override
            protected OrderReqNew createReq() {
                OrderReqNew req = new OrderReqNew();
                req.service = "smarthos.yygh.new.order.save";
                return req;
            }
        };
        OrderReqNew req = request.newRequest();
        req.loginUserId = userId();
        req.type = type;
        req.hisHosId = hisHosId;
        req.numId = num.numId;
        req.userCommonPatId = pat.id;
        req.patientId = pat.getOptionKh();
        req.cardType = TextUtils.isEmpty(pat.getOptionKh()) ? "3" : "1";
        request.setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading2();
                OrderRes res = (OrderRes) data;
                if (res.code != 0 || res.obj == null) {
                    ToastUtil2.showToast(res.code != 0 ? res.msg : "挂号失败");
                    return;
                }
                RegisterRes order = res.obj;
                ActivityNavigator.startActivity(HosRegisterPayNewActivity.class, order, order.regfee, order.id, "900", "", insuranceFlag);
            }

            @Override
            public void onFailure(String msg) {
                hideLoading2();
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
    }

    protected String userId() {
        UserPat user = UserSession.getUser();
        return user == null ? null : user.id;
    }

    private IllPatRes currentPat() {
        UserPat user = UserSession.getUser();
        if (user == null) {
            return null;
        }
        IllPatRes pat = user.defaultPatRecord != null ? user.defaultPatRecord : user.patRecord;
        return pat == null || TextUtils.isEmpty(pat.id) ? null : pat;
    }

    /**
     * 排班行：医生、职称、时间（含总号源和余号）、挂号费
     */
    protected class WorkAdapter extends BaseListAdapter<DocWorkListRes> {
        @Override
        protected View buildView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hos_item_doc, parent, false);
            }
            DocWorkListRes work = getItem(position);
            ((TextView) view.findViewById(R.id.doc_name_tv)).setText(TextUtils.isEmpty(work.docName) ? work.deptName : work.docName);
            ((TextView) view.findViewById(R.id.doc_title_tv)).setText(work.title == null ? "" : work.title);
            ((TextView) view.findViewById(R.id.doc_goods_tv)).setText(work.getTime() + "  ¥" + work.bookFee / 100.0);
            TextView stateTv = (TextView) view.findViewById(R.id.doc_state_tv);
            boolean open = work.residueNum > 0;
            stateTv.setText(open ? "有号" : "约满");
            stateTv.setSelected(open);
            return view;
        }
    }

    public static class DateWorkRes extends MBaseResultObject<DateWorkListRes> {
    }

    public static class NumListRes extends MBaseResultObject<DocWorkNumListRes> {
    }

    public static class OrderRes extends MBaseResultObject<RegisterRes> {
    }

    protected static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}

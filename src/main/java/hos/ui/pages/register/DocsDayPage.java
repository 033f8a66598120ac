/*
 * Shows one department's schedules and turns a tap on an open schedule into an order in two
 * requests. The first request fetches the number list for that schedule; the second orders the
 * first free number, after which the payment screen opens. The user and patient are read from
 * UserSession at tap time, not at construction. The list loads through onLoadingRetry, and each
 * request goes through SchedulePage's send helper.
 */
package hos.ui.pages.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import hos.ui.adapter.register.DocRowAdapter;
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

/**
 * 科室某天（dateStr，为空时为全部日期）的排班；点有号的排班：取号源，用当前就诊人下单，转去支付。
 * type 1 预约挂号、2 当日挂号；insuranceFlag 为 "1" 时可用医保支付。
 */
public class DocsDayPage extends SchedulePage<DocWorkListRes> {

    /**
     * Set once by the constructor and copied into requests; dateStr goes out as selectDate.
     */
    protected String hisHosId, deptId, deptName, dateStr, type, insuranceFlag;
    protected int numSourceType;

    public DocsDayPage(Context context, String hisHosId, String deptId, String deptName, String dateStr,
                       int numSourceType, String type, String insuranceFlag) {
        super(context);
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

    @Override
    public void onLoadingRetry() {
        GetWorkDateReq req = new GetWorkDateReq();
        req.loginUserId = userId();
        req.type = type;
        req.hisHosId = hisHosId;
        req.deptId = deptId;
        req.selectDate = dateStr;
        send(req, "smarthos.yygh.new.dept.schedule", DateWorkRes.class, new WorksCallback() {
            @Override
            public void onSuccess(Object data) {
                DateWorkRes res = (DateWorkRes) data;
                // A non-zero code or a missing obj passes a null list, along with the server
                // message, to showWorks.
                showWorks(res.code == 0 && res.obj != null ? res.obj.docList : null, res.msg);
            }
        });
    }

    /**
     * 取该排班的号源，用第一个空号下单
     */
    @Override
    protected void takeNumber(final DocWorkListRes work) {
        // Same test as open in the row adapter, so a full schedule is refused before any request.
        if (work.residueNum <= 0) {
            ToastUtil2.showToast("该时段的号源不可预约");
            return;
        }
        // Read at tap time, so a patient chosen after the page opened is the one used.
        final IllPatRes pat = currentPat();
        if (pat == null) {
            ToastUtil2.showToast("请选择就诊人");
            return;
        }
        NumberReqNew req = new NumberReqNew();
        req.loginUserId = userId();
        req.hisHosId = hisHosId;
        req.scheduleId = work.scheduleId;
        req.scheduleDate = work.scheduleDate;
        send(req, "smarthos.yygh.new.number.list", NumListRes.class, new LoadingCallback() {
            @Override
            public void onSuccess(Object data) {
                NumListRes res = (NumListRes) data;
                // With a non-zero code, free stays null and the toast shows the server message.
                // With code 0 and no free number, the toast shows the no-source text.
                DocWorkNumListRes free = res.code == 0 ? firstFree(res.list, num -> num.numState) : null;
                if (free == null) {
                    // Only this path hides the loader here; on success it stays up until
                    // submitOrder's reply hides it.
                    hideLoading2();
                    ToastUtil2.showToast(res.code == 0 ? "暂无可预约号源" : res.msg);
                    return;
                }
                submitOrder(free, pat);
            }
        });
        showLoading2();
    }

    private void submitOrder(DocWorkNumListRes num, IllPatRes pat) {
        OrderReqNew req = new OrderReqNew();
        req.loginUserId = userId();
        req.type = type;
        req.hisHosId = hisHosId;
        req.numId = num.numId;
        req.userCommonPatId = pat.id;
        req.patientId = pat.getOptionKh();
        // cardType is "1" when getOptionKh gives a value, and "3" when it is null or empty; in
        // that case patientId goes out empty as well.
        req.cardType = TextUtils.isEmpty(pat.getOptionKh()) ? "3" : "1";
        send(req, "smarthos.yygh.new.order.save", OrderRes.class, new LoadingCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading2();
                OrderRes res = (OrderRes) data;
                // A good code without obj still fails, with a fixed message.
                if (res.code != 0 || res.obj == null) {
                    ToastUtil2.showToast(res.code != 0 ? res.msg : "挂号失败");
                    return;
                }
                RegisterRes order = res.obj;
                // Passes the order, its fee and id, two fixed values and insuranceFlag to the
                // payment screen.
                ActivityNavigator.startActivity(HosRegisterPayNewActivity.class, order, order.regfee, order.id, "900", "", insuranceFlag);
            }
        });
    }

    private IllPatRes currentPat() {
        UserPat user = UserSession.getUser();
        if (user == null) {
            return null;
        }
        // Prefers defaultPatRecord over patRecord. A patient without an id counts as none, which
        // stops takeNumber with a prompt.
        IllPatRes pat = user.defaultPatRecord != null ? user.defaultPatRecord : user.patRecord;
        return pat == null || TextUtils.isEmpty(pat.id) ? null : pat;
    }

    /**
     * 排班行：医生、职称、时间（含总号源和余号）、挂号费
     */
    @Override
    protected DocRowAdapter<DocWorkListRes> newAdapter() {
        return new DocRowAdapter<DocWorkListRes>(context) {
            @Override
            protected String name(DocWorkListRes work) {
                // Falls back to deptName when a schedule has no doctor name.
                return TextUtils.isEmpty(work.docName) ? work.deptName : work.docName;
            }

            @Override
            protected String title(DocWorkListRes work) {
                return work.title;
            }

            @Override
            protected String goods(DocWorkListRes work) {
                // bookFee is divided by 100.0, so 1250 shows as ¥12.5.
                return work.getTime() + "  ¥" + work.bookFee / 100.0;
            }

            @Override
            protected boolean open(DocWorkListRes work) {
                // Same test as takeNumber, so only rows shown as open can reach a number request.
                return work.residueNum > 0;
            }
        };
    }

    public static class DateWorkRes extends MBaseResultObject<DateWorkListRes> {
    }

    public static class NumListRes extends MBaseResultObject<DocWorkNumListRes> {
    }

    public static class OrderRes extends MBaseResultObject<RegisterRes> {
    }

    /**
     * Returns the list itself, or a new empty list for null.
     */
    protected static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}

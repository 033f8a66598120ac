package mhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.retrofits.net.common.HttpConfig;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import mhos.net.check.CheckReportRequest;
import mhos.net.order.OrderCancelRequest;
import mhos.net.order.OrderNumberRequest;
import mhos.net.queues.QueuesListCall;
import mhos.net.registered.DeptWorkCall;
import mhos.net.registered.HospitalCall;
import mhos.net.registered.NumberCall;
import mhos.net.registered.OrderCall;
import mhos.net.res.check.CheckReportResult;
import mhos.net.res.queues.CallInfo;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.GhBespeakList;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.net.res.registered.YyghYyxx;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import testsupport.BackendTest;

/**
 * 预约挂号（REG-1..5、REG-7）、排队叫号（QRY-4）、检验报告（QRY-2）：从登录页登录后，用 App 自己的请求类对着后台替身走一遍。
 */
public class HosRegistrationTest extends BackendTest {

    private String userId;

    /** 记下请求结果的 HttpConfig */
    static class Result implements HttpConfig {
        int what = -1;
        Object data;
        String msg;
        String tag;

        @Override
        public void onServerEvent(int what, Object data, String msg, String tag) {
            this.what = what;
            this.data = data;
            this.msg = msg;
            this.tag = tag;
        }

        @Override
        public void onProgress(int taskId, String tag, String msg1, long msg2, long msg3) {
        }
    }

    /** 就诊人：登录回复带来的当前就诊人 */
    private IllPatRes patient;

    /** 从登录页登录，用户和就诊人取自 App 登录后持有的 */
    @Before
    public void login() {
        loginThroughScreen();
        UserPat user = MainApplication.getInstance().getUserPat();
        userId = user.id;
        patient = user.patRecord;
    }

    private Result await(Result r) {
        waitFor(() -> r.what != -1);
        return r;
    }

    /** REG-1..4：医院 → 科室排班 → 号源 → 下单，号源被占用后不再出现 */
    @Test
    public void bookByDeptScheme() {
        Result hos = new Result();
        new HospitalCall(hos).doRequest();
        assertEquals(2223, await(hos).what);
        YyghYyxx first = ((List<YyghYyxx>) hos.data).get(0);
        assertEquals("01001", first.yyid);

        Result work = new Result();
        DeptWorkCall deptWork = new DeptWorkCall(work);
        deptWork.setHosDept(first.yyid, "101");
        deptWork.doRequest();
        await(work);
        List<WsScheme> schemes = ((YyghYyysVo) work.data).getWsSchemes();
        WsScheme open = schemes.get(0);
        assertEquals("0", open.getSchstate());

        Result nums = new Result();
        NumberCall numberCall = new NumberCall(nums);
        numberCall.setNumberParams(first.yyid, open.schid, open.ampm);
        numberCall.doRequest();
        assertEquals(900, await(nums).what);
        List<WsResNum> numbers = (List<WsResNum>) nums.data;
        int before = numbers.size();

        Result order = new Result();
        OrderCall orderCall = new OrderCall(order);
        orderCall.setOrderParams(2, numbers.get(0).numid, open.schid, first.yyid, patient.patId, patient.id, "0001001");
        orderCall.doRequest();
        await(order);
        BookOrderVo vo = (BookOrderVo) order.data;
        assertNotNull(vo.ddid);

        Result again = new Result();
        numberCall = new NumberCall(again);
        numberCall.setNumberParams(first.yyid, open.schid, open.ampm);
        numberCall.doRequest();
        assertEquals(before - 1, ((List<WsResNum>) await(again).data).size());

        // 同一个号不能再约
        Result dup = new Result();
        orderCall = new OrderCall(dup);
        orderCall.setOrderParams(2, numbers.get(0).numid, open.schid, first.yyid, patient.patId, patient.id, "0001001");
        orderCall.doRequest();
        assertEquals("该号源已被预约", await(dup).msg);
    }

    /** REG-5、REG-7：下单后挂号单列表与取消（取消的 id 回到 tag），再取消一次报错 */
    @Test
    public void listAndCancelOrder() {
        Result order = new Result();
        OrderCall orderCall = new OrderCall(order);
        orderCall.setOrderParams(2, "s3-1", "s3", "01001", patient.patId, patient.id, "0001001");
        orderCall.doRequest();
        assertNotNull(await(order).data);

        Result list = new Result();
        OrderNumberRequest orders = new OrderNumberRequest(list);
        orders.setBespeakListParams(userId);
        orders.doRequest();
        assertEquals(2228, await(list).what);
        List<GhBespeakList> items = (List<GhBespeakList>) list.data;
        assertEquals(1, items.size());
        String id = items.get(0).id;

        Result cancel = new Result();
        OrderCancelRequest request = new OrderCancelRequest(cancel);
        request.setCancelOrderId(id);
        request.doRequest(id);
        assertEquals(2328, await(cancel).what);
        assertEquals(id, cancel.tag);

        Result twice = new Result();
        request = new OrderCancelRequest(twice);
        request.setCancelOrderId(id);
        request.doRequest(id);
        assertEquals(2327, await(twice).what);
        assertEquals("该挂号单已取消", twice.msg);
    }

    /** QRY-4：排队列表 */
    @Test
    public void queueList() {
        Result r = new Result();
        QueuesListCall call = new QueuesListCall(r);
        call.setQuery("01001", patient.commpatIdcard);
        call.doRequest();
        await(r);
        List<CallInfo> list = (List<CallInfo>) r.data;
        assertEquals(2, list.size());
        assertEquals("5", list.get(0).beforenum);
    }

    /** QRY-2：检验报告按时间段过滤（一周内 1 份，一个月内 2 份） */
    @Test
    public void labReportsByPeriod() {
        Result week = new Result();
        CheckReportRequest request = new CheckReportRequest(week);
        request.fillParams(patient.commpatIdcard, "01001", 0, "0001001");
        request.doRequest();
        assertEquals(1, ((List<CheckReportResult>) await(week).data).size());

        Result month = new Result();
        request = new CheckReportRequest(month);
        request.fillParams(patient.commpatIdcard, "01001", 1, "0001001");
        request.doRequest();
        assertEquals(2, ((List<CheckReportResult>) await(month).data).size());
        assertNull(month.msg);
        assertTrue(((List<CheckReportResult>) month.data).get(0).assayitemname.length() > 0);
    }
}

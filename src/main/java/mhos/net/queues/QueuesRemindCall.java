/*
 * Turns reminders for a queue number on or off. After initRequest creates the shared body,
 * setOpenRemind or setCloseRemind fills it and records the chosen mode in remindState. sendRequest
 * posts the body through QueuesApi.remind and passes remindState to the callback along with the
 * request, with 5612 and 5613 as the success and failure codes.
 */
package mhos.net.queues;

import android.text.TextUtils;

import com.library.baseui.util.date.DateUtil;

import java.util.Date;

import mhos.net.req.queues.QueuesRemindReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 提醒取号
 */
public class QueuesRemindCall extends BaseRequest {
    private QueuesRemindReq req;
    /**
     * Starts empty, so a send made before either setter passes an empty state. Each setter
     * overwrites it with "open" or "close".
     */
    private String remindState = "";

    public QueuesRemindCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new QueuesRemindReq();
        setRequest(req);
    }

    /**
     * Marks the body as type "1" and fills every field, including the reminder value and the
     * number.
     */
    public void setOpenRemind(String hosid,String deptid,String docid,String idcard
            ,String userid,String visitdate,String ghnumber,String remind){
        req.hosid = hosid;
        req.deptid = deptid;
        req.idcard = idcard;
        req.userid = userid;
        req.docid = docid;
        //时间格式处理
        String visitTime = null;
        // An empty input, or a date DateUtil.parse cannot read, leaves visitdate null rather than
        // sending the raw string.
        if (!TextUtils.isEmpty(visitdate)){
            Date date = DateUtil.parse(visitdate, null);
            if (date != null){
                // A readable visit date is re-emitted as eight digits in year, month, day order.
                visitTime = DateUtil.formatDate(date, "yyyyMMdd");
            }
        }
        req.visitdate = visitTime;
        req.ghnumber = ghnumber;
        req.remind = remind;
        req.type = "1";
        remindState = "open";
    }

    /**
     * Type "2" clears userid, ghnumber and remind left over from an earlier open. It passes
     * visitdate through unformatted, unlike setOpenRemind.
     */
    public void setCloseRemind(String hosid,String deptid,String docid,String idcard
            ,String visitdate){
        req.hosid = hosid;
        req.deptid = deptid;
        req.idcard = idcard;
        req.docid = docid;
        req.type = "2";
        req.userid = null;
        req.visitdate = visitdate;
        req.ghnumber = null;
        req.remind = null;

        remindState = "close";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(QueuesApi.class).remind(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this , req, remindState) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return super.parseResponse(response);
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(5612);
            }

            @Override
            public int getFailureWhat(int errorCode, String msg) {
                return super.getFailureWhat(5613, msg);
            }
        });
    }
}

/*
 * Queries a patient's test reports for a result type within a recent date window. fillParams
 * copies patient, identity, type and card fields into the TestReportReq from initRequest, then
 * calls setDateRange. setDateRange derives yyyyMMdd begin and end dates through formatDateOffset.
 * sendRequest posts the request through CheckApi.fetchTestReport, passes the list field of the
 * body on, and reports under fixed codes 706 for success and 708 for failure. initRequest must run
 * before fillParams.
 */
package mhos.net.check;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.library.baseui.util.date.DateUtil;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.check.TestReportReq;
import mhos.net.res.check.TestReportResult;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class TestReportRequest extends BaseRequest {

    public  TestReportReq request;

    public TestReportRequest(HttpConfig callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        request = new TestReportReq();

        setRequest(request);
    }

    public void fillParams(String patientId,String idcard,String hosId,int day, String typeCode,String carNo) {
        request.idcard = idcard;
        request.hosid = hosId;
        // orgid mirrors hosid.
        request.orgid = hosId;
        request.patientid = patientId;
        // typeCode is stored unchanged in the field spelled inspcettype.
        request.inspcettype = typeCode;
        request.medcardno = carNo;
        // The date range is set last and recomputed from the current clock on every fillParams
        // call.
        setDateRange(day);
    }

    /**
     *
     * @param day 0-最近一周 1-最近一个月 2-最近三个月
     */
    public void setDateRange(int day) {
        String beginTime = "";
        String endTime = "";

        // The end date is today in the default time zone, as eight digits: year, month, day.
        endTime =  DateUtil.formatDate(new java.util.Date(), "yyyyMMdd");

        switch (day) {
            case 0:
                beginTime = formatDateOffset(0);
                break;
            case 1:
                beginTime = formatDateOffset(1);
                break;
            case 2:
                beginTime = formatDateOffset(2);
                break;
            // Codes outside 0 to 2 clear both dates. For example, day = -1 gives bdate "" and
            // edate "", so no window is sent.
            default:
                endTime = "";
                break;
        }

        request.bdate = beginTime;
        request.edate = endTime;
    }

    /**
     * @param code 0-一周前 1-一月前 2-三月前
     */
    public String formatDateOffset(int code){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar   =   Calendar.getInstance();
        String result="";

        switch(code){
            case 0:
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, -7);
                result = sdf.format(calendar.getTime());
                break;
            case 1:
                calendar.setTime(new Date());
                calendar.add(Calendar.MONTH, -1);
                result = sdf.format(calendar.getTime());
                break;
            case 2:
                calendar.setTime(new Date());
                calendar.add(Calendar.MONTH, -3);
                result = sdf.format(calendar.getTime());
                break;
        }

        return result;
    }

    @Override
    protected void sendRequest(Retrofit api, String tag) {
        api.create(CheckApi.class).fetchTestReport(getHeaders(),request).enqueue(new ApiCallback<MBaseResultObject<TestReportResult>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<TestReportResult>> response) {
                // Only the list field of the wrapper reaches ApiCallback.
                return response.body().list;
            }

            //使用本接口自己的错误码
            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored; every success is reported as 706.
                return super.getSuccessWhat(706);
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                // Every failure is reported as 708, with the original msg kept.
                return super.getFailureWhat(708, msg);
            }
        });
    }

}

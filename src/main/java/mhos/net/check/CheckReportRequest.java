/*
 * Queries a patient's check reports over a recent date window. fillParams copies identity and card
 * fields into the CheckReportReq built by initRequest, then calls setDateRange. setDateRange turns
 * a range code into yyyyMMdd begin and end dates through formatDateOffset. sendRequest posts the
 * filled request through CheckApi.fetchCheckReport and gives ApiCallback the list field of the
 * body. The setters write into the object from initRequest, so that method must have run first.
 */
package mhos.net.check;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.library.baseui.util.date.DateUtil;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.check.CheckReportReq;
import mhos.net.res.check.CheckReportResult;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CheckReportRequest extends BaseRequest {

    public  CheckReportReq request;

    public CheckReportRequest(HttpConfig callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        request = new CheckReportReq();

        setRequest(request);
    }

    public void fillParams(String idcard, String hosId, int day, String carNo) {
        request.idcard = idcard;
        request.hosid = hosId;
        // orgid mirrors hosid.
        request.orgid = hosId;
        request.medcardno = carNo;
        // The date range is set last and is recomputed from the current clock on every fillParams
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

        // The end date is always today in the device's default time zone, formatted as eight
        // digits: year, month, day, with no separators.
        endTime =  DateUtil.formatDate(new java.util.Date(System.currentTimeMillis()), "yyyyMMdd");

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
            // Any code other than 0, 1 or 2 leaves both dates as empty strings, so no range is
            // sent. For example, day = 3 gives bdate "" and edate "".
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
        api.create(CheckApi.class).fetchCheckReport(getHeaders(),request).enqueue(new ApiCallback<MBaseResultObject<CheckReportResult>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CheckReportResult>> response) {
                // Only the list field of the wrapper reaches ApiCallback.
                return response.body().list;
            }
        });
    }

}

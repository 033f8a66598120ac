/*
 * Fetches the doctors of one department at a hospital, optionally for one date or with the isSspb
 * flag set to "0". Each setter writes into the single body created in initRequest. sendRequest
 * posts that body through RegisteredApi.queryDeptDoc and returns the result list.
 */
package mhos.net.registered;

import mhos.net.req.registered.DeptDocReq;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 请求查科主医生
 */
public class DeptDocCall extends BaseRequest {

    private DeptDocReq req;

    public DeptDocCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new DeptDocReq();
        setRequest(req);
    }

    /**
     * isSspb is not reset here, so a value set earlier by setDeptSspbOff is still sent.
     */
    public void setDeptParams(String hosid, String deptid) {
        req.hosId = hosid;
        req.deptId = deptid;
        //清除之前值
        req.date = null;
    }

    /**
     * 设置预约医生和需要请求的时间
     *
     * @param date   yyyy-MM-dd
     */
    public void setDeptParamsDate(String hosid, String deptid, String date) {
        // Strips every dash, so a yyyy-MM-dd value becomes yyyyMMdd. A null date throws
        // NullPointerException before any field changes.
        String reqDate = date.replaceAll("-", "");
        req.hosId = hosid;
        req.deptId = deptid;
        req.date = reqDate;
    }

    /**
     * @param hosid  医院id
     * @param deptid 科室id
     */
    public void setDeptSspbOff(String hosid, String deptid) {
        // Leaves date as it was, so a date set earlier by setDeptParamsDate is still sent.
        req.hosId = hosid;
        req.deptId = deptid;
        req.isSspb = "0";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryDeptDoc(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                MBaseResultObject<YyghYyysVo> resultObject = response.body();

                // Returns the list field only, and a null list passes through.
                return resultObject.list;
            }
        });
    }
}

/*
 * Fetches the bookable numbers for one schedule and half-day. setNumberParams and setSfSsPb fill
 * the body from initRequest. sendRequest posts it through RegisteredApi.queryNumbers, passes the
 * send tag to the callback with the request, and reports 900 on success and 901 on failure.
 */
package mhos.net.registered;

import mhos.net.req.registered.NumberReq;
import mhos.net.res.registered.WsResNum;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class NumberCall extends BaseRequest {
    private NumberReq req;

    public NumberCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new NumberReq();
        setRequest(req);
    }

    /**
     * Overwrites all three identifiers; the ampm value is sent as given.
     */
    public void setNumberParams(String hosid, String schId, String ampm) {
        req.hosid = hosid;
        req.schid = schId;
        req.ampm = ampm;
    }

    /**
     * @param isSspb true 时不传 sfSsPb，否则为 "0"
     */
    public void setSfSsPb(boolean isSspb){
        // Because true sets null, this also clears a "0" left by an earlier false call on the same
        // object.
        req.sfSsPb = isSspb ? null : "0";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryNumbers(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<WsResNum>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<WsResNum>> response) {
                MBaseResultObject<WsResNum> info = response.body();
                // Returns the list only.
                return info.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(900);
            }

            @Override
            public int getFailureWhat(int errorCode, String msg) {
                return super.getFailureWhat(901, msg);
            }
        });
    }
}

/*
 * Fetches the available numbers for a schedule entry. setNumberQuery fills the NumberReq created
 * in initRequest with hosid, schid and ampm, and sendRequest posts it via
 * RegisteredApi.fetchNumbers. The response's list is returned, and the callback swaps the server
 * codes for fixed success and failure values.
 */
package mroom.net.registered;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mhos.net.req.registered.NumberReq;
import mhos.net.res.registered.WsResNum;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe 获取号源 以及 预约费用
 */

public class NumberTask extends BaseRequest{

    private NumberReq numberReq;

    public NumberTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        numberReq=new NumberReq();
        setRequest(numberReq);
    }

    /**
     * Each call overwrites all three fields, so a null argument clears the matching one.
     */
    public void setNumberQuery(String hosid, String schid, String ampm) {
        numberReq.hosid=hosid;
        numberReq.schid=schid;
        numberReq.ampm=ampm;
    }


    /**
     * 获取号源列表
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RegisteredApi service = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<WsResNum>> call = service.fetchNumbers(getHeaders(),numberReq);
        // The request tag is passed to the callback as well.
        call.enqueue(new ApiCallback<MBaseResultObject<WsResNum>>(this,numberReq, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<WsResNum>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessWhat(int code) {
                // Whatever success code arrives, 900 is passed to the base callback.
                return super.getSuccessWhat(900);
            }

            @Override
            public int getFailureWhat(int code, String message) {
                // Any failure code becomes 901; the message is passed along unchanged.
                return super.getFailureWhat(901, message);
            }
        });
    }
}

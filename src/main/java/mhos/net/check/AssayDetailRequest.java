/*
 * Fetches one assay's detail through CheckApi.fetchAssayDetail. initRequest creates a
 * CheckDetailReq and registers it with the base class through setRequest. fillParams writes into
 * that object, so initRequest must have run before it. sendRequest posts the object and gives
 * ApiCallback the list field of the parsed body.
 */
package mhos.net.check;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.check.CheckDetailReq;
import mhos.net.res.check.CheckDetailResult;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class AssayDetailRequest extends BaseRequest {

    public  CheckDetailReq request;

    public AssayDetailRequest(HttpConfig callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        request = new CheckDetailReq();

        setRequest(request);
    }

    public void fillParams(String assayNo,String hosId) {
        request.assayno = assayNo;
        request.hosid = hosId;
        // hosId is written to both hosid and orgid, so the two always carry the same value.
        request.orgid = hosId;
    }

    @Override
    protected void sendRequest(Retrofit api, String tag) {
        api.create(CheckApi.class).fetchAssayDetail(getHeaders(),request).enqueue(new ApiCallback<MBaseResultObject<CheckDetailResult>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CheckDetailResult>> response) {
                // Only the list field of the MBaseResultObject wrapper is returned to ApiCallback;
                // no other part of the body is passed on from here.
                return response.body().list;
            }
        });
    }

}

/*
 * Loads the patient's delivery address list through the base request pipeline. loadAddressList
 * sets the service name and calls doRequest, and sendRequest hands the reply to ApiCallback for
 * parsing.
 */
package com.example.mdrugs.net.request;

import com.example.mdrugs.net.req.ExpressAddrsReq;
import com.example.mdrugs.net.res.ExpressAddrsRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ExpressAddressList extends BaseRequest {

    private ExpressAddrsReq request;

    public ExpressAddressList(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new ExpressAddrsReq();
        setRequest(request);
    }

    public void loadAddressList() {
        // The service is set here and not in initRequest, so a send made without this call leaves
        // it unset.
        request.service = "smarthos.user.pat.address.list";
        doRequest("0");
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Unlike the other drug requests, this uses the Retrofit and tag passed in, and
        // ApiCallback receives this request and the tag.
        retrofit.create(DrugService.class).getExpressAddresses(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ExpressAddrsRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ExpressAddrsRes>> response) {
                MBaseResultObject res = response.body();
                // Single object if present, otherwise the list
                if (res.obj == null) {
                    return res.list;
                }
                return res.obj;
            }
        });
    }

}

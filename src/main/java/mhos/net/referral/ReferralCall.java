/*
 * Paged query for referral records by patient ID card. initRequest creates and registers the body,
 * setPatIdcard fills it, and sendRequest posts it through ReferralApi.queryReferral.
 */
package mhos.net.referral;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.referral.ReferralReq;
import mhos.net.res.referral.ReferralRecord;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 查转诊单请求
 */
public class ReferralCall extends BasePageRequest {
    private ReferralReq req;

    public ReferralCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new ReferralReq();
        setRequest(req);
    }

    /**
     * Writes into the body made by initRequest, so that must have run first.
     */
    public void setPatIdcard(String idcard){
        req.patIdcard = idcard;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ReferralApi.class).queryReferral(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<ReferralRecord>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ReferralRecord>> response) {
                MBaseResultObject info = response.body();
                // Copies the server's page info into this paged request before the list is
                // returned. The list is passed on as received, null included.
                ReferralCall.this.setPage(info.page);
                return info.list;
            }
        });
    }
}

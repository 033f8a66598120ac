/*
 * Places a registration order. initRequest makes a fresh MRoomRegistrationReq, and the setters
 * fill orgid, ddid, the pay mode and an optional coupon number. sendRequest then posts the body
 * via OrderApi.registerRoomOrder. The callback returns the whole PayRes body instead of unwrapping
 * an envelope, and it overrides no result codes, so ApiCallback's own handling applies.
 */
package mroom.net.order;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.order.MRoomRegistrationReq;
import mroom.net.res.pay.PayRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 挂号
 */
public class MRoomRegistrationRequest extends BaseRequest {

    private MRoomRegistrationReq registrationReq;

    public MRoomRegistrationRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        registrationReq = new MRoomRegistrationReq();
        setRequest(registrationReq);
    }

    /**
     * org是医院的id  ddid是医生的id
     * @param orgid
     * @param ddid
     */
    public void setOrgAndDdid(String orgid,String ddid){
        registrationReq.orgid=orgid;
        registrationReq.ddid=ddid;
    }

    public void setPaymodeCode1(){
        // setPaymodeCode1 and setPaymodeCode3 write the same field, so the last one called decides
        // the mode sent.
        registrationReq.paymode="1";
    }

    public void setPaymodeCode3(){
        registrationReq.paymode="3";
    }

    public void setCouponNumber(String couponnumber){
        registrationReq.couponnumber=couponnumber;//优惠券
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(OrderApi.class).registerRoomOrder(getHeaders(),registrationReq).enqueue(new ApiCallback<PayRes>(this, registrationReq,tag) {
            @Override
            public Object parseResponse(Response<PayRes> response) {
                return response.body();
            }
        });
    }
}

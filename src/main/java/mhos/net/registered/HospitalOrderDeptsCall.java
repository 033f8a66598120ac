package mhos.net.registered;

import mhos.net.req.registered.HospitalOrderDeptsReq;
import mhos.net.res.registered.DeptRes;

import modulebase.net.common.ApiCallback;
import modulebase.net.common.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe : 请求看诊科室
 */
public class HospitalOrderDeptsCall extends BaseRequest {
    private HospitalOrderDeptsReq req;

    public HospitalOrderDeptsCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initReq() {
        req = new HospitalOrderDeptsReq();
        setReq(req);
    }

    public void setHosId(String hosId) {
        req.hosId = hosId;
    }

    /**
     * Nothing clears sfSsPb again, so a reused call keeps sending "0".
     */
    public void setSfSsPb(){
        req.sfSsPb = "0";
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryOrderDepts(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DeptRes>>(this,req) {
            @Override
            public Object convert(Response<MBaseResultObject<DeptRes>> response) {
                MBaseResultObject info = response.body();
                return info.list;
            }

            @Override
            public int errorCode(int errorCode, String msg) {
                // Failures with a message become 309. Failures without one become 303 (see below).
                return super.errorCode(309, msg);
            }

            @Override
            public int errorCode(int errorCode) {
                return super.errorCode(303);
            }
        });
    }
}

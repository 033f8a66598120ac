package mhos.net.registered;

import mhos.net.req.registered.HosDocToNetworkReq;

import modulebase.net.common.ApiCallback;
import modulebase.net.common.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe :查医院推荐医生
 */

public class HosDocCall extends BaseRequest {
    private HosDocToNetworkReq req;

    public HosDocCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initReq() {
        req = new HosDocToNetworkReq();
        setReq(req);
    }

    /**
     * Ids of the hospital and doctor being booked. Both must be set before the request is sent.
     */
    public void setBookIds(String bookHosId, String bookDocId) {
        req.bookHosId = bookHosId;
        req.bookDocId = bookDocId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).queryDocToNetwork(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocRes>>(this, req) {
            @Override
            public Object convert(Response<MBaseResultObject<DocRes>> response) {
                MBaseResultObject<DocRes> info = response.body();
                return info.list;
            }

            @Override
            public int errorCode(int errorCode) {
                // The incoming code is discarded. Failures without a message become 1, and those
                // with one become 2.
                return super.errorCode(1);
            }

            @Override
            public int errorCode(int errorCode, String msg) {
                return super.errorCode(2, msg);
            }
        });
    }
}

/*
 * Loads the list of home-nurse consultation service types. initRequest builds a ConsultAddVideoReq
 * and fixes its service name at once, so no setter is needed before sending. sendRequest posts it
 * through fetchNurseServiceTypes, passes the tag on to ApiCallback, and returns the response's
 * list.
 */
package dranodor.net.consult;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.consult.ConsultAddVideoReq;
import dranodor.net.res.consult1.GetNurseGoodsRes;

import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseServiceTypeTask extends BaseRequest {

    private ConsultAddVideoReq request;

    public NurseServiceTypeTask(HttpConfig config) {
        super(config);
    }

    /**
     * 初始化请求
     */
    @Override
    protected void initRequest() {
        // Each initRequest replaces the old request with a new one, so nothing carries over
        // between runs.
        request = new ConsultAddVideoReq();
        request.service = "smarthos.home.nurse.consult.service.type.list";
        setRequest(request);
    }


    /**
     * 请求网络接口
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).fetchNurseServiceTypes(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<GetNurseGoodsRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetNurseGoodsRes>> response) {
                // Takes the body's list field rather than obj, even though the type parameter is
                // GetNurseGoodsRes.
                return response.body().list;
            }

            @Override
            public int getFailureWhat(int what, String message) {
                // The base class gets 6012 in place of the server code; getSuccessWhat always
                // returns 6002.
                return super.getFailureWhat(6012, message);
            }

            @Override
            public int getSuccessWhat(int what) {
                return 6002;
            }
        });
    }
}

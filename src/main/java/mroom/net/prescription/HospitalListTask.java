/*
 * Fetches the hospitals of a city. initRequest creates a HospitalReq from the mhos module,
 * setCityId fills it, and sendRequest posts it through PrescriptionApi.postHospitalList. The list
 * field of the MBaseResultObject typed on YyghYyxx becomes the result.
 */
package mroom.net.prescription;

import modulebase.net.res.MBaseResultObject;

import mhos.net.req.registered.HospitalReq;
import mhos.net.res.registered.YyghYyxx;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取医院列表
 */

public class HospitalListTask extends BaseRequest {

    private HospitalReq req;

    public HospitalListTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new HospitalReq();
        setRequest(req);
    }

    /**
     * Writes into req, so it must follow initRequest, or req is still null.
     */
    public void setCityId(String cityid) {
        req.cityid = cityid;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrescriptionApi api = retrofit.create(PrescriptionApi.class);
        // Unlike the payment tasks, no tag is passed to ApiCallback here.
        api.postHospitalList(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<YyghYyxx>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyxx>> response) {
                return response.body().list;
            }

            // The incoming what is ignored. 2223 and 2224 are the fixed codes for this task.
            @Override
            public int getSuccessWhat(int what) {
                /**
                 * 解析返回正文失败
                 * */
                return super.getSuccessWhat(2223);
            }

            // 2224 replaces the incoming what for service failures, while serviceMessage is passed
            // through.
            @Override
            public int getFailureWhat(int what, String serviceMessage) {
                /**
                 * 加载失败，网络不给力
                 * */
                return super.getFailureWhat(2224, serviceMessage);
            }
        });
    }
}

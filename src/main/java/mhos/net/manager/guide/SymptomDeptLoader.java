/*
 * Requests departments for symptoms through GuideService.queryDepts. The DeptsReq made in
 * initRequest is filled either with a list of symptom ids or with a single symptom id, each paired
 * with a hospital id, and sendRequest posts it and returns the body's list. Neither setter clears
 * the other's field, so values set earlier stay in the request.
 */
package mhos.net.manager.guide;

import java.util.List;

import mhos.net.req.guide.DeptsReq;
import mhos.net.res.guide.SymptomDeptRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---智能分诊请求--
 */
public class SymptomDeptLoader extends BaseRequest {

    private DeptsReq request;

    public SymptomDeptLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new DeptsReq();
        setRequest(request);
    }

    /**
     * @param detailId 症状id集合
     * @param hosid    医院id
     */
    public void setDetailIds(List<String> detailId, String hosid) {
        request.detailId = detailId;
        request.hosId = hosid;
    }

    public void setSymptomDept(String symId, String hosid) {
        request.symId = symId;
        request.hosId = hosid;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(GuideService.class)
                .queryDepts(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<SymptomDeptRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SymptomDeptRes>> response) {
                return response.body().list;
            }


            @Override
            public int getSuccessWhat(int code) {
                // The server code is ignored: every success is reported with the fixed value 500
                // and every failure with 501 below, so callers tell the outcomes apart by these
                // two values.
                return super.getSuccessWhat(500);
            }

            @Override
            public int getFailureWhat(int code, String msg) {
                return super.getFailureWhat(501, msg);
            }
        });
    }

}

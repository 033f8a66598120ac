/*
 * Queries symptoms for a chosen body part through GuideService.querySymptoms. applyPart copies the
 * part id, age and sex from a PartsRes onto the SymptomReq made in initRequest, and sendRequest
 * posts it and returns the body's list.
 */
package mhos.net.manager.guide;

import mhos.net.req.guide.SymptomReq;
import mhos.net.res.guide.PartsRes;
import mhos.net.res.guide.SymptomRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---智能分诊请求--
 */
public class SymptomLoader extends BaseRequest {

    private SymptomReq request;

    public SymptomLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new SymptomReq();
        setRequest(request);
    }


    /**
     * @param partsRes 部位
     */
    public void applyPart(PartsRes partsRes) {
        request.partId = partsRes.id;
        request.age = partsRes.age;
        // partSex "1" becomes gender "M" and "2" becomes "F"; for any other value gender is left
        // unchanged, so it may still hold a value from an earlier part.
        if ("1".equals(partsRes.partSex)) {
            request.gender = "M";
        }
        if ("2".equals(partsRes.partSex)) {
            request.gender = "F";
        }
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(GuideService.class)
                .querySymptoms(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<SymptomRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SymptomRes>> response) {
                return response.body().list;
            }

        });
    }

}

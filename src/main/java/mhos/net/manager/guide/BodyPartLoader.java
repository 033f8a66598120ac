/*
 * Builds and sends the body-part query through GuideService.queryParts: initRequest creates the
 * PartReq, setSex fills it, and sendRequest posts it with getHeaders() and returns the response
 * body's list. initRequest must run before setSex, because request is null until then.
 */
package mhos.net.manager.guide;

import mhos.net.req.guide.PartReq;
import mhos.net.res.guide.PartsRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---人体部位查询--
 */
public class BodyPartLoader extends BaseRequest {

    private PartReq request;

    public BodyPartLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new PartReq();
        setRequest(request);
    }

    /**
     * 性别
     */
    public void setSex(String sex) {
        // Sex code "1" sets partSex to "M" and "2" sets it to "F"; any other value leaves partSex
        // as it was, while sex below always keeps the raw code.
        if ("1".equals(sex)) {
            request.partSex = "M";
        }
        if ("2".equals(sex)) {
            request.partSex = "F";
        }
        request.sex = sex;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(GuideService.class)
                .queryParts(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<PartsRes>>(this, request, request.sex) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PartsRes>> response) {
                return response.body().list;
            }

        });
    }

}

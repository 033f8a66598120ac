/*
 * Fetches inpatient admission records through HospitalizedService.queryHospitalized. setPatient
 * fills the HospitalizedReq made in initRequest, and sendRequest posts it with getHeaders() and
 * returns the response body's list. As with the other loaders, initRequest must run before
 * setPatient, because request is null until then.
 */
package mhos.net.manager.hospitalized;

import mhos.net.req.hospitalized.HospitalizedReq;
import mhos.net.res.hospitalized.Hzzyxx;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---住院信息查询--
 */
public class HospitalizedLoader extends BaseRequest {
    private HospitalizedReq request;

    public HospitalizedLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedReq();
        setRequest(request);
    }

    /**
     * @param orgid  医院id
     * @param idcardType 证件类型
     * @param idcard 证件号码
     */
    public void setPatient(String orgid, String idcardType, String idcard) {
        request.orgid = orgid;
        request.idcard = idcard;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HospitalizedService.class)
                .queryHospitalized(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<Hzzyxx>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Hzzyxx>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessWhat(int code) {
                // Success is reported with the fixed value 900 whatever the server code is, and
                // the failure mapping below can also produce 900.
                return super.getSuccessWhat(900);
            }

            @Override
            public int getFailureWhat(int code, String msg) {
                // A failure whose message is exactly "1" is reported with 900, the success value,
                // and any other message, including null, with 901.
                return super.getFailureWhat("1".equals(msg) ? 900 : 901, msg);
            }
        });
    }


}

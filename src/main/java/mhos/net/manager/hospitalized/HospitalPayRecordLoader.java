/*
 * Looks up inpatient payment records through HospitalizedService.queryPayRecord. setRecordQuery
 * fills the hospital, identity card, outpatient and inpatient numbers on the
 * HospitalizedpPayRecordReq made in initRequest. sendRequest posts it and returns the body's obj,
 * a single HospitalizedPayRecordRes rather than a list.
 */
package mhos.net.manager.hospitalized;

import mhos.net.req.hospitalized.HospitalizedpPayRecordReq;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---住院缴费记录--
 */
public class HospitalPayRecordLoader extends BaseRequest {
    private HospitalizedpPayRecordReq request;

    public HospitalPayRecordLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedpPayRecordReq();
        setRequest(request);
    }

    /**
     * @param hosid                     医院id
     * @param patientidentitycardnumber 就诊者
     * @param patientcode               病人门诊号码
     * @param inhospitalrecordnumber    病人住院号码
     */
    public void setRecordQuery(String hosid,
                               String patientidentitycardnumber,
                               String patientcode,
                               String inhospitalrecordnumber) {
        // Every field is overwritten on each call, even with null, so values from an earlier query
        // on the same loader do not leak into the next one.
        request.hosid = hosid;
        request.patientidentitycardnumber = patientidentitycardnumber;
        request.patientcode = patientcode;
        request.inhospitalrecordnumber = inhospitalrecordnumber;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HospitalizedService.class)
                .queryPayRecord(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<HospitalizedPayRecordRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HospitalizedPayRecordRes>> response) {
                return response.body().obj;
            }

        });
    }


}

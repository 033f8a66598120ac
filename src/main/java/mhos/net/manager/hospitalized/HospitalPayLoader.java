/*
 * Submits an inpatient deposit payment through HospitalizedService.pay. setVisit fills the patient
 * and admission fields of the HospitalizedpPayReq made in initRequest, payCash or payOther sets
 * the mode and amount, and sendRequest posts the request with the caller's tag. Unlike the list
 * queries, the callback returns the whole PayEaxmineRes body rather than an inner field.
 */
package mhos.net.manager.hospitalized;

import mhos.net.req.hospitalized.HospitalizedpPayReq;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---住院押金缴纳--
 */
public class HospitalPayLoader extends BaseRequest {

    private HospitalizedpPayReq request;

    public HospitalPayLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedpPayReq();
        setRequest(request);
    }

    /**
     * @param hosid                        医院id
     * @param patid                        就诊者
     * @param patvisitid                   就诊者userid
     * @param patientidentitycardnumber    病人證件號碼
     * @param inhospitalrecordnumber       住院號
     */
    public void setVisit(String hosid, String patid,
                         String patvisitid,
                         String patientidentitycardnumber,
                         String inhospitalrecordnumber) {
        request.hosid = hosid;
        request.patientidentitycardnumber = patientidentitycardnumber;
        request.inhospitalrecordnumber = inhospitalrecordnumber;
        request.patid = patid;
        request.patvisitid = patvisitid;
    }

    /**
     * 现金
     */
    public void payCash(String payamount) {
        // Cash sets paymode "1" and payOther sets "3"; both write the same two fields, so
        // whichever is called last decides the mode and amount that are sent.
        request.paymode = "1";
        request.payamount = payamount;
    }

    /**
     * 其他方式
     */
    public void payOther(String payamount) {
        request.paymode = "3";
        request.payamount = payamount;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HospitalizedService.class)
                .pay(getHeaders(), request).enqueue(new ApiCallback<PayEaxmineRes>(this, request, tag) {
            @Override
            public Object parseResponse(Response<PayEaxmineRes> response) {
                return response.body();
            }
        });
    }

}

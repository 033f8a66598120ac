/*
 * Queries inpatient costs for one day through HospitalizedService.queryPrice. setPriceParams fills
 * the patient and card fields on the HospitalizedpRriceReq made in initRequest. setHospitalAndDate
 * sets the hospital and defaults the cost date to today, and setCostDate can then replace that
 * date. sendRequest posts the request, passes the cost date to the callback and returns the body's
 * obj.
 */
package mhos.net.manager.hospitalized;

import android.text.TextUtils;

import java.util.Date;

import mhos.net.req.hospitalized.HospitalizedpRriceReq;
import mhos.net.res.hospitalized.HospitalizedPriceRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.library.baseui.util.date.DateUtil;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * ---住院费用查询--
 */
public class HospitalPriceLoader extends BaseRequest {
    private HospitalizedpRriceReq request;

    public HospitalPriceLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedpRriceReq();
        setRequest(request);
    }

    /**
     * @param patientmedicalcardtype        就诊卡类型 锁卡的医院必传，有二代证号也传这个字段
     * @param patientmedicalcardnumber      就诊卡 号码 锁卡的医院必传，有二代证号也传这个字段
     * @param patientid                     病人id
     * @param idcardtype                    证件类型 锁卡的医院必传
     * @param idcard                        证件号码 锁卡的医院必传
     * @param hospitalno                    住院病历号 不锁卡的医院必传
     */
    public void setPriceParams(String patientid,
                               String idcardtype,
                               String idcard,
                               String patientmedicalcardtype,
                               String patientmedicalcardnumber,
                               String hospitalno
    ) {
        request.patientmedicalcardtype = patientmedicalcardtype;
        request.patientmedicalcardnumber = patientmedicalcardnumber;
        request.patientid = patientid;
        request.idcardtype = idcardtype;
        request.idcard = idcard;
        request.hospitalno = hospitalno;
    }


    /**
     * Call this before setCostDate when a different day is wanted, because it overwrites costdate
     * with the current date formatted by DateUtil.DATE_PATTERN.
     */
    public void setHospitalAndDate(String hosid) {
        request.hosid = hosid;
        setCostDate(DateUtil.formatDate(new Date(), DateUtil.DATE_PATTERN));
    }


    /**
     * 显示起始日期
     */
    public void setCostDate(String costdate) {
        request.costdate = costdate;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HospitalizedService.class)
                .queryPrice(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<HospitalizedPriceRes>>(this, request, request.costdate) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HospitalizedPriceRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int code) {
                return super.getSuccessWhat(903);
            }

            @Override
            public int getFailureWhat(int code, String msg) {
                // A failure with a non-empty message is reported with 903, the same value as
                // success, and a failure with a null or empty message with 904; for example, msg
                // "" gives 904.
                return super.getFailureWhat(!TextUtils.isEmpty(msg) ? 903 : 904, msg);
            }
        });
    }


}

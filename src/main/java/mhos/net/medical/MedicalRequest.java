/*
 * Queries examination forms by phone number or ID card number within a date window that ends
 * today. The two public query methods differ only in how many years back the window starts. Both
 * feed setQueryParams, which fills the body created by initRequest. sendRequest posts that body
 * through MedicalApi.getMedicals and returns the result list.
 */
package mhos.net.medical;

import java.util.Calendar;
import java.util.Date;

import com.library.baseui.util.date.DateUtil;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.medical.MedicalsReq;
import mhos.net.res.medical.MedicalRes;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MedicalRequest extends BaseRequest {
    private MedicalsReq medicalsReq;
    public MedicalRequest(HttpConfig builder) {
        super(builder);
    }

    @Override
    protected void initRequest() {
        medicalsReq = new MedicalsReq();
        setRequest(medicalsReq);
    }

    /**
     * 根据手机号或身份证查询近一年的体检单
     * @param phone 手机号
     * @param idcard 身份证
     */
    public void queryByPhone(String phone,String idcard){
        setQueryParams(phone,idcard,-1);
    }

    /**
     * 根据手机号或身份证查询近三年的体检单
     * @param phone 手机号
     * @param idcard 身份证
     */
    public void queryByPhoneWithPast(String phone,String idcard){
        setQueryParams(phone,idcard,-3);
    }

    /**
     * year is a negative offset: -1 puts bdate one year before edate and -3 puts it three years
     * before. phone and idcard are written as given, including null or empty values.
     */
    private void setQueryParams(String phone,String idcard,int year){
        medicalsReq.phone=phone;
        medicalsReq.idcard=idcard;
        medicalsReq.orgid="01001";

        // A single Date feeds both ends of the window, so edate and bdate come from the same
        // instant and span exactly the given number of years.
        Date date = new Date();
        medicalsReq.edate= DateUtil.formatDate(date,"yyyyMMdd");

        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add keeps the month and day when it shifts the year. A leap day shifted into a
        // non-leap year becomes the last day of February.
        calendar.add(Calendar.YEAR,year);
        medicalsReq.bdate= DateUtil.formatDate(calendar.getTime(),"yyyyMMdd");
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<MedicalRes>> medicalsCall = retrofit.create(MedicalApi.class).getMedicals(getHeaders(), medicalsReq);
        medicalsCall.enqueue(new ApiCallback<MBaseResultObject<MedicalRes>>(this,medicalsReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MedicalRes>> response) {
                MBaseResultObject<MedicalRes> object = response.body();
                return object.list;
            }
        });
    }
}

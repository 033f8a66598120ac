/*
 * Binds a hospital card to a patient. bindCard copies the hospital id and the patient fields into
 * the public request, chooses which field receives the account, and calls doRequest. sendRequest
 * posts the request through CardApi and returns the Hzxx found in the result's obj. The callback
 * overrides the message codes, so listeners always see 709 on success and 800 on failure.
 */
package lorrizo.net.card;

import android.util.Log;

import com.retrofits.net.common.HttpConfig;
import com.retrofits.util.JsonUtil;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import lorrizo.net.req.hos.CardBoundReq;
import lorrizo.net.res.hos.Hzxx;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 绑定就诊人的卡号
 */

public class CardBindTask extends BaseRequest {

    public CardBindTask(HttpConfig config) {
        super(config);
    }

    public CardBoundReq request;

    /**
     * 必须准备和初始化请求参数
     */
    @Override
    protected void initRequest() {
        request = new CardBoundReq();
        setRequest(request);
    }

    /**
     * 绑定卡号
     */
    public void bindCard(String yyid, IllPatRes illPatRes, String account, boolean isHosPatid) {
        //就诊卡绑定，医院id hosId，就诊人id hzid；就诊人就诊病历表id patvisitId
        request.hosId = yyid;
        request.hzid = illPatRes.patId;
        request.patvisitId = illPatRes.id;
        request.idcard = illPatRes.commpatIdcard;
        // When isHosPatid is true the account goes into medcardno, otherwise into HosPatid; the
        // other field keeps whatever an earlier call left in it.
        if (isHosPatid) {
            //用就诊卡号绑定
            request.medcardno = account;
        } else {
            //绑定院内就诊编号
            request.HosPatid = account;
        }
        request.service = "smarthos.yygh.ApiPatientService.register";//绑定就诊卡
        doRequest("1");
    }

    /**
     * 发起请求
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<Hzxx>> call = retrofit.create(CardApi.class)
                .postCardBind(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<Hzxx>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Hzxx>> response) {
                // Logs the whole response body as JSON before obj is read from it.
                Log.e("json  ", JsonUtil.toJson(response.body()));
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored and replaced with the fixed code.
                return super.getSuccessWhat(709);
            }

            @Override
            public int getFailureWhat(int errorCode, String message) {
                return super.getFailureWhat(800, message);
            }
        });
    }
}

/*
 * Queries the card list of one patient at one hospital. loadHzxx fills the public request with the
 * patient id, visit record id, hospital id and the findHzxxList service, but does not send it.
 * sendRequest posts the request through CardApi and returns the body's list. It reports success as
 * 7069 and failure as 7089, which differ from the codes CardFindTask uses for the same service.
 */
package lorrizo.net.card;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.pat.IllPatRes;

import lorrizo.net.req.hos.CardFindReq;
import lorrizo.net.res.hos.CardFindRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询就诊人的卡号
 */

public class CardHzxxTask extends BaseRequest {

    public CardHzxxTask(HttpConfig config) {
        super(config);
    }

    public CardFindReq request;

    /**
     * 必须准备和初始化请求参数
     */
    @Override
    protected void initRequest() {
        request = new CardFindReq();
        setRequest(request);
    }

    /**
     * 查询卡号
     *
     * @param yyid       医院ID
     * @param illPatRes  就诊人对象
     */
    public void loadHzxx(String yyid, IllPatRes illPatRes) {
        //查某个就诊人在某医院的院内就诊编号列表，入参就诊人id hzid，就诊人就诊病历表id patvisitId
        request.hzid = illPatRes.patId;
        request.patvisitId = illPatRes.id;
        request.hosId = yyid;
        request.service = "smarthos.yygh.ApiPatientService.findHzxxList";
    }

    /**
     * 发起请求
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<CardFindRes> call = retrofit.create(CardApi.class)
                .postCardFind(getHeaders(), request);
        call.enqueue(new ApiCallback<CardFindRes>(this, request, tag) {
            @Override
            public Object parseResponse(Response<CardFindRes> response) {

                return response.body().getList();
            }

            @Override
            public int getSuccessWhat(int what) {
                // Listeners tell this task's result apart by this fixed code; the what passed in
                // is ignored.
                return super.getSuccessWhat(7069);
            }

            @Override
            public int getFailureWhat(int errorCode, String message) {
                return super.getFailureWhat(7089, message);
            }
        });
    }
}

package lorrizo.net.card;

import com.retrofits.net.config.HttpConfig;

import modulebase.net.common.ApiCallback;
import modulebase.net.common.BaseRequest;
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
    protected void initReq() {
        request = new CardFindReq();
        setReq(request);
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
    protected void onRequest(Retrofit retrofit, String reqCode) {
        Call<CardFindRes> call = retrofit.create(CardApi.class)
                .postCardFind(getHeaderMap(), request);
        call.enqueue(new ApiCallback<CardFindRes>(this, request, reqCode) {
            @Override
            public Object getObject(Response<CardFindRes> response) {

                return response.body().getList();
            }

            @Override
            public int onResponseCode(int errorCode) {
                return super.onResponseCode(7069);
            }

            @Override
            public int onResponseCode(int errorCode, String message) {
                return super.onResponseCode(7089, message);
            }
        });
    }
}

/*
 * Unbinds a hospital account from a patient. initRequest fixes the unbind service on a
 * BoundHosReq, and setUnbindReq fills the ids. sendRequest posts the body through
 * CardManageApi.postHos, and ApiCallback reports success as what 1014 and failure as 1015.
 */
package lorrizo.net.manager.bound;

import com.retrofits.net.common.HttpConfig;

import lorrizo.net.manager.card.CardManageApi;
import lorrizo.net.req.bound.BoundHosReq;
import mhos.net.res.registered.YyghYyxx;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 注销医院账号：成功 1014，失败 1015；tag 原样返回
 */
public class BoundCardBinder extends BaseRequest {

    private BoundHosReq request;

    public BoundCardBinder(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new BoundHosReq();
        request.service = "smarthos.yygh.ApiPatientService.unbind";
        setRequest(request);
    }

    /**
     * Writes into the object made by initRequest, so it has to run after that and before sending.
     * hosPatid is the card number being unbound.
     */
    public void setUnbindReq(String yyid, String hosPatid, String hzid, String patvisitId) {
        request.yyid = yyid;
        request.hosPatid = hosPatid;
        request.hzid = hzid;
        request.patvisitId = patvisitId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<YyghYyxx>> call = retrofit.create(CardManageApi.class)
                .postHos(getHeaders(), request);
        // Only the what codes are overridden; the response is left to ApiCallback's default
        // parsing.
        call.enqueue(new ApiCallback<MBaseResultObject<YyghYyxx>>(this, request, tag) {
            @Override
            public int getSuccessWhat(int what) {
                return 1014;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 1015;
            }
        });
    }
}

/*
 * Adds a patient. The caller builds a CardAddReq and hands it to submit, which replaces the empty
 * one from initRequest, and sendRequest posts it via postPat. The new patient record, taken from
 * the body's obj, is delivered as what 100, and failure as 101.
 */
package lorrizo.net.manager.cards;

import com.retrofits.net.common.HttpConfig;

import lorrizo.net.manager.card.CardManageApi;
import lorrizo.net.req.cards.CardAddReq;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 添加就诊人：成功 100（新的 IllPatRes），失败 101
 */
public class CardAddManager extends BaseRequest {

    private CardAddReq request;

    public CardAddManager(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new CardAddReq();
        setRequest(request);
    }

    public void submit(CardAddReq req) {
        // Both the field and the base request are replaced, so sendRequest posts the caller's
        // object. Nothing here sets service, so the caller's body has to carry it.
        request = req;
        setRequest(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<IllPatRes>> call = retrofit.create(CardManageApi.class)
                .postPat(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<IllPatRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<IllPatRes>> response) {
                // Takes obj rather than list, because the add call returns a single record.
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                return 100;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 101;
            }
        });
    }
}

/*
 * Deletes a patient. initRequest fixes the delete service on a CardModifyReq, setDeleteParams
 * names the patient by commpatId, and sendRequest posts it via postPat. A plain ApiCallback
 * handles the reply with its default what codes and parsing.
 */
package lorrizo.net.manager.pat;

import com.retrofits.net.common.HttpConfig;

import lorrizo.net.manager.card.CardManageApi;
import lorrizo.net.req.cards.CardModifyReq;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 删除就诊人：成功 300，失败 301
 */
public class CardDeleteRequest extends BaseRequest {

    private CardModifyReq request;

    public CardDeleteRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new CardModifyReq();
        request.service = "smarthos.user.commpat.delete";
        setRequest(request);
    }

    /**
     * Writes into the object created in initRequest, so it has to run after that and before
     * sending.
     */
    public void setDeleteParams(String commpatId) {
        request.commpatId = commpatId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<IllPatRes>> call = retrofit.create(CardManageApi.class)
                .postPat(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<IllPatRes>>(this, request, tag));
    }
}

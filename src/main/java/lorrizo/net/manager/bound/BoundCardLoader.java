/*
 * Loads a patient's hospital accounts through one reused BoundHosReq. setBoundHosReq picks the
 * bound accounts per card, and setAllHosReq picks every hospital with its bind count. setHosId
 * narrows either one to a single hospital. The body's list arrives as what 1012, and failure as
 * 1013.
 */
package lorrizo.net.manager.bound;

import com.retrofits.net.common.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import lorrizo.net.manager.card.CardManageApi;
import lorrizo.net.req.bound.BoundHosReq;
import mhos.net.res.registered.YyghYyxx;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院账号：成功 1012（List&lt;YyghYyxx&gt;），失败 1013
 */
public class BoundCardLoader extends BaseRequest {

    private BoundHosReq request;

    public BoundCardLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new BoundHosReq();
        // No service is set here, so setBoundHosReq or setAllHosReq has to run before sending.
        setRequest(request);
    }

    /**
     * 就诊人绑定的医院账号，每张卡一条（yyid 相同的为同一家医院）
     */
    public void setBoundHosReq(String hzid, String patvisitId) {
        request.service = "smarthos.yygh.ApiPatientService.bindHosList";
        request.hzid = hzid;
        request.patvisitId = patvisitId;
    }

    /**
     * 所有医院，count 为该就诊人在这家医院绑定的账号数
     */
    public void setAllHosReq(String hzid, String patvisitId) {
        request.service = "smarthos.yygh.ApiPatientService.hosBindCountList";
        request.hzid = hzid;
        request.patvisitId = patvisitId;
    }

    /**
     * 只查一家医院，为空时查全部
     */
    public void setHosId(String yyid) {
        // The request object persists, so a yyid set once stays on later requests until setHosId
        // is called again, for example with null.
        request.yyid = yyid;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<YyghYyxx>> call = retrofit.create(CardManageApi.class)
                .postHos(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<YyghYyxx>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyxx>> response) {
                // A null list becomes an empty ArrayList, so callers get a list they can iterate
                // without a null check.
                List<YyghYyxx> list = response.body().list;
                return list == null ? new ArrayList<YyghYyxx>() : list;
            }

            @Override
            public int getSuccessWhat(int what) {
                return 1012;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 1013;
            }
        });
    }
}

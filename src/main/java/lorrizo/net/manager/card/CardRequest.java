/*
 * Fetches the patient list with the patients' cards at a hospital. requestPatients stores the
 * hospital id on the IllPatReq and starts the request with that same id as the tag. The result
 * list arrives as what 702, with an empty list in place of null, and failure as 703.
 */
package lorrizo.net.manager.card;

import com.retrofits.net.common.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import mmine.net.req.IllPatReq;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 就诊人列表：成功 702（List&lt;IllPatRes&gt;，tag 为请求的医院id），失败 703
 */
public class CardRequest extends BaseRequest {

    private IllPatReq request;

    public CardRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        request = new IllPatReq();
        setRequest(request);
    }

    /**
     * 查询就诊人（带在该医院的就诊卡）
     *
     * @param hosCode 医院id，为空时查全部
     */
    public void requestPatients(String hosCode) {
        // A null or empty hosCode asks for all patients. The same value is passed on as the tag.
        request.hosId = hosCode;
        doRequest(hosCode);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<IllPatRes>> call = retrofit.create(CardManageApi.class)
                .postPat(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<IllPatRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<IllPatRes>> response) {
                // A null list is replaced by an empty ArrayList, so the 702 result is never null
                // when the body is present.
                List<IllPatRes> list = response.body().list;
                return list == null ? new ArrayList<IllPatRes>() : list;
            }

            @Override
            public int getSuccessWhat(int what) {
                return 702;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 703;
            }
        });
    }
}

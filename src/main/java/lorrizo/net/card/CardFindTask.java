/*
 * Prepares four kinds of card query on one shared CardFindReq. Each loader writes a service name
 * and its own ids but does not call doRequest, so the query goes out only when a request is later
 * started for this task. sendRequest posts the object through CardApi, returns the body's list,
 * and reports success as 706 and failure as 708. Fields set by an earlier loader, such as hzid or
 * medcardno, stay in the request for the next one.
 */
package lorrizo.net.card;

import android.text.TextUtils;

import com.retrofits.net.common.HttpConfig;

import java.util.List;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.pat.IllPatRes;

import lorrizo.net.req.hos.CardFindReq;
import lorrizo.net.res.hos.CardFindRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CardFindTask extends BaseRequest {

    public CardFindTask(HttpConfig config) {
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
     * @param yyid     医院ID
     * @param patRes 就诊人ID
     */
    public void loadHzxx(String yyid, IllPatRes patRes) {
        //查某个就诊人在某医院的院内就诊编号列表，入参就诊人id hzid，就诊人就诊病历表id patvisitId
        request.hzid = patRes.patId;
        request.patvisitId = patRes.id;
        request.hosId = yyid;
        request.service = "smarthos.yygh.ApiPatientService.findHzxxList";
    }

    /**
     * 查询卡号
     *
     * @param yyid     医院ID
     * @param patRes 就诊人ID
     * @param hosPatid 就诊卡号
     */
    public void selectHosPatid(String yyid, IllPatRes patRes, String hosPatid) {
        request.service = "smarthos.yygh.ApiPatientService.removeAndSelectHosPatid";
        request.hzid = patRes.patId;
        request.patvisitId = patRes.id;
        request.hosId = yyid;
        request.medcardno = hosPatid;
    }

    /**
     * 查询卡号
     *
     * @param yyid     医院ID
     * @param patResList 就诊人ID
     *
     */
    public void loadPatidList(String yyid, List<IllPatRes> patResList) {
        // Collects one visit id per patient record, in list order, and takes the patient id from
        // the first non-empty patId. For example, records {id "a", patId ""} and {id "b", patId
        // "p"} give patvisitIds ["a","b"] and patid "p". An empty list gives an empty array and
        // leaves hzid at its starting value.
        String[] patid = new String[patResList.size()];
        String hzid = "";
        for (int i = 0; i < patResList.size(); i++) {
            patid[i] = patResList.get(i).id;
            if (TextUtils.isEmpty(hzid)) {
                hzid = patResList.get(i).patId;
            }

        }

        request.patvisitIds = patid;
        request.patid = hzid;
        request.hosId = yyid;
        request.service = "smarthos.yygh.ApiPatientService.findPatidList";
    }

    /**
     * 获取所有医院的绑定卡号
     */
    public void loadPatientPatids(String orgid, String patid) {


        // Only patid, hosId and service are written here; any visit ids from an earlier loader
        // remain in the request.
        request.patid = patid;
        request.hosId = orgid;
        request.service = "smarthos.yygh.ApiPatientService.findPatientPatidList";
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
                return super.getSuccessWhat(706);
            }

            @Override
            public int getFailureWhat(int errorCode, String message) {
                return super.getFailureWhat(708, message);
            }
        });
    }
}

/*
 * Retrofit interface for the check and verification calls. Every method POSTs to the base URL
 * itself ("./") with a caller-supplied header map and a JSON body, so the path never tells calls
 * apart; the body, such as the service field the request classes set, does. Each method fixes the
 * body type it accepts and the response type Gson decodes into.
 */
package modulebase.net.check;

import java.util.Map;

import modulebase.net.req.check.CheckCardReq;
import modulebase.net.req.check.CheckCertificationReq;
import modulebase.net.req.check.CheckIsSuccessReq;
import modulebase.net.req.check.CheckIsVipReq;
import modulebase.net.req.check.CheckPrivateUrlReq;
import modulebase.net.req.check.DrugGuideReq;
import modulebase.net.req.check.GetDrugPersonListReq2;
import modulebase.net.req.check.SignNameReq;
import modulebase.net.req.check.VarifyTwoReq;
import modulebase.net.res.check.CheckCertificationRes;
import modulebase.net.res.check.CheckExistRes;
import modulebase.net.res.check.CheckIsSuccessRes;
import modulebase.net.res.check.CheckIsVipRes;
import modulebase.net.res.check.CheckPrivateUrlRes;
import modulebase.net.res.check.CheckRes;
import modulebase.net.res.check.CheckVipQuestionRes;
import modulebase.net.res.check.DrugGuideRes;
import modulebase.net.res.check.GetDrugPersonTypeListRes;
import modulebase.net.res.check.VarifyTwoRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CheckApi {

    @POST("./")
    Call<CheckRes> checkCard(@HeaderMap Map<String, String> headerMap, @Body CheckCardReq data);

    @POST("./")
    Call<CheckCertificationRes> checkCertification(@HeaderMap Map<String, String> headerMap, @Body CheckCertificationReq data);

    @POST("./")
    Call<CheckIsSuccessRes> checkIsSuccess(@HeaderMap Map<String, String> headerMap, @Body CheckIsSuccessReq data);

    @POST("./")
    Call<CheckIsVipRes> checkIsVip(@HeaderMap Map<String, String> headerMap, @Body CheckIsVipReq data);

    @POST("./")
    Call<CheckPrivateUrlRes> checkPrivateUrl(@HeaderMap Map<String, String> headerMap, @Body CheckPrivateUrlReq data);

    @POST("./")
    Call<DrugGuideRes> drugGuide(@HeaderMap Map<String, String> headerMap, @Body DrugGuideReq data);

    @POST("./")
    Call<GetDrugPersonTypeListRes> getDrugPersonTypeList(@HeaderMap Map<String, String> headerMap, @Body GetDrugPersonListReq2 data);

    @POST("./")
    Call<VarifyTwoRes> signName(@HeaderMap Map<String, String> headerMap, @Body SignNameReq data);

    @POST("./")
    Call<CheckIsSuccessRes> verifyTwo(@HeaderMap Map<String, String> headerMap, @Body VarifyTwoReq data);

    /**
     * Shares CheckCardReq with checkCard; only the service string in the caller's request object
     * tells the two calls apart.
     */
    @POST("./")
    Call<CheckExistRes> checkExist(@HeaderMap Map<String, String> headerMap, @Body CheckCardReq data);

    /**
     * This call, checkIsVip and verifyVip all take CheckIsVipReq, and each decodes into its own
     * response type.
     */
    @POST("./")
    Call<CheckVipQuestionRes> checkVipQuestion(@HeaderMap Map<String, String> headerMap, @Body CheckIsVipReq data);

    @POST("./")
    Call<VarifyTwoRes> verifyVip(@HeaderMap Map<String, String> headerMap, @Body CheckIsVipReq data);
}

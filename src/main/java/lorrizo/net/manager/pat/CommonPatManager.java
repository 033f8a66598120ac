/*
 * Edits one field of a patient. Each set*Params call builds a fresh CardModifyReq with the modify
 * service, commpatId and isDefault, records a type code, and then sets its own field. doRequest
 * sends with that type as the tag, and the edited patient comes back as what 1012 (failure 1013).
 * Every setter starts a new body, so only the last setter's field is sent.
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
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 修改就诊人：成功 1012（修改后的 IllPatRes），失败 1013；
 * tag 表示改了什么：1 姓名（含默认），2 身份证，3 手机，4 地区，5 关系
 */
public class CommonPatManager extends BaseRequest {

    private CardModifyReq request;
    private String type;

    public CommonPatManager(HttpConfig httpConfig) {
        super(httpConfig);
    }

    /**
     * A placeholder body with no service; any set*Params call replaces it.
     */
    @Override
    protected void initRequest() {
        request = new CardModifyReq();
        setRequest(request);
    }

    /**
     * Overloads the base setRequest(MBaseReq) and calls it last, so the base request points at the
     * new object.
     */
    private void setRequest(String type, String commpatId, String isDefault) {
        this.type = type;
        request = new CardModifyReq();
        request.service = "smarthos.user.commpat.modify";
        request.commpatId = commpatId;
        request.isDefault = isDefault;
        setRequest(request);
    }

    /**
     * 修改姓名（也用来修改默认就诊人）
     */
    public void setNameParams(String commpatId, String name, String isDefault) {
        // Type "1". The same call also changes the default-patient flag through isDefault.
        setRequest("1", commpatId, isDefault);
        request.commpatName = name;
    }

    public void setIdcardParams(String commpatId, String idcard, String isDefault) {
        setRequest("2", commpatId, isDefault);
        request.commpatIdcard = idcard;
    }

    /**
     * @param cid     验证码id
     * @param captcha 验证码
     */
    public void setPhoneParams(String commpatId, String phone, String cid, String captcha) {
        // Type "3". A phone edit sends a null isDefault and adds the verification code id and
        // code.
        setRequest("3", commpatId, null);
        request.mobile = phone;
        request.cid = cid;
        request.captcha = captcha;
    }

    public void setAreaParams(String commpatId, String areaCode, String isDefault) {
        setRequest("4", commpatId, isDefault);
        request.areaCode = areaCode;
    }

    public void setRelationParams(String commpatId, String relationship, String isDefault) {
        setRequest("5", commpatId, isDefault);
        request.relationship = relationship;
    }

    @Override
    public void doRequest() {
        // The tag is the type from the last setter, for example "3" after setPhoneParams, or null
        // if no setter has run.
        doRequest(type);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<IllPatRes>> call = retrofit.create(CardManageApi.class)
                .postPat(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<IllPatRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<IllPatRes>> response) {
                return response.body().obj;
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

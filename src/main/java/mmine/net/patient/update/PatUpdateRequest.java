/*
 * Sends a patient-profile update through PatUpdateApi and reports the outcome to the base request
 * machinery with fixed message codes. initRequest lazily creates the one MAccountPatUpdateReq this
 * object keeps and registers it with setRequest. The setters write into that shared object, and
 * sendRequest sends whatever it holds at that moment together with getHeaders(). The request field
 * stays null until initRequest has run, and the setters dereference it directly, so initRequest
 * must come before any setter.
 */
package mmine.net.patient.update;

import com.retrofits.net.common.HttpConfig;

import mmine.net.req.user.MAccountPatUpdateReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PatUpdateRequest extends BaseRequest {

    private MAccountPatUpdateReq request;

    public PatUpdateRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // The null check keeps the same request object across repeated initRequest calls, so field
        // values set earlier survive re-initialisation.
        if (request == null) {
            request = new MAccountPatUpdateReq();
        }
        //1.实例化 设置参数
        setRequest(request);
    }


    /**
     * Each single-field setter goes through setPatInfo with nulls for the other three fields, so
     * only the last one called survives: setAvatar("a") followed by setName("b") leaves patAvatar
     * null and patName "b".
     */
    public void setAvatar(String avatar) {
        setPatInfo(avatar, null, null, null);
    }

    public void setName(String name) {
        setPatInfo(null, null, null, name);
    }

    public void setIdcard(String idcard) {
        setPatInfo(null, null, idcard, null);
    }

    public void setAreaCode(String areaCode) {
        setPatInfo(null, areaCode, null, null);
    }

    /**
     * 修改的来源（"1" 个人资料页）
     */
    public void setFrom(String from) {
        request.from = from;
    }

    /**
     * @param patAvatar  患者头像
     * @param areaCode   地区编码
     * @param patIdcard  患者身份证号
     * @param patName    患者姓名
     */
    public void setPatInfo(String patAvatar, String areaCode, String patIdcard, String patName) {
        request.patAvatar = patAvatar;
        request.areaCode = areaCode;
        request.patIdcard = patIdcard;
        request.patName = patName;
    }


    /**
     * Builds the API from the supplied Retrofit, sends the shared request object, and enqueues the
     * call so it runs asynchronously and reports back through ApiCallback.
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String requestTag) {
        //3.实例化Api
        PatUpdateApi retrofitApi = retrofit.create(PatUpdateApi.class);
        //4.调用Api方法，将返回值存入 Call<返回数据实体> 中
        Call<MBaseResultObject<UserPatDTO>> call = retrofitApi.updatePat(getHeaders(), request);
        //5.执行网络请求，这样就可以监听网络请求的各种状态了。
        call.enqueue(new ApiCallback<MBaseResultObject<UserPatDTO>>(this, call, request, requestTag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                // The payload handed on is the obj field of the wrapper, which is the updated
                // UserPatDTO, not the wrapper itself.
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Both outcomes map to fixed codes regardless of the incoming code: 3010 for success
                // here, 3011 for failure below.
                return 3010;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 3011;
            }

        });
    }


}

/*
 * Fetches one backend configuration value by key. initRequest makes a fresh SysCommentReq, one of
 * the set*Key methods picks which key to ask for, and sendRequest posts it through
 * CodeApi.requestComment. The result is the body's string obj, reported with what 6200 on success
 * and 6301 on failure.
 */
package modulebase.net.code;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.req.code.SysCommentReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取后台公共配置 例如咨询服务协议
 */
public class CommentRequester extends BaseRequest {

    private SysCommentReq request;


    public CommentRequester(HttpConfig config) {
        super(config);
    }


    @Override
    protected void initRequest() {
        // Each preparation creates a new request, so a key setter only takes effect after
        // initRequest.
        request = new SysCommentReq();
        setRequest(request);
    }


    /**
     * The four key setters all overwrite the same field, so only the last one called before
     * sending counts. If none is called, the key stays at whatever a new SysCommentReq holds.
     */
    public void setConsultKey() {
        request.key = "CONSULT_SERVICE_AGREEMENT";
    }

    public void setHotlineKey() {
        request.key = "HOS_TEL_NUM";
    }

    public void setRegistAgreementKey() {
        //注册相关协议
        request.key = "REGIST_AGREEMENT";
    }

    public void setQuickConsultKey(){
        //智能咨询
        request.key = "QUICK_CONSULTATION_SECTION";

    }

    @Override
    protected void sendRequest(Retrofit retrofit, final String tag) {
        final Call<MBaseResultObject<String>> call =
                retrofit.create(CodeApi.class).requestComment(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // As in AgreementRequester, the fixed codes go through the base implementation and
                // the incoming what is ignored.
                return super.getSuccessWhat(6200);
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return super.getFailureWhat(6301, msg);
            }
        });
    }
}

/*
 * Sends a rating for one service appointment. initRequest builds the body with the comment service
 * name, and setComment fills in the appointment id, score and text. sendRequest then posts it
 * through commentServeAppoint and leaves the reply to the base callback's parsing.
 */
package lorletor.net.precontract;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.precontract.PrecontractReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PrecontractCommentTask extends BaseRequest {
    public PrecontractCommentTask(HttpConfig http) {
        super(http);
    }

    /**
     * Only initRequest assigns this field, and setComment and sendRequest both dereference it, so
     * initRequest must run first.
     */
    private PrecontractReq request;

    @Override
    protected void initRequest() {
        request = new PrecontractReq();
        request.service = "smarthos.contract.serve.appoint.comment";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrecontractApi api = retrofit.create(PrecontractApi.class);
        api.commentServeAppoint(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<String>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                // Unlike the other tasks, the reply body is not unwrapped here; whatever the base
                // ApiCallback parser returns is passed on.
                return super.parseResponse(response);
            }
        });
    }

    //请求参数
    public void setComment(String serveAppointId, int score, String content) {
        request.serveAppointId = serveAppointId;
        request.score = score;
        request.content = content;
    }
}

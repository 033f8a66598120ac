/*
 * Submits a video consultation issue. submitVideoIssue takes over the caller's ConsultAddVideoReq,
 * sets the video service name and registers it. sendRequest then posts it through postVideoIssue,
 * passes the tag on, and returns the response's obj.
 */
package dranodor.net.consult;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.consult.ConsultAddVideoReq;
import dranodor.net.res.consult1.DeptsConsultRes;

import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class VideoIssueTask extends BaseRequest {

    /**
     * Replaced by submitVideoIssue; if sendRequest runs without that call, the request from
     * initRequest is posted with no service set in this class.
     */
    private ConsultAddVideoReq request;

    public VideoIssueTask(HttpConfig config) {
        super(config);
    }

    /**
     * 初始化请求
     */
    @Override
    protected void initRequest() {
        request = new ConsultAddVideoReq();
        setRequest(request);
    }

    public void submitVideoIssue(ConsultAddVideoReq req) {
        this.request = req;
        req.service = "smarthos.consult.video.issue";  //视频接口
        setRequest(req);
    }

    /**
     * 请求网络接口
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).postVideoIssue(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<DeptsConsultRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptsConsultRes>> response) {
                // Only the body's obj is read here; any list it carries is ignored.
                return response.body().obj;
            }

            @Override
            public int getFailureWhat(int what, String message) {
                // The base class gets 601 in place of the server code; getSuccessWhat always
                // returns 600.
                return super.getFailureWhat(601, message);
            }

            @Override
            public int getSuccessWhat(int what) {
                return 600;
            }
        });
    }
}

/*
 * Sends a follow or unfollow call for one doctor through the DocCardService follow endpoint,
 * reusing a single DocCardReq for both directions. initRequest builds the request and registers it
 * with setRequest. setFollowData or setUnfollowData then fills in the doctor id and service name
 * and records the direction. doRequest sends the call with that direction as a string.
 */
package dranodor.net.manager.follow;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResult;

import dranodor.net.manager.doc.DocCardService;
import dranodor.net.req.doc.DocCardReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 关注、取消关注医生。结果 800，最后一个参数是关注后的状态 "true" / "false"；失败 801
 */
public class FollowPresenter extends BaseRequest {

    private DocCardReq req;
    /**
     * Only the two setters change this field, so it stays false until one of them runs and
     * doRequest then sends "false".
     */
    private boolean follow;

    public FollowPresenter(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new DocCardReq();
        setRequest(req);
    }

    public void setFollowData(String docId) {
        follow = true;
        req.docId = docId;
        req.service = "smarthos.follow.doc.add";
    }

    public void setUnfollowData(String docId) {
        follow = false;
        req.docId = docId;
        req.service = "smarthos.follow.doc.cancel";
    }

    /**
     * 发送；关注后的状态作为结果的最后一个参数带回
     */
    @Override
    public void doRequest() {
        doRequest(String.valueOf(follow));
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Follow and unfollow post to the same endpoint with the same body type; only the service
        // name held in req differs between them.
        retrofit.create(DocCardService.class).follow(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResult>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResult> response) {
                        return response.body();
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        return 800;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 801;
                    }
                });
    }
}

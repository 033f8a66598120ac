/*
 * Sends one follow-up chat message to a doctor through ChatService.send, using a single request
 * object that initRequest creates. setDocId fixes the receiving doctor. Each send call overwrites
 * the type, content and duration and then calls doRequest with the local message id. The callback
 * returns the response body unchanged.
 */
package dranodor.net.manager.chat;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResult;

import dranodor.net.req.chat.FollowMessageReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 随访聊天发消息。结果 103 成功，104 失败，最后一个参数是本地消息的 sendId
 */
public class MessagePresenter extends BaseRequest {

    /**
     * Shared by all sends of this presenter; only docId survives between messages unless it is set
     * again.
     */
    private FollowMessageReq req;

    public MessagePresenter(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new FollowMessageReq();
        req.service = "smarthos.follow.message.send";
        setRequest(req);
    }

    /**
     * Writes into req, so initRequest must have run first.
     */
    public void setDocId(String docId) {
        req.docId = docId;
    }

    /**
     * @param type     TEXT / PIC / AUDIO
     * @param content  文字，或图片、语音的地址
     * @param sendId   本地消息id，随结果带回
     * @param duration 语音时长，其它为 null
     */
    public void send(String type, String content, String sendId, String duration) {
        req.msgType = type;
        req.msgContent = content;
        // Overwritten on every send, so passing null for a text or picture message clears a
        // duration left over from an earlier voice message.
        req.duration = duration;
        // The sendId is passed to doRequest and is not written into req.
        doRequest(sendId);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ChatService.class).send(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResult>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResult> response) {
                        // The body carries no payload beyond the base result, so it is returned as
                        // is.
                        return response.body();
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes, ignoring the incoming what.
                        return 103;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 104;
                    }
                });
    }
}

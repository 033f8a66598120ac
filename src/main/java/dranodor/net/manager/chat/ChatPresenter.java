/*
 * Fetches the follow-up chat history with one doctor page by page through ChatService.messages.
 * initRequest creates the request and setDocId fills in the doctor. loadMessages then triggers
 * doRequest. The callback substitutes an empty list when the body has no messages, passes the
 * paging block to setPage and returns the whole ChatRes.
 */
package dranodor.net.manager.chat;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;

import dranodor.net.req.chat.FollowMessageReq;
import dranodor.net.res.chat.ChatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 随访聊天的历史消息（分页，新的在前一页）。结果 100（ChatRes：list 消息，obj 医生与关注信息），失败 101
 */
public class ChatPresenter extends BasePageRequest {

    /**
     * Created by initRequest; the doctor id stays in it for every later page.
     */
    private FollowMessageReq req;

    public ChatPresenter(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new FollowMessageReq();
        req.service = "smarthos.follow.message.list";
        setRequest(req);
    }

    /**
     * Writes into req, so it must follow initRequest.
     */
    public void setDocId(String docId) {
        req.docId = docId;
    }

    /**
     * 取下一页（refresh 后从第一页取）
     */
    public void loadMessages() {
        // Only a named entry point for doRequest; it changes nothing in the request itself.
        doRequest();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ChatService.class).messages(getHeaders(), req)
                .enqueue(new ApiCallback<ChatRes>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<ChatRes> response) {
                        ChatRes res = response.body();
                        // A missing message list is replaced by an empty one, so receivers can
                        // iterate the result without a null check.
                        if (res.list == null) {
                            res.list = new java.util.ArrayList<>();
                        }
                        ChatPresenter.this.setPage(res.page);
                        // The whole response is the result, so both the message list and the
                        // doctor and follow data in obj reach the caller.
                        return res;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes, independent of the incoming what.
                        return 100;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 101;
                    }
                });
    }
}

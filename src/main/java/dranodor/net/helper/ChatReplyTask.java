/*
 * Sends a reply in a patient consultation through HelperService.postChatReply and returns the
 * ConsultMessage from the wrapper's obj field under fixed success and failure codes. initRequest
 * must run before the setters, which write into the request it creates; the setters only fill
 * fields and send nothing.
 */
package dranodor.net.helper;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.UserPat;

import dranodor.net.req.helper.HelperChatReplyReq;
import dranodor.net.res.consult1.ConsultMessage;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 病人会话--回复
 */
public class ChatReplyTask extends BaseRequest {
    public ChatReplyTask(HttpConfig config) {
        super(config);
    }

    private HelperChatReplyReq reply;

    @Override
    protected void initRequest() {
        reply = new HelperChatReplyReq();
        setRequest(reply);
    }

    /**
     * Copies name, mobile number and ID number from the patient; a null consulter throws
     * NullPointerException.
     */
    public void setConsulter(UserPat consulter){
        reply.consulterName =consulter.patName;
        reply.consulterMobile =consulter.patMobile;
        reply.consulterIdcard =consulter.patIdcard;
    }

    public void setConsultId(String consultId) {
        reply.consultId = consultId;
    }

    public void setReplyContent(String replyContent ,String replyContentType) {
        reply.replyContent = replyContent;
        reply.replyContentType = replyContentType;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HelperService.class)
                .postChatReply(getHeaders(), reply)
                .enqueue(new ApiCallback<MBaseResultObject<ConsultMessage>>(this, reply, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultMessage>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // The incoming what is ignored: the base method always gets 22 on success,
                        // and 23 with the error on failure below.
                        return super.getSuccessWhat(22);
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return super.getFailureWhat(23, error);
                    }
                });
    }

}

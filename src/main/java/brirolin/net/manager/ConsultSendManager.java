/*
 * Sends one message in a consult through ConsultApi.sendMessage. setConsultInfo fills the consult
 * fields, and setMessage overwrites content, client string and type. Every message shares the one
 * req object, so it holds only the values of the latest setMessage. The message echoed in the
 * body's obj is the result. Success and failure are reported as 703 and 704 whatever codes were
 * passed in.
 */
package brirolin.net.manager;

import com.retrofits.net.common.HttpConfig;

import brirolin.net.req.ConsultSendReq;
import dranodor.net.res.consult1.ConsultMessage;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发送咨询消息：成功 703（ConsultMessage），失败 704；tag 为发送中消息的 sendId
 */
public class ConsultSendManager extends BaseRequest {

    private ConsultSendReq req;

    public ConsultSendManager(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new ConsultSendReq();
        setRequest(req);
    }

    public void setConsultInfo(String consultId, String consultType) {
        req.consultId = consultId;
        req.consultType = consultType;
    }

    public void setMessage(String replyContent, String clientStr, String type) {
        req.replyContent = replyContent;
        // clientStr lets the reply be matched to the local message that is still sending.
        req.clientStr = clientStr;
        req.replyContentType = type;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).sendMessage(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<ConsultMessage>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultMessage>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                return 703;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 704;
            }
        });
    }
}

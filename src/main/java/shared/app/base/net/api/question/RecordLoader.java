/*
 * Answer-record loader. It sets up StarBaseRequest with an AnswerQuesReq, the record service name
 * and GetQuesRecordRes as the reply type. Success data and failure messages are forwarded to a
 * RecordCallback unchanged.
 */
package shared.app.base.net.api.question;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.GetQuesRecordRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 答题记录
 */
public class RecordLoader extends StarBaseRequest<AnswerQuesReq, RecordLoader.RecordCallback> {

    public interface RecordCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public RecordLoader(Object owner) {
        // Service name and reply class are fixed here, so each instance targets the one endpoint.
        super(new AnswerQuesReq(), "smarthos.star.ques.record", GetQuesRecordRes.class);
    }

    @Override
    protected void onSuccess(RecordCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(RecordCallback callback, String msg) {
        callback.onFailure(msg);
    }
}

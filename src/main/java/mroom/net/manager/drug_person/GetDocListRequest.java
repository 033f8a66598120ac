package mroom.net.manager.drug_person;

import mroom.net.manager.ListenerRequest;
import mroom.net.req.drug_person.GetDocListReq;
import mroom.net.res.drug_person.GetDocListRes;

/**
 * 复诊开药：科室及各科室的医生
 */
public class GetDocListRequest extends ListenerRequest<GetDocListReq> {

    private DocListCallback callback;

    public GetDocListRequest(Object owner) {
        super(new GetDocListReq(), GetDocListRes.class);
    }

    public GetDocListReq createRequest() {
        return req;
    }

    public void setCallback(DocListCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        send();
    }

    @Override
    protected void onResponse(Object res) {
        if (callback != null) {
            callback.onSuccess(res);
        }
    }

    @Override
    protected void onFailure(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    public interface DocListCallback {
        void onSuccess(Object res);

        void onError(String error);
    }
}

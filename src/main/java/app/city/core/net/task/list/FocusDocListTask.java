package app.city.core.net.task.list;

import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.res.GetFocusDocRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 我关注的医生
 */
public class FocusDocListTask extends StarBaseRequest<FocusDocReq, FocusDocListTask.Callback> {

    public interface Callback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public FocusDocListTask(Object owner) {
        super(new FocusDocReq(), "smarthos.star.mine.focus", GetFocusDocRes.class);
    }

    @Override
    protected void onSuccess(Callback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(Callback callback, String msg) {
        callback.onError(msg);
    }
}

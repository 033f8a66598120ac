/*
 * Lists published posts by tag or search by sending a GetScienceReq with service
 * smarthos.star.publish.list. The parsed PatPublishListRes, or a failure message, is forwarded to
 * a Listener.
 */
package app.star.main.net.manager;

import com.galratec.mstarcity.net.req.GetScienceReq;
import com.galratec.mstarcity.net.res.PatPublishListRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 心声列表（标签、搜索）
 */
public class PublishListRequest extends StarBaseRequest<GetScienceReq, PublishListRequest.Listener> {

    public interface Listener {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public PublishListRequest(Object owner) {
        super(new GetScienceReq(), "smarthos.star.publish.list", PatPublishListRes.class);
    }

    @Override
    protected void onSuccess(Listener callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(Listener callback, String msg) {
        callback.onFailure(msg);
    }
}

/*
 * Wraps the backend call that lists articles. It sends a GetScienceReq that the caller can fill,
 * parses the reply as ScienceListRes, and relays the outcome to the callback.
 */
package starcity.module.app.net.manager.star;

import com.galratec.mstarcity.net.req.GetScienceReq;
import com.galratec.mstarcity.net.res.ScienceListRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 科普文章列表（标签、搜索、排序）
 */
public class ScienceListRequest extends StarBaseRequest<GetScienceReq, ScienceListRequest.ScienceListCallback> {

    public interface ScienceListCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public ScienceListRequest(Object owner) {
        super(new GetScienceReq(), "smarthos.star.science.list", ScienceListRes.class);
    }

    @Override
    protected void onSuccess(ScienceListCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(ScienceListCallback callback, String msg) {
        // The callback's failure method here is named onFailure, not onFailed as in the sibling
        // request classes.
        callback.onFailure(msg);
    }
}

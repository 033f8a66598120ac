/*
 * Requests the notice service with a GetLabelReq body and a StartNoticeRes reply type; success
 * data is handed to StarNoticeCallback.onSuccess and a failure message to onError, only when a
 * callback has been set.
 */
package com.galratec.mstarcity.net.manager;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.StartNoticeRes;

/**
 * 心声社区的滚动公告
 */
public class StarNoticeRequest extends StarBaseRequest<GetLabelReq, StarNoticeRequest.StarNoticeCallback> {

    public interface StarNoticeCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public StarNoticeRequest(Object owner) {
        super(new GetLabelReq(), "smarthos.star.notice", StartNoticeRes.class);
    }

    @Override
    protected void onSuccess(StarNoticeCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(StarNoticeCallback callback, String msg) {
        callback.onError(msg);
    }
}

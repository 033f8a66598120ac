/*
 * Loads profile-completion data from the perfect-info service using a GetLabelReq body; the reply
 * is parsed as PerfectInfoRes and passed unchanged to PerfectInfoCallback.onSuccess, while a
 * failure message goes to onError.
 */
package com.galratec.mstarcity.net.manager.label;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.PerfectInfoRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 资料是否完善、兴趣、签到开关和弹窗资讯
 */
public class PerfectInfoRequest extends StarBaseRequest<GetLabelReq, PerfectInfoRequest.PerfectInfoCallback> {

    public interface PerfectInfoCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public PerfectInfoRequest(Object owner) {
        super(new GetLabelReq(), "smarthos.star.perfect.info", PerfectInfoRes.class);
    }

    @Override
    protected void onSuccess(PerfectInfoCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(PerfectInfoCallback callback, String msg) {
        callback.onError(msg);
    }
}

/*
 * Request for the screening banner service with a GetLabelReq body; the reply is parsed as
 * ScreeningRes, and the overrides hand success data to onSuccess and a failure message to onError
 * of ScreeningCallback.
 */
package com.galratec.mstarcity.net.manager;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.ScreeningRes;

/**
 * 筛查挂号的横幅（医院、科室）
 */
public class ScreeningRequest extends StarBaseRequest<GetLabelReq, ScreeningRequest.ScreeningCallback> {

    public interface ScreeningCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public ScreeningRequest(Object owner) {
        super(new GetLabelReq(), "smarthos.star.screening", ScreeningRes.class);
    }

    @Override
    protected void onSuccess(ScreeningCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(ScreeningCallback callback, String msg) {
        callback.onError(msg);
    }
}

/*
 * Saves profile data through the info-save service with a SaveInfoReq body the caller fills via
 * getReq; the reply is parsed as PerfectInfoRes, success data goes to SaveInfoCallback.onSuccess
 * and a failure message to its onFail.
 */
package com.galratec.mstarcity.net.manager.label;

import com.galratec.mstarcity.net.req.SaveInfoReq;
import com.galratec.mstarcity.net.res.PerfectInfoRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 保存所在地区（完善资料）
 */
public class SaveInfoRequest extends StarBaseRequest<SaveInfoReq, SaveInfoRequest.SaveInfoCallback> {

    public interface SaveInfoCallback {
        void onSuccess(Object data);

        void onFail(String msg);
    }

    public SaveInfoRequest(Object owner) {
        super(new SaveInfoReq(), "smarthos.star.info.save", PerfectInfoRes.class);
    }

    @Override
    protected void onSuccess(SaveInfoCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SaveInfoCallback callback, String msg) {
        callback.onFail(msg);
    }
}

/*
 * Loads the user's labels and all labels in one call with a GetLabelReq body; the reply is parsed
 * as AllEditLabelsRes and passed to Callback.onSuccess, while a failure message reaches
 * Callback.onFailure.
 */
package com.galratec.mstarcity.api.manager.label;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.AllEditLabelsRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 标签编辑：我的和全部标签
 */
public class LoadLabelsRequest extends StarBaseRequest<GetLabelReq, LoadLabelsRequest.Callback> {

    public interface Callback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public LoadLabelsRequest(Object owner) {
        super(new GetLabelReq(), "smarthos.star.label.all", AllEditLabelsRes.class);
    }

    @Override
    protected void onSuccess(Callback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(Callback callback, String msg) {
        callback.onFailure(msg);
    }
}

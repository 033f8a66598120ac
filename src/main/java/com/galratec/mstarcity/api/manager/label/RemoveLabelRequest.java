/*
 * Removes one label through a GetLabelReq body set up via getReq; the reply type is
 * AllEditLabelsRes, and StarBaseRequest's hooks route its data to Callback.onSuccess or the error
 * text to Callback.onFailure.
 */
package com.galratec.mstarcity.api.manager.label;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.AllEditLabelsRes;
import com.galratec.mstarcity.net.manager.StarBaseRequest;

/**
 * 标签编辑：去掉一个标签
 */
public class RemoveLabelRequest extends StarBaseRequest<GetLabelReq, RemoveLabelRequest.Callback> {

    public interface Callback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public RemoveLabelRequest(Object owner) {
        super(new GetLabelReq(), "smarthos.star.label.remove", AllEditLabelsRes.class);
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

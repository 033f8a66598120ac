/*
 * Asks the sign-list service for this week's records with an AnswerQuesReq body, parsed as
 * GetSignListRes; the base class routes the reply here, which passes data to onSuccess and a
 * failure message to onError.
 */
package com.galratec.mstarcity.net.manager;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.GetSignListRes;

/**
 * 本周签到情况
 */
public class SignListRequest extends StarBaseRequest<AnswerQuesReq, SignListRequest.SignListCallback> {

    public interface SignListCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public SignListRequest(Object owner) {
        super(new AnswerQuesReq(), "smarthos.star.sign.list", GetSignListRes.class);
    }

    @Override
    protected void onSuccess(SignListCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SignListCallback callback, String msg) {
        callback.onError(msg);
    }
}

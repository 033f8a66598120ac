/*
 * Sends the sign-in service call with an AnswerQuesReq body and expects a GetTaskRes; success data
 * goes to SignInCallback.onSuccess and failures to its onError. Body fields are set through
 * getReq.
 */
package com.galratec.mstarcity.net.manager;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.GetTaskRes;

/**
 * 今日签到
 */
public class SignInRequest extends StarBaseRequest<AnswerQuesReq, SignInRequest.SignInCallback> {

    public interface SignInCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public SignInRequest(Object owner) {
        super(new AnswerQuesReq(), "smarthos.star.sign.in", GetTaskRes.class);
    }

    @Override
    protected void onSuccess(SignInCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SignInCallback callback, String msg) {
        callback.onError(msg);
    }
}

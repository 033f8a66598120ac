/*
 * Calls the sign-switch service with an AnswerQuesReq body whose fields the caller sets through
 * getReq; the reply is parsed as GetTaskRes and forwarded to SignOnSwitchCallback, success to
 * onSuccess and failure text to onError.
 */
package com.galratec.mstarcity.net.manager;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.res.GetTaskRes;

/**
 * 签到提醒开关（signOnSwitch）
 */
public class SignOnSwitchRequest extends StarBaseRequest<AnswerQuesReq, SignOnSwitchRequest.SignOnSwitchCallback> {

    public interface SignOnSwitchCallback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    public SignOnSwitchRequest(Object owner) {
        super(new AnswerQuesReq(), "smarthos.star.sign.switch", GetTaskRes.class);
    }

    @Override
    protected void onSuccess(SignOnSwitchCallback callback, Object data) {
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(SignOnSwitchCallback callback, String msg) {
        callback.onError(msg);
    }
}

/*
 * Saves consultation info. createReq fixes the service name on a fresh SaveInfosReq, and the reply
 * is parsed as GetTipsRes before it reaches the Callback set on MDrugRequest.
 */
package com.example.mbjpy.net.manager;

import com.example.mbjpy.net.req.SaveInfosReq;
import com.example.mbjpy.net.res.GetTipsRes;
import com.retrofits.net.common.HttpConfig;

/**
 * 保存问诊信息，返回问诊 id（返回 GetTipsRes）
 */
public class SaveInfosRequester extends MDrugRequest<SaveInfosReq> {

    public SaveInfosRequester(HttpConfig httpConfig) {
        super(httpConfig, GetTipsRes.class);
    }

    @Override
    protected SaveInfosReq createReq() {
        SaveInfosReq req = new SaveInfosReq();
        req.service = "smarthos.bjpy.consult.save";
        return req;
    }
}

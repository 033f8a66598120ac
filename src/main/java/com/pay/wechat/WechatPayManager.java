/*
 * A process-wide holder of the WeChat IWXAPI. registerApp creates it and registers the app id with
 * the application context, and pay sends a PayReq through it. The active flag is only stored, for
 * callers to mark that a payment result is awaited.
 */
package com.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：注册 app id 后发起支付请求，结果由微信回调页以 EventMessage 发给支付页
 */
public class WechatPayManager {

    private static WechatPayManager instance;
    private IWXAPI api;
    private boolean active;

    /**
     * Lazy creation under the class lock, so threads racing on the first call all get the same
     * instance.
     */
    public static synchronized WechatPayManager getInstance() {
        if (instance == null) {
            instance = new WechatPayManager();
        }
        return instance;
    }

    public void registerApp(Context context, String appId) {
        // Uses the application context, so the singleton holds no Activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    /**
     * 是否在等微信支付的结果
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * @return 微信是否收下了请求
     */
    public boolean pay(PayReq req) {
        // Returns false when registerApp hasn't run yet, as well as when sendReq refuses.
        return api != null && api.sendReq(req);
    }
}

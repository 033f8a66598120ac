// Stand-in for the WeChat open SDK's factory (com.tencent.mm.opensdk.openapi). This is billing:
// no WeChat client is installed here, so sendReq is refused and nothing is ever paid. The last
// request is kept so that a test can see what the app sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    /** The last request any handle was asked to send (for tests). */
    public static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return false;
            }
        };
    }
}

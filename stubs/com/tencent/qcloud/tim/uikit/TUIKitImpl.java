// Stand-in for TUIKit's implementation (com.tencent.qcloud.tim.uikit). There is no IM server here:
// the kit runs in this process, login records the user and succeeds, logout clears it.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKitImpl {
    private static Context appContext;
    private static int sdkAppId;
    private static String loginUser;

    public static void init(Context context, int appId, TUIKitConfigs configs) {
        appContext = context.getApplicationContext();
        sdkAppId = appId;
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        loginUser = userId;
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    public static void logout(IUIKitCallBack callBack) {
        loginUser = null;
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getLoginUser() {
        return loginUser;
    }
}

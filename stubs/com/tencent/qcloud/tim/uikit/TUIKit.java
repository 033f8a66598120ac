// Stand-in for TUIKit's entry point (com.tencent.qcloud.tim.uikit); see TUIKitImpl.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    public static TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        TUIKitImpl.init(context, sdkAppId, configs);
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        TUIKitImpl.login(userId, userSig, callBack);
    }

    public static void logout(IUIKitCallBack callBack) {
        TUIKitImpl.logout(callBack);
    }

    /** No IM events come in here, so there is no listener to remove. */
    public static void removeIMEventListener(IMEventListener listener) {
    }
}

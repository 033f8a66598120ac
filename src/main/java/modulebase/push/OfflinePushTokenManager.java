/*
 * Keeps one push token in a lazily built singleton and hands it to the Tencent IM SDK as offline
 * push config. setToken stores the token; uploadPushToken later reads it back, pairs it with an id
 * chosen by device ROM, 10001 on Xiaomi and 10002 on Huawei, and logs the SDK's result. setToken
 * has to come first, since an empty token stops the upload.
 */
package modulebase.push;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

import core.device.RomUtil;

public class OfflinePushTokenManager {
    private final static String TAG = "a";

    private String token;

    /**
     * The holder class is initialized on first access, so the instance is built once without
     * explicit locking.
     */
    public static OfflinePushTokenManager getInstance() {
        return OfflinePushTokenManager.InstanceHolder.INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    // 此处仅是设置推送 token 给 TIM，将 token 上报腾讯云用于第三方推送
    public void uploadPushToken() {
        // Reads through getInstance, so the singleton's token is used.
        String token = OfflinePushTokenManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "setPushTokenToTIM third token is empty");
            return;
        }
        V2TIMOfflinePushConfig v2TIMOfflinePushConfig;
        // Vendor checks run in this order (the app registers Xiaomi and Huawei push only).
        if (RomUtil.isXiaomi()) {
            v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(10001L, token);
        } else if (RomUtil.isHuawei()) {
            v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(10002L, token);
        } else {
            // On any other ROM nothing is sent and nothing is logged.
            return;
        }

        // The result arrives later in the callback; a failure is only logged with its code.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(v2TIMOfflinePushConfig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "setOfflinePushToken err code = " + code);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "setOfflinePushToken success");
            }
        });
    }

    private static class InstanceHolder {
        private final static OfflinePushTokenManager INSTANCE = new OfflinePushTokenManager();
    }
}

// Stand-in for TUIKit's toast helper (com.tencent.qcloud.tim.uikit.utils).
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKitImpl;

public class ToastUtil {
    public static void toastShortMessage(String message) {
        // Makes and shows the toast on the calling thread, unlike TUIKit, which posts it to the
        // main thread.
        Context context = TUIKitImpl.getAppContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

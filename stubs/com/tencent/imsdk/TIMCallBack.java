// Stand-in for the Tencent IM SDK's plain callback (com.tencent.imsdk).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

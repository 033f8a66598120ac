// Stand-in for Huawei push (com.huawei.hms.push). There are no Huawei mobile services here, so
// turning push on fails with a plain exception.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return Task.forException(new IllegalStateException("HMS push not available"));
    }
}

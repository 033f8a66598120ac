// Stand-in for the Tencent IM SDK's profile manager (com.tencent.imsdk). The profile is kept in this
// process (there is no IM server here) and the call succeeds.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, Object> selfProfile = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        selfProfile.putAll(profile);
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public Map<String, Object> getSelfProfile() {
        return selfProfile;
    }
}

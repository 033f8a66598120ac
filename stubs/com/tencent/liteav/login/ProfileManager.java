// Stand-in for the TRTC call demo's profile holder (com.tencent.liteav.login).
package com.tencent.liteav.login;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private UserModel userModel;

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public void setUserModel(UserModel model) {
        this.userModel = model;
    }

    public UserModel getUserModel() {
        return userModel;
    }
}

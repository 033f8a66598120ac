// Stand-in for the TRTC call demo's user record (com.tencent.liteav.login).
package com.tencent.liteav.login;

public class UserModel {
    public String phone;
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;
}

/*
 * Serializable holder with one string id and no other state.
 */
package modulebase.net.res;

import java.io.Serializable;

/**
 * 医护人员的登录用户信息（护理订单里的上门护士）
 */
public class LoginUserInfo implements Serializable {
    public String id;
}

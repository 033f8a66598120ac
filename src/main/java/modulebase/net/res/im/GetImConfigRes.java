/*
 * Serializable holder of the single userSig string, with no result code.
 */
package modulebase.net.res.im;

import java.io.Serializable;

/**
 * IM 登录签名
 */
public class GetImConfigRes implements Serializable {
    public String userSig;
}

/*
 * Holds only the SMS code id returned after the image check.
 */
package maccount.net.res.help;

import java.io.Serializable;

/**
 * 图形验证码通过后，短信验证码已发出，cid 是短信验证码的 id
 */
public class VarifyCodeImageRes implements Serializable {
    public String cid;
}

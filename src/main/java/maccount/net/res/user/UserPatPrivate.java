/*
 * Holds the user's ID number and phone number as plain strings.
 */
package maccount.net.res.user;

import java.io.Serializable;

/**
 * 用户敏感信息
 */
public class UserPatPrivate implements Serializable {
    public String patIdcard;
    public String patMobile;
}

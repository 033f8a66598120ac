/*
 * Holds the login response: the patient record together with flags and config. The private phone
 * number and ID card are kept in a separate object until setPatIdCard copies them into pat.
 */
package maccount.net.res.user;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;

/**
 * description：用户登录返回信息
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPatDTO implements Serializable {
    public boolean postStationAdmin;
    public IllPatRes userCommonPatVo;
    public HomeConfig config;
    public UserPat pat;
    public UserPatPrivate patPrivate;

    /**
     * Returns an empty string instead of null when pat is absent.
     */
    public String getPatId() {
        if (pat == null)
            return "";
        return pat.id;
    }

    /**
     * Does nothing if either object is missing. Each field is copied only when it is non-empty, so
     * an empty private value never wipes what pat already holds.
     */
    public void setPatIdCard() {
        if (patPrivate == null||pat==null)
            return;
        if (!TextUtils.isEmpty(patPrivate.patIdcard))
            pat.patIdcard = patPrivate.patIdcard;
        if (!TextUtils.isEmpty(patPrivate.patMobile))
            pat.patMobile = patPrivate.patMobile;
    }
}

/*
 * Wraps a user's public record (pat), private record (patPrivate) and a common-patient entry from
 * one JSON response, ignoring unknown keys. getPatId falls back to an empty string when pat is
 * missing. setPatIdCard copies the ID card number and the mobile number from the private part into
 * pat.
 */
package modulebase.net.res.app;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.req.app.UserPatPrivateBase;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPatDTOBase implements Serializable {

    public boolean    postStationAdmin;                         // 1工作站管理员首页扫描显示扫描按钮；0不显示
    public UserPatPrivateBase patPrivate;                              // 用户敏感信息
    public UserPat pat;                                         // 用户基本信息
    public IllPatRes userCommonPatVo;

    public String getPatId(){
        if (pat==null){
            return "";
        }else {
            return pat.id;
        }
    }

    /**
     * With either part null it does nothing; otherwise it overwrites a pat field only when the
     * private value is non-empty, so an empty patIdcard keeps pat's own value. Call it after both
     * parts are filled.
     */
    public void setPatIdCard(){
        if (patPrivate==null||pat==null){
            return;
        }
        if (!TextUtils.isEmpty(patPrivate.patIdcard)){
            pat.patIdcard=patPrivate.patIdcard;
        }
        if (!TextUtils.isEmpty(patPrivate.patMobile)){
            pat.patMobile=patPrivate.patMobile;
        }
    }
}

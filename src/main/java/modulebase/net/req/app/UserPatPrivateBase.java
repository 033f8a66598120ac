/*
 * Holds a patient's private fields: WeChat openid and subscription flag, password, ID card type
 * and number, birthday and mobile number. It is serializable, and Jackson skips unknown JSON
 * properties instead of failing.
 */
package modulebase.net.req.app;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPatPrivateBase implements Serializable{
    /**
     * 微信opendid
     */
    public String             wechatOpenid;

    /**
     * 是否订阅公众号
     */
    public Boolean            wechatSubscribe;

    /**
     * 密码
     */
    public String             patPassword;

    /**
     * 证件类型
     */
    public String             patIdcardType;

    /**
     * 患者身份证
     */
    public String             patIdcard;

    /**
     * 出生日期
     */
    public Date               patBirthday;
    public String patMobile;
}

package modulebase.net.res.code;

import java.io.Serializable;

/**
 * 验证码：cid 是服务端发的验证码 id，value 是用户输入的验证码
 */
public class CaptchaVo implements Serializable {
    public String cid;
    public String value;
}

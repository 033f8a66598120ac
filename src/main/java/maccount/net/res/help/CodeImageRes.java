package maccount.net.res.help;

import java.io.Serializable;

/**
 * 图形验证码：businessId 校验时带回，image 是 base64 的 png
 */
public class CodeImageRes implements Serializable {
    public String businessId;
    public String image;
}

package modulebase.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名：MD5，32 位小写十六进制。
 */
public class SignUtils {

    /**
     * 签名用的密钥（占位）
     */
    public static final String KEY = "YOUR_SIGN_KEY";

    public static String sign(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 密码在发出前的编码（不发明文）
     */
    public static String encode(String password) {
        return sign(password);
    }

    /**
     * 请求的签名：sign(sign(KEY) + spid + random)
     */
    public static String requestSign(String spid, String random) {
        return sign(sign(KEY) + spid + random);
    }
}

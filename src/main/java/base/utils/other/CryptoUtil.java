package base.utils.other;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of texts with a 16-byte key, the cipher text as Base64. A value that is
 * not cipher text of that key (e.g. a plain number from the server) is given back unchanged.
 */
public class CryptoUtil {

    public static String encrypt(String text, String key) {
        return crypt(Cipher.ENCRYPT_MODE, text, key);
    }

    public static String decrypt(String text, String key) {
        return crypt(Cipher.DECRYPT_MODE, text, key);
    }

    private static String crypt(int mode, String text, String key) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, keySpec(key));
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(out, Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }

    private static SecretKeySpec keySpec(String key) {
        // AES-128 takes exactly 16 key bytes: longer keys are cut, shorter ones padded with 0.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}

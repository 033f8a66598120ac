/*
 * Wraps the previous step's text as the els array of a JSON object whose pinfo field carries the
 * formatted template, run through the given Cipher and then k.a.
 */
package com.zalrono;

import android.content.Context;
import android.text.TextUtils;

import com.amap.apis.utils.core.k;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * <p>把上一步的数据和经 {@link Cipher} 处理的模板信息组装成 JSON。</p>
 */
public final class PayloadStep extends ChainStep {
    private String template;
    private Cipher cipher;
    private Object[] args;
    private Context context;

    public PayloadStep(Context context, ChainStep next, Cipher cipher, String template, Object... args) {
        super(next);
        this.context = context;
        this.template = template;
        this.cipher = cipher;
        this.args = args;
    }

    /**
     * The template goes through k.c and is then used as a String.format pattern with args; any
     * failure is reported and gives an empty string, so pinfo is then built from empty text.
     */
    private String formatTemplate() {
        String returnStr = "";
        try {
            String decodeStr = k.c(template);
            returnStr = String.format(decodeStr, args);
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionReporter.report(e, "ofm", "gpj");
        }
        return returnStr;
    }

    @Override
    protected final byte[] transform(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        String dataStr = k.a(data);

        // Empty incoming text returns null, which ChainStep.process passes on as the next step's
        // pending.
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        String pinfo = formatTemplate();
        byte[] data2 = k.a(pinfo);
        byte[] data3 = cipher.encrypt(data2);
        String encoded = k.a(data3);
        // dataStr goes between the brackets unchanged, so LogStep's comma-separated objects become
        // the array's elements, e.g. {"pinfo":"…","els":[{"log":"A"},{"log":"B"}]}.
        String tstr = "{\"pinfo\":\"" + encoded + "\",\"els\":[" + dataStr + "]}";
        return k.a(tstr);
    }
}

/*
 * Runs the previous step's bytes through the encrypt method of a DefaultCipher that each instance
 * creates for itself, and passes the result on.
 */
package com.zalrono;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * <p>用 {@link Cipher} 处理上一步传入的数据。</p>
 */
public final class EncryptStep extends ChainStep {
    private Cipher cipher;

    public EncryptStep() {
        cipher = new DefaultCipher();
    }

    public EncryptStep(ChainStep next) {
        super(next);
        cipher = new DefaultCipher();
    }

    @Override
    protected final byte[] transform(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {

        // Checked exceptions from the cipher are not caught here; they leave through
        // ChainStep.process to its caller.
        return cipher.encrypt(data);
    }
}

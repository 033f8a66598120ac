/*
 * Base for a singly linked chain of byte-array steps. Data enters a step either through write,
 * which only some subclasses keep, or through pending. process runs this step's transform on
 * pending, stores the result as the next step's pending and recurses, returning the last step's
 * output.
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
 * <p>实现步骤链条的基类。<br>
 * <p>通过{@code ChainStep#process()}实现步骤的执行和传递。
 */
public abstract class ChainStep {
    ChainStep next;
    byte[] pending = null;

    ChainStep() {
    }

    ChainStep(ChainStep next) {
        super();
        this.next = next;
    }

    /**
     * 数据处理，结果交给下一步继续处理
     */
    public final byte[] process() throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        // The first step's pending is null unless set beforehand; BufferStep and LogStep ignore
        // this input and build their output from written data instead.
        byte[] processed = transform(pending);
        if (next != null) {
            next.pending = processed;
            // One nested call per remaining step; a checked exception from any later transform
            // propagates out of this call.
            processed = next.process();
        }

        return processed;
    }

    /**
     * 数据处理
     */
    protected abstract byte[] transform(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;

    /**
     * <p>写入数据到当前这一步，默认不做处理。
     */
    public void write(byte[] data) {
    }
}

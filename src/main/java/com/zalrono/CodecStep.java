/*
 * Passes the previous step's bytes through k.c and hands on the result; it has no constructor
 * taking a next step.
 */
package com.zalrono;

import com.amap.apis.utils.core.k;

/**
 * <p>对上一步的数据做编码转换。</p>
 */
public final class CodecStep extends ChainStep {
    @Override
    protected final byte[] transform(byte[] data) {
        return k.c(data);
    }
}

/*
 * Prepends a text header made of the current date-time and a random UUID to the incoming bytes,
 * and returns an empty array when the header is not the expected length.
 */
package com.zalrono;

import com.amap.apis.utils.core.k;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * <p>在数据前加上由时间和随机 UUID 组成的头；头长度不是 53 时返回空数组。</p>
 */
public final class TraceHeaderStep extends ChainStep {
    public TraceHeaderStep() {
    }

    public TraceHeaderStep(ChainStep next) {
        super(next);
    }

    @Override
    protected final byte[] transform(byte[] data) {
        StringBuffer tbs = new StringBuffer();
        String ver = new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date());
        tbs.append(ver).append(" ");
        tbs.append(UUID.randomUUID().toString()).append(" ");
        // Expected length: "yyyyMMdd HHmmss" gives 15 characters plus a space, the UUID string 36
        // plus a space, and 16 + 37 = 53.
        if (tbs.length() != 53) {
            return new byte[0];
        }
        byte[] modhead = k.a(tbs.toString());
        // The result is header plus data, with the data starting right after the header bytes.
        byte[] all = new byte[modhead.length + data.length];
        System.arraycopy(modhead, 0, all, 0, modhead.length);
        System.arraycopy(data, 0, all, modhead.length, data.length);
        return all;
    }
}

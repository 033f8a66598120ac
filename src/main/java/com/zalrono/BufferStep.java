/*
 * Collects bytes given to write and, when the chain processes it, emits everything collected so
 * far as one array, then starts over empty.
 */
package com.zalrono;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p>把写入的数据缓存起来，处理时一次性输出并清空缓存。
 */
public final class BufferStep extends ChainStep {
    ByteArrayOutputStream buffer;

    public BufferStep() {
        buffer = new ByteArrayOutputStream();
    }

    public BufferStep(ChainStep next) {
        super(next);
        buffer = new ByteArrayOutputStream();
    }

    /**
     * Ignores its input; writes of 3 and 5 bytes yield 8 bytes here, and the fresh stream means
     * the next call returns only later writes.
     */
    @Override
    protected final byte[] transform(byte[] data) {
        byte[] returnValue = buffer.toByteArray();
        try {
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        buffer = new ByteArrayOutputStream();
        return returnValue;
    }

    /**
     * <p>写入数据到内部的缓存
     */
    @Override
    public final void write(byte[] data) {
        try {
            buffer.write(data);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Accumulates written entries as comma-separated {"log":"..."} objects in a StringBuilder and,
 * when processed, turns the text into bytes through k.a and resets.
 */
package com.zalrono;

import com.amap.apis.utils.core.k;

/**
 * <p>把写入的每条日志拼成以逗号分隔的 JSON 对象。</p>
 */
public final class LogStep extends ChainStep {

    private StringBuilder builder;
    /**
     * True until the first entry after the last transform, so the comma goes only between entries.
     */
    private boolean first;

    public LogStep() {
        builder = new StringBuilder();
        first = true;
    }

    public LogStep(ChainStep next) {
        super(next);
        builder = new StringBuilder();
        first = true;
    }

    @Override
    protected final byte[] transform(byte[] data) {
        // The input is ignored. Writes of A then B give {"log":"A"},{"log":"B"}, and resetting
        // first means the next batch starts with no leading comma.
        pending = k.a(builder.toString());
        first = true;
        builder.delete(0, builder.length());
        return pending;
    }

    /**
     * <p>写入一条日志到内部的缓存
     */
    @Override
    public final void write(byte[] data) {
        String dataStr = k.a(data);
        if (first) {
            first = false;
            builder.append("{\"log\":\"").append(dataStr).append("\"}");
        } else {
            builder.append(",").append("{\"log\":\"").append(dataStr).append("\"}");
        }
    }
}

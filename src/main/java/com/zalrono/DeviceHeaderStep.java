/*
 * Prefixes the incoming bytes with a header of client and device fields, rebuilt from the stored
 * Context on every transform call.
 */
package com.zalrono;

import android.content.Context;

import com.amap.apis.utils.core.DeviceInfo;
import com.amap.apis.utils.core.b_2;
import com.amap.apis.utils.core.k;

import java.io.ByteArrayOutputStream;

/**
 * <p>使用头来预处理下一步的数据。</p>
 */
public final class DeviceHeaderStep extends ChainStep {

    private Context context;
    public static int versionMinor = 6;
    public static int versionMajor = 13;

    public DeviceHeaderStep(Context context, ChainStep next) {
        super(next);
        this.context = context;
    }

    /**
     * Writes the version, "Android", values from DeviceInfo and b_2, and the Build manufacturer,
     * model and device names in a fixed order through k.a, then a single zero byte. Any failure is
     * reported and yields an empty array, so transform then passes the data on with no header.
     */
    private static byte[] buildHeader(Context context) {
        byte[] returnValue = new byte[0];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            String version = "1.2." + versionMajor + "." + versionMinor;
            k.a(baos, version);
            k.a(baos, "Android");
            k.a(baos, DeviceInfo.v(context));
            k.a(baos, DeviceInfo.k(context));
            k.a(baos, DeviceInfo.h(context));
            k.a(baos, android.os.Build.MANUFACTURER);
            k.a(baos, android.os.Build.MODEL);
            k.a(baos, android.os.Build.DEVICE);
            k.a(baos, DeviceInfo.y(context));
            k.a(baos, b_2.c(context));
            k.a(baos, b_2.d(context));
            k.a(baos, b_2.f(context));
            baos.write(new byte[]{0x00});
            returnValue = baos.toByteArray();
        } catch (Throwable e) {
            ExceptionReporter.report(e, "sm", "gh");
        } finally {
            try {
                baos.close();
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        return returnValue;
    }

    @Override
    protected final byte[] transform(byte[] data) {
        byte[] headerData = buildHeader(context);
        byte[] all = new byte[headerData.length + data.length];
        System.arraycopy(headerData, 0, all, 0, headerData.length);
        // The result length is header plus data, e.g. a 40-byte header and 100 data bytes give 140
        // bytes, with the data starting at index 40.
        System.arraycopy(data, 0, all, headerData.length, data.length);
        return all;
    }
}

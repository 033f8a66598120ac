// Stand-in for Huawei scan kit's bitmap decoder (com.huawei.hms.hmsscankit). It decodes with zxing
// core, limited to the code types asked for.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScanUtil {

    /** Returns the codes found in the bitmap; an empty array when there is none. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        int[] types = options == null ? new int[]{HmsScanBase.ALL_SCAN_TYPE} : options.scanTypes;
        for (int t : types) {
            if (t == HmsScanBase.QRCODE_SCAN_TYPE) formats.add(BarcodeFormat.QR_CODE);
            if (t == HmsScanBase.DATAMATRIX_SCAN_TYPE) formats.add(BarcodeFormat.DATA_MATRIX);
        }
        if (!formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result r = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            int type = r.getBarcodeFormat() == BarcodeFormat.DATA_MATRIX
                    ? HmsScanBase.DATAMATRIX_SCAN_TYPE : HmsScanBase.QRCODE_SCAN_TYPE;
            return new HmsScan[]{new HmsScan(type, r.getText())};
        } catch (Exception e) {
            return new HmsScan[0];
        }
    }
}

// Stands in for the QR scanner library's decode helper: only the result listener the pay-code
// scan screen implements, and where it is registered.
package scanner.capture.core.decode;

import com.google.zxing.Result;

public class ScanHelper {

    private static ScanResultListener listener;

    /** 登记识别结果的接收方（一次一个） */
    public static void setListener(ScanResultListener l) {
        listener = l;
    }

    /** 交出一次识别结果（相机或图片解码后调用） */
    public static void deliver(Result result) {
        if (listener != null) {
            listener.onScanResult(result);
        }
    }

    public interface ScanResultListener {
        void onScanResult(Result result);
    }
}

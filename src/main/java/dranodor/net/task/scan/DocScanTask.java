/*
 * Looks up a doctor from a scanned QR code by reusing DocCardApi. setQrCode stores the code as the
 * doctor id, and execute sends the request. postResult then turns the card reply into either a
 * success that carries only the doctor id or a failure with no data.
 */
package dranodor.net.task.scan;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.manager.doc.DocCardApi;
import dranodor.net.res.card.DocCardRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.doc.DocRes;

/**
 * 扫医生二维码：二维码的内容是医生 id，按医生名片查这位医生。查到时结果 300 带医生 id（不是医生时为 null），
 * 查不到 301
 */
public class DocScanTask extends DocCardApi {

    public DocScanTask(HttpConfig httpConfig) {
        super(httpConfig);
    }

    /**
     * Call this before execute; the scanned code is used unchanged as the doctor id.
     */
    public void setQrCode(String qrCode) {
        setDocId(qrCode);
    }

    public void execute() {
        doRequest();
    }

    @Override
    public void postResult(int what, Object data, String msg, String tag) {
        // 名片的结果 1 / 2 换成扫码页认的 300 / 301
        if (what != 1) {
            super.postResult(ApiCallback.WHAT_FAILED, null, msg, tag);
            return;
        }
        // When the result is 1, data must be a DocCardRes, otherwise the cast throws
        // ClassCastException.
        DocRes doc = ((DocCardRes) data).doc;
        super.postResult(ApiCallback.WHAT_SUCCEED, doc == null ? null : doc.id, msg, tag);
    }
}

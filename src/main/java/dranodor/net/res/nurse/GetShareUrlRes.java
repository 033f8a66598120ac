/*
 * Holds a share-link reply with a numeric code, a message and a nested object whose only value is
 * a QR code URL string, all read through getters.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetShareUrlRes implements Serializable {
    private int code;
    /**
     * May be null, so check it before calling getQrcodeUrl.
     */
    private GetShareUrlRes.ShareUrlObj obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public GetShareUrlRes.ShareUrlObj getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    public static class ShareUrlObj implements Serializable {
        private String qrcodeUrl;

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }
    }
}

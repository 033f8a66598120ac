/*
 * Holds one pre-payment object of four string values; there is no code or message at the top
 * level.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class QrcodePrePayRes implements Serializable {
    /**
     * Null when the reply has no obj, so check it before reading.
     */
    public QrcodePrePayRes.QrcodePrePayObj obj;

    public static class QrcodePrePayObj implements Serializable {
        public String patid;
        public String expid;
        public String readypaynum;
        public String paycode;
    }
}

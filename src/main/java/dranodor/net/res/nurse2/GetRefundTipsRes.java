/*
 * Holds a refund tip, made of a flag and the tip text, inside a reply with a code and message.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetRefundTipsRes implements Serializable {
    public int code;
    public GetRefundTipsRes.RefundTips obj;
    public String msg;

    public static class RefundTips implements Serializable {
        /**
         * Primitive, so it reads false when absent.
         */
        public boolean tipFlag;
        public String tipMsg;
    }
}

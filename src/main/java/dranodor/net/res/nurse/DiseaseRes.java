/*
 * Result envelope whose obj carries order payment data: order number and id, an amount text, a pay
 * flag and an expiry in seconds.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class DiseaseRes implements Serializable {
    private String msg;
    private int code;
    /**
     * Public, unlike msg and code, which are read through getters.
     */
    public DiseaseRes.SuccessObj obj;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * A read-only id and name pair; neither field has a setter.
     */
    public static class DiseaseDetail implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class SuccessObj implements Serializable {
        public String orderNumber;
        public String actuallyAmount;
        public String orderId;
        public boolean payFlag;
        /**
         * Primitive int, so it reads 0 when the key is absent.
         */
        public int invalidSeconds;
    }
}

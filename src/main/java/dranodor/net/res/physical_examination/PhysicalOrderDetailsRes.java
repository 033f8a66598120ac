/*
 * Holds one physical-exam order detail: the order itself, typed as the save-order request class,
 * and a refund flag kept as text, under a code and message.
 */
package dranodor.net.res.physical_examination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dranodor.net.req.physical_examination.PhysicalExaminationSaveOrderReq;

public class PhysicalOrderDetailsRes implements Serializable {
    private int code;
    private PhysicalOrderDetailsRes.PhysicalOrderDetails obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public PhysicalOrderDetailsRes.PhysicalOrderDetails getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    public static class PhysicalOrderDetails implements Serializable {
        /**
         * Reuses the request class, so the order read back has the same fields as the one sent
         * when saving.
         */
        private PhysicalExaminationSaveOrderReq examinationOrderVo;
        /**
         * A string, not a boolean, so compare its text.
         */
        private String isRefund;

        public PhysicalExaminationSaveOrderReq getExaminationOrderVo() {
            return examinationOrderVo;
        }

        public String getIsRefund() {
            return isRefund;
        }
    }
}

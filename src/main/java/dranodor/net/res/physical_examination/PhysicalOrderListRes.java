/*
 * Holds a list of physical-exam orders, each typed as the save-order request class, under a code
 * and message.
 */
package dranodor.net.res.physical_examination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dranodor.net.req.physical_examination.PhysicalExaminationSaveOrderReq;

public class PhysicalOrderListRes implements Serializable {
    private int code;
    /**
     * May be null, and getList returns this same list rather than a copy.
     */
    private ArrayList<PhysicalExaminationSaveOrderReq> list;
    private String msg;

    public int getCode() {
        return code;
    }

    public ArrayList<PhysicalExaminationSaveOrderReq> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }
}

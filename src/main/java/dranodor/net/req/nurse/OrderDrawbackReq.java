/*
 * Request for withdrawing one order detail with a reason. All three fields are private and are
 * written only through their setters, with no getters to read them back.
 */
package dranodor.net.req.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class OrderDrawbackReq extends MBaseReq {
    private String id;
    private String orderDetailId;
    private String reason;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

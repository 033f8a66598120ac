/*
 * Request for deleting an order; loginUserId and orderId go through setters, while mainOrderId is
 * public and assigned directly by callers.
 */
package dranodor.net.req.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class DeleteOrderReq extends MBaseReq {
    private String loginUserId;
    private String orderId;
    public String mainOrderId;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

/*
 * Request against one order detail that carries an amount and a reason; every field is private and
 * set only through its setter.
 */
package dranodor.net.req.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class RepayOrderReq extends MBaseReq {
    private String loginUserId;
    private String orderDetailId;
    /**
     * The amount travels as a string, so its format and unit are whatever the caller passes in.
     */
    private String payMoney;
    private String reason;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

/*
 * Refund application request; userIdList is a single string rather than a list, so any joining of
 * ids is left to the caller.
 */
package dranodor.net.req.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class ApplyRefundReq extends MBaseReq {
    public String loginUserId;
    public String refundType;
    public String reason;
    public String mainOrderId;
    public String detailOrderId;
    public String userIdList;
}

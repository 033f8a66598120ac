/*
 * Order-detail request with separate ids for demand orders, organization orders and their details;
 * callers fill in only the ids they have.
 */
package dranodor.net.req.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class GetOrderDetailsReq extends MBaseReq {
    public String demandOrderId;
    public String loginUserId;
    public String organizationOrderId;
    public String demandOrderDetailId;
    public String organizationOrderDetailId;
}

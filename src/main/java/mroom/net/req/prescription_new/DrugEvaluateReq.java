package mroom.net.req.prescription_new;

import modulebase.net.req.MBaseReq;

/**
 * Request that submits evaluation text and a star value for one payOrderId on behalf of a user.
 */
public class DrugEvaluateReq extends MBaseReq {
    public String loginUserId;
    public String payOrderId;
    public String evaluateContent;
    public String star;
}

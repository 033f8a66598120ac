/*
 * Payment request that links an order id and a patient id with free-form content.
 */
package dranodor.net.req.pay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class PayMedicalReq extends MBaseReq {
    public String orderId;
    public String content;
    public String patId;
}

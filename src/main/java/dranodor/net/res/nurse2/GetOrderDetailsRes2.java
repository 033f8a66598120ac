/*
 * Wraps one GetNurseOrderListRes.OrganizationObj with a reply code and message.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetOrderDetailsRes2 implements Serializable {
    public int code;
    public GetNurseOrderListRes.OrganizationObj obj;
    public String msg;
}

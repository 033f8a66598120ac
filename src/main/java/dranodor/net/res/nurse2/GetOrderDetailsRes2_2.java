/*
 * Wraps an order detail and its main-order info, both typed from GetNurseOrderListRes, with a
 * reply code and message.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetOrderDetailsRes2_2 implements Serializable {
    public int code;
    public GetOrderDetailsRes2_2.GetOrderDetailsRes2_2Obj obj;
    public String msg;

    public static class GetOrderDetailsRes2_2Obj implements Serializable {
        /**
         * Either part may be null, so check each one separately.
         */
        public GetNurseOrderListRes.OrganizationServiceObj orderDetail;
        public GetNurseOrderListRes.MainOrderInfo mainOrderInfo;
    }
}

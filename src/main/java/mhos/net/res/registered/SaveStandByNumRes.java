/*
 * Holds the parsed reply after an add-on number order is saved: success flag, message and code
 * wrap an obj describing the resulting order. That order carries the hospital, department and
 * doctor, the jzr-prefixed fields, the order number, status and its description, payment and
 * refund amounts, and creation, refund and invalid times. Every amount and time here is a String,
 * so nothing in these types parses or checks a number or date format.
 */
package mhos.net.res.registered;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 加号
 */

public class SaveStandByNumRes {

    public boolean                    succ;
    public String                   msg;
    public int                      code;
    public SaveStandByOrderObj obj;


    /**
     * Serializable as a whole, because the only non-String, non-boolean field holds
     * GetStandByNumRes.StandByNumObj values, which implement Serializable too.
     */
    public static class SaveStandByOrderObj implements Serializable {

        public String                       id;
        public String                       deptName;
        public String                       deptId;
        public String                       docName;
        public String                       docId;
        public boolean                      isDeleted;
        public String                       hosId;
        public String                       hosName;
        public String                       orderNumber;
        public String                       refundMsg;
        public String                       loginUserId;
        public String                       status;
        public String                       statusDesc;
        public String                       refundFee;
        public String                       payAmount;
        public String                       orgId;
        /**
         * Unlike the list of the same name in GetStandByNumRes, numnoList here is a single String;
         * the structured numbers arrive in numnoDetailList instead.
         */
        public String                       numnoList;
        public String                       source;
        public String                       jzrIdcard;
        public String                       refundDate;
        public String                       invalidTime;
        public String                       createTime;
        public String                       hisPatId;
        public String                       jzrMobile;
        public String                       jzrName;
        public String                       jzrId;
        public boolean                    selected;
        /**
         * Shares StandByNumObj with GetStandByNumRes, so a field change there changes the shape of
         * this reply as well.
         */
        public ArrayList<GetStandByNumRes.StandByNumObj> numnoDetailList;

    }
}

/*
 * Holds a check-in answer reply whose object says whether the check passed and carries a name, id
 * card, mobile and its own msg.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class SaveCheckInQueRes implements Serializable {
    public int code;
    public String msg;
    public SaveCheckInQueRes.SaveCheckInQueObj obj;

    public static class SaveCheckInQueObj implements Serializable {
        public boolean pass;
        public String name;
        public String idcard;
        /**
         * Separate from the outer msg, and the two may differ.
         */
        public String msg;
        public String mobile;
    }
}

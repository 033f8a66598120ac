/*
 * Unpaged envelope of activity records; FatObj is the row type, and GetAllFatRes reuses it for its
 * paged list.
 */
package dranodor.net.res.fat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetFatRes implements Serializable {
    public int code;
    public String msg;
    public ArrayList<GetFatRes.FatObj> list;

    /**
     * Status arrives both raw and as statusDesc text; the boolean flags are primitives, so absent
     * keys leave them false.
     */
    public static class FatObj implements Serializable {
        public String status;
        public boolean commentFlag;
        public String activityName;
        public String activityDetails;
        public String activityTime;
        public boolean activityAuthFlag;
        public String statusDesc;
        public String id;
        public String activityId;
    }
}

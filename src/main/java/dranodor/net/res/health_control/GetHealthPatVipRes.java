/*
 * Paged envelope of health members: obj holds a lastPage flag and a list of member id and name
 * pairs.
 */
package dranodor.net.res.health_control;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetHealthPatVipRes implements Serializable {
    public int code;
    public GetHealthPatVipRes.GetHealthPatVipObj obj;
    public String msg;

    public static class GetHealthPatVipDetail implements Serializable {
        public String memberId;
        public String name;
    }

    public static class GetHealthPatVipObj implements Serializable {
        public boolean lastPage;
        /**
         * Stays null when the key is absent; no default list is created.
         */
        public ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> healthMemberDocVoList;
    }
}

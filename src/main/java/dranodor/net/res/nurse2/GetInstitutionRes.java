/*
 * Holds a list of stations, each with a name and an id, plus a reply code and message.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetInstitutionRes implements Serializable {
    public int code;
    public ArrayList<GetInstitutionRes.GetInstitutionObj> list;
    public String msg;

    /**
     * Reused as stationVo in GetTeamRequirementListRes.
     */
    public static class GetInstitutionObj implements Serializable {
        public String stationName;
        public String id;
    }
}

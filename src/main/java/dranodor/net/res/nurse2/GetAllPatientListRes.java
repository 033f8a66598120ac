/*
 * Holds people grouped by station, where each group gives the station name, the station id and a
 * list of PersonRes.PersonDetails.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dranodor.net.res.nurse.PersonRes;

public class GetAllPatientListRes implements Serializable {
    public int code;
    public ArrayList<GetAllPatientListRes.GetAllPatientListObj> list;
    public String msg;

    public static class GetAllPatientListObj implements Serializable {
        public String postStationName;
        public String postStationId;
        /**
         * Shares PersonRes.PersonDetails, so public flags such as isChoosed can be set on these
         * entries too.
         */
        public ArrayList<PersonRes.PersonDetails> userList;
    }
}

/*
 * Holds a team requirement. It is shaped like GetRequirementListRes but adds a station and an
 * organization id, and its services use a subclass of the individual service detail type.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.GetToolsRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;

public class GetTeamRequirementListRes implements Serializable {
    public int code;
    public GetTeamRequirementListRes.GetTeamRequirementListObj obj;
    public String msg;

    public static class GetTeamRequirementListObj implements Serializable {
        public boolean exist;
        /**
         * Reuses GetInstitutionRes.GetInstitutionObj, so it carries the station name and id.
         */
        public GetInstitutionRes.GetInstitutionObj stationVo;
        public AddressListRes.AddressDetails addressInfo;
        public String doorDate;
        public String doorDateDesc;
        public String organizationId;
        public ArrayList<GetTeamRequirementListRes.ServiceObj> serviceList;
        public GetRequirementListRes.RequirementSummaryEntity summaryEntity;
    }

    /**
     * 同个人需求单的服务项
     */
    public static class ServiceDetailsObj extends GetRequirementListRes.ServiceDetailsObj {
    }

    /**
     * Same shape as GetRequirementListRes.ServiceObj, but typed to this file's ServiceDetailsObj
     * subclass, so the two ServiceObj types are not interchangeable.
     */
    public static class ServiceObj implements Serializable {
        public NurseServiceTypeRes.AllService classificationVo;
        /**
         * Entries must be the subclass, so a list of the parent type cannot be assigned here.
         */
        public ArrayList<GetTeamRequirementListRes.ServiceDetailsObj> serviceDetailList;
    }
}

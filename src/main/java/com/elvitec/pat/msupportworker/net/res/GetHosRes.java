/*
 * Response listing hospitals under obj, reusing the SysHosObj type nested in GetPatientDetailsRes.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.util.ArrayList;

/**
 * 机构可服务的医院
 */
public class GetHosRes {
    public int code;
    public String msg;
    public HosObj obj;

    public static class HosObj {
        public ArrayList<GetPatientDetailsRes.SysHosObj> carerCompanyHospitalList;
    }
}

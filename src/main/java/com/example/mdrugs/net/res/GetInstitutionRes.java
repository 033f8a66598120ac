/*
 * Reply listing stations in list, with public code and msg. Each station is Serializable, and
 * orders carry one as postStationInfo.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 驿站列表（挂账时选驿站）
 */
public class GetInstitutionRes {
    public int code;
    public String msg;
    public ArrayList<GetInstitutionObj> list;
    /**
     * 一个驿站
     */
    public static class GetInstitutionObj implements Serializable {
        public String id;
        public String stationName;
        public String address;
    }

}

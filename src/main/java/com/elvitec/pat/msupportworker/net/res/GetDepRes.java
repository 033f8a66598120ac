/*
 * Response carrying a hospital's departments, nested one level down as
 * obj.carerHospitalDeptVoList.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医院科室列表
 */
public class GetDepRes {
    public int code;
    public String msg;
    public DepObj obj;

    public static class DepObj {
        public ArrayList<DepObjDes> carerHospitalDeptVoList;
    }

    /**
     * Serializable, so a department entry can be written into a Bundle or Intent extra.
     */
    public static class DepObjDes implements Serializable {
        public String id;
        public String deptName;
    }
}

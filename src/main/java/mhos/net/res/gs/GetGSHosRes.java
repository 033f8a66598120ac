/*
 * Holds the hospitals and departments offered for work-injury registration, one GetGSHosObjDe per
 * hospital–department pair, plus a notice whose title and messageList are shown when showFlag is
 * true. Only the nested types are Serializable.
 */
package mhos.net.res.gs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工伤挂号：可选的医院＋科室，以及告示（showFlag 为 true 时显示 title 和 messageList）
 */
public class GetGSHosRes {
    public int code;
    public String msg;
    public GetGSHosObj obj;

    public static class GetGSHosObj implements Serializable {
        public boolean showFlag;
        public String title;
        public ArrayList<String> messageList;
        public ArrayList<GetGSHosObjDe> hosAndDeptList;
    }

    /**
     * 一个医院下的一个科室
     */
    public static class GetGSHosObjDe implements Serializable {
        public String hosId;
        public String hisHosId;
        public String hosName;
        public String deptId;
        public String deptName;
    }
}

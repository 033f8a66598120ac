/*
 * Holds the numbers available for one work-injury schedule. Each GetGSHosNumObj carries number and
 * hospital fields and an mDocObj link to its GetGSDocScheduleRes.GetGSDocScheduleObj schedule. The
 * rows are Serializable, but the outer class is not.
 */
package mhos.net.res.gs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工伤挂号：一个排班的号源；mDocObj 是号源所在的排班（页面选号时填入）
 */
public class GetGSHosNumRes {
    public int code;
    public String msg;
    public ArrayList<GetGSHosNumObj> list;

    public static class GetGSHosNumObj implements Serializable {
        public String numId;
        public String numNo;
        public String numTime;
        public String numState;
        public String hosId;
        public String hisHosId;
        public String hosName;
        public GetGSDocScheduleRes.GetGSDocScheduleObj mDocObj;
    }
}

/*
 * Response envelope (code, succ, msg) whose obj carries several feature flags, a newsPopList of
 * articles and the user's address as both names and codes.
 */
package com.galratec.mstarcity.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class PerfectInfoRes {

    public int code;
    public boolean succ;
    public String msg;
    public PerfectInfoObj obj;

    /**
     * The nested types are Serializable, so they can travel in Intent extras, though the outer
     * PerfectInfoRes itself is not.
     */
    public static class PerfectInfoObj implements Serializable {
        public ArrayList<ScienceListRes.ArticleObj> newsPopList;
        public boolean perfectFlag;
        public boolean subjectFlag;
        public boolean signOnSwitch;//签到开关
        public boolean todaySignOnFlag;//今日是否签到
        public boolean feedbackFlag;//反馈开关
        public String detailAddress;//详细地址

        public PerfectInfoDe addressInfo;
    }

    public static class PerfectInfoDe implements Serializable {
        public String countryName;
        public String cityName;
        public String provinceName;

        public String countryCode;
        public String cityCode;
        public String provinceCode;
    }
}

/*
 * Envelope for star rankings: obj holds a total and a yearly ranking of the same StartRankDetail
 * shape, a summary of total, yearly and today star counts with a rank level, and a message.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class StartRankRes {

    public int code;
    public boolean succ;
    public String msg;

    public StartRankObj obj;

    public static class StartRankObj {
        public StartRankDetail totalRankInfo;
        public StartRankDetail yearRankInfo;
        public StartRankDes briefItemEntity;

        public String message;
    }

    public static class StartRankDetail {
        /**
         * Ranks and star counts are Strings in every nested type here.
         */
        public String rank;
        public ArrayList<StartRankData> dataList;
    }

    public static class StartRankData {

        public String iconUrl;
        public String rank;
        public String patId;
        public String starNum;
        public String patName;
        public String topFlag;
    }

    public static class StartRankDes {
        public String totalStar;
        public String currentYearStar;
        public String todayStar;
        public String rankLevel;
    }
}

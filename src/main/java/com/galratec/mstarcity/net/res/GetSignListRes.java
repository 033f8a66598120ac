/*
 * Response bean whose obj carries a starSignSwitch flag, todayStarNum, a title with its background
 * url and a signList of day entries. Each entry has string sort, name and star counts plus the
 * rewardFlag and signOnFlag booleans.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetSignListRes {
    public int code;
    public boolean succ;
    public String msg;
    public GetSignListObj obj;

    public static class GetSignListObj{
        public boolean starSignSwitch;
        public String todayStarNum;
        public String title;
        public String titleBgUrl;
        public ArrayList<SignListObj> signList;
    }

    public static class  SignListObj{
        public String daySort;
        public boolean rewardFlag;
        public String dayName;
        public String dayStarNum;
        public String totalStarNum;
        public String rewardStarNum;
        public boolean signOnFlag;
        public String bgUrl;
    }
}

/*
 * Holds the parsed reply to an add-on (加号) number request: a success flag, message and code
 * wrapping an obj. That obj carries the numbers on offer, a noticeFlag, and a titled notice made
 * of sections, each with its own title and lines of text.
 */
package mhos.net.res.registered;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 加号
 */

public class GetStandByNumRes {

    public boolean succ;
    public String  msg;
    public int     code;
    public GetStandByNumObj obj;

    public static class GetStandByNumObj {

        public NoticeInfoObj                   noticeInfo;
        public boolean                         noticeFlag;
        public ArrayList<StandByNumObj> numnoList;
    }

    public static class NoticeInfoObj {

        public String                       title;
        public ArrayList<NoticeInfoObjDe> noticeList;
    }

    public static class NoticeInfoObjDe {

        public String               title;
        public ArrayList<String>    list;

    }

    /**
     * One offered number, with its slot, day, week, price and standby fields; it is Serializable
     * and is reused as the element type of SaveStandByNumRes's numnoDetailList.
     */
    public static class StandByNumObj implements Serializable {

        public String  slotName;
        public String  numNo;
        public String  price;
        public boolean standbyStatus;
        public String  dayName;
        public String  weekName;
        public String  weekValue;
        public String  priceDesc;
        public String  standbyNum;
        public boolean selected;
        public String  slotValue;
        
    }

}

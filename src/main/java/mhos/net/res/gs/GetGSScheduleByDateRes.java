/*
 * Response for one date's schedule view: obj carries the doctor rows, the selectable dates, a show
 * flag and a title.
 */
package mhos.net.res.gs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：科室和医生列表
 */
public class GetGSScheduleByDateRes {

    //错误编号
    public int code;
    //错误信息
    public String msg;
    //信息
    public GetGSScheduleByDateObj obj;

    /**
     * docList reuses the schedule row type, so its getTime, getBookFee and isDoc apply here too.
     */
    public static class GetGSScheduleByDateObj implements Serializable {
        //科室和医生
        public ArrayList<GetGSDocScheduleRes.GetGSDocScheduleObj> docList;
        //日期
        public ArrayList<GetGSDateObj> dateList;
        //科室和医生的是否显示
        public boolean showFlag;
        //标题
        public String title;

    }

    /**
     * One entry of the date strip; isSelect is kept as text, not a boolean.
     */
    public static class GetGSDateObj implements Serializable {
        //日期
        public String date;
        //日期名称
        public String dateName;
        //科室和医生的星期几
        public String week;
        //科室和医生的是否选中
        public String isSelect;
        //科室和医生的星期几中文名称
        public String weekName;
    }

}

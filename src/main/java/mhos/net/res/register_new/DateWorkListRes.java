/*
 * Holds one schedule response: the selectable dates in dateList and the schedule rows in docList
 * as DocWorkListRes entries. Unknown JSON properties are skipped on both this class and
 * DateListRes.
 */
package mhos.net.res.register_new;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DateWorkListRes implements Serializable{


    /**
     * 日期
     */
    public ArrayList<DateListRes> dateList;

    /**
     * 医生信息
     */
    public ArrayList<DocWorkListRes> docList;

    /**
     * isSelect is a String, not a boolean, so callers must compare its text.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DateListRes implements Serializable{
        /**
         * date
         * YYYYMMDD
         */
        public String date;

        /**
         * 日期描述
         * 注释：例如：明天
         */
        public String dateName;

        /**
         * 是否可选
         */
        public String isSelect;

        /**
         * 星期
         */
        public String week;



    }
}

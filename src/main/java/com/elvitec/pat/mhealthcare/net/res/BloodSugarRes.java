/*
 * Response nested as obj, then glucoseGroupList, then per group a standard reference, readings and
 * a max/min pair. Every nested type except SugarObj is Serializable, so a group or a single
 * reading can be passed whole.
 */
package com.elvitec.pat.mhealthcare.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 血糖记录：按标准参考（空腹、餐后…）分组，每组有上下限、读数和最高最低值
 */
public class BloodSugarRes {
    public int code;
    public String msg;
    public SugarObj obj;

    public static class SugarObj {
        public ArrayList<SugarGroupListData> glucoseGroupList;
    }

    public static class SugarGroupListData implements Serializable {
        public StandardReference standardReference;
        public boolean markFlag;//这一组的读数能否改标记
        public ArrayList<SugarData> datas;
        public SugarStat stat;

        @Override
        public String toString() {
            // Prints only markFlag and datas, leaving out the reference and the max/min pair.
            return "SugarGroupListData{markFlag=" + markFlag + ", datas=" + datas + '}';
        }
    }

    /**
     * 标准参考：名称、代码、上下限（没有时为 -1）
     */
    public static class StandardReference implements Serializable {
        public String stdName;
        public String stdCode;
        public float lowerLimit;
        public float upperLimit;
    }

    public static class SugarStat implements Serializable {
        public SugarData max;
        public SugarData min;
    }

    /**
     * 一次读数
     */
    public static class SugarData implements Serializable {
        public String id;
        public float glucose;
        /**
         * Display string for the reading, kept next to the raw float.
         */
        public String formatGlucose;
        public String formatTime;//"yyyy-MM-dd HH:mm"
        public SugarConclution conclution;
    }

    /**
     * 结论（标记类型）：conclusionFlag "0" 正常
     */
    public static class SugarConclution implements Serializable {
        public String stdCode;
        public String stdName;
        public String conclusionFlag;
    }
}

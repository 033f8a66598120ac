/*
 * Response with a list of readings. Each reading holds systolic and diastolic pressure, heart rate
 * and a formatted time string.
 */
package com.elvitec.pat.mhealthcare.net.res;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.MBaseResult;

/**
 * 血压、心率记录（按时间先后）
 */
public class BloodPressureRes extends MBaseResult {
    /**
     * Can be null when nothing is sent, so callers check before use.
     */
    public ArrayList<BloodPressure> list;

    public static class BloodPressure implements Serializable {
        public String id;
        public float sbp;//收缩压
        public float dbp;//舒张压
        public float heartRate;
        public String formatTime;//"yyyy-MM-dd HH:mm"
    }
}

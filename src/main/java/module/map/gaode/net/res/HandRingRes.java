/*
 * Parsed reply of the wristband track call: a code, a message and an object holding the track
 * points and the last known point, with noData marking an empty result.
 */
package module.map.gaode.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 手环轨迹：轨迹点和最后位置；noData 表示没有数据
 */
public class HandRingRes {
    private int code;
    public int getCode() {
        return code;
    }
    private String msg;
    public String getMsg() {
        return msg;
    }
    private HandRingObj obj;
    public HandRingObj getObj() {
        return obj;
    }
    public static class HandRingObj implements Serializable {
        public boolean noData;
        public ArrayList<TrackPoint> pointList;
        public TrackPoint lastPoint;
    }

    /**
     * 一个轨迹点
     */
    public static class TrackPoint implements Serializable {
        public double latitude;
        public double longitude;
        //位置说明
        public String desc;
        /**
         * Kept as the text received; nothing here parses it.
         */
        public String time;
    }

}

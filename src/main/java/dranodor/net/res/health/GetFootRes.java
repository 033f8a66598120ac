/*
 * Pairs a summary of today's steps, a count and an average with a list of per-day entries. The
 * summary values are strings while each FootObj counting is an int, so the two are read
 * differently.
 */
package dranodor.net.res.health;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFootRes {
    public int code;
    public String msg;
    public FootObjDe obj;

    public static class FootObjDe implements Serializable {
        public FootObjTotal statEntity;
        public ArrayList<FootObj> list;
    }

    public static class FootObjTotal implements Serializable {
        public String todayWalkStepNum;
        public String count;
        public String averageStep;
    }

    public static class FootObj implements Serializable {
        public String dayName;
        public int counting;
    }
}

/*
 * Holds a list of rating tags, each with an id, a tag name and a checked flag, plus a reply code
 * and message.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class NurseEvaluateMarkerRes implements Serializable {
    public int code;
    public ArrayList<NurseEvaluateMarkerRes.NureseMarkerObj> list;
    public String msg;

    public static class NureseMarkerObj implements Serializable {
        /**
         * Public and writable; false unless something sets it.
         */
        public boolean isChecked;
        public String id;
        public String tagName;
    }
}

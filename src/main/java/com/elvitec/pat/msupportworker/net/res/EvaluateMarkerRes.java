/*
 * Response listing evaluation tags; code and msg report the call's outcome.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.util.ArrayList;

/**
 * 评价标签
 */
public class EvaluateMarkerRes {
    public int code;
    public String msg;
    public ArrayList<MarkerObj> list;

    public static class MarkerObj {
        public String id;
        public String tagName;
        /**
         * Per-tag flag, false unless something sets it.
         */
        public boolean isChecked;
    }
}

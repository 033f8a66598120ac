/*
 * Envelope whose department entries (id, code, full and short names) sit in a top-level list
 * rather than under obj.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class StartDepRes {
    public int code;
    public boolean succ;
    public String msg;

    public ArrayList<StartDepObj> list;

    public static class StartDepObj {
        public String id;
        public String deptCode;
        public String deptName;
        public String shortDeptName;
    }
}

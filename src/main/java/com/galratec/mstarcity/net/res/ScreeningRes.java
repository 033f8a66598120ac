/*
 * Response envelope whose obj carries a screening on/off switch, a title, and hospital and
 * department ids.
 */
package com.galratec.mstarcity.net.res;

public class ScreeningRes {
    public int code;
    public boolean succ;
    public String msg;

    public ScreeningObj obj;

    public static class ScreeningObj {
        public boolean screeningSwitch;
        public String title;
        public String hosId;
        public String deptId;
    }
}

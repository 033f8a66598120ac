/*
 * Envelope of two display switches, each with its link or title; the switches are strings, and
 * their meanings are noted on each field.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class DiseaseQsSwitchRes implements Serializable {
    public int code;
    public String msg;
    public DiseaseQsSwitchRes.SwitchObj obj;

    public static class SwitchObj implements Serializable {
        //打卡图标开关："0"隐藏
        public String acdSwitch;
        public String acdUrl;
        //病状调查表开关："1"显示
        public String pneumoniaSwitch;
        public String pneumoniaTitle;
    }
}

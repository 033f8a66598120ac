/*
 * Collects the registration choices in one Serializable object: hospital, department, an optional
 * doctor, the schedule, the chosen slot and the patient.
 */
package mhos.ui.bean;

import android.text.TextUtils;

import java.io.Serializable;

import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import modulebase.net.res.pat.IllPatRes;

/**
 * 挂号表单：从排班页带到确认页
 */
public class RegisterInfo implements Serializable {
    public String hosId;
    public String deptId;
    public String docId;
    public String hosName;
    public String deptName;
    public String docName;
    public String docAvatar;
    //排班
    public WsScheme scheme;
    //选中的号源
    public WsResNum resNum;
    //1 当天挂号 2 普通挂号
    public int regType = 2;
    public String bookExtra;
    //就诊人
    public IllPatRes pat;
    public String cardItem;
    public String serviceItem;

    /**
     * A registration counts as a doctor registration whenever docId is non-empty.
     */
    public boolean isDoc() {
        return !TextUtils.isEmpty(docId);
    }

    /**
     * Uses docName first, then the schedule's doctor name, and returns an empty string instead of
     * null when neither is set.
     */
    public String getDocName() {
        if (!TextUtils.isEmpty(docName)) {
            return docName;
        }
        if (scheme != null && !TextUtils.isEmpty(scheme.docname)) {
            return scheme.docname;
        }
        return "";
    }
}

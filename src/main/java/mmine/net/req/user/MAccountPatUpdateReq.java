/*
 * Profile update request body; the constructor sets the service, and callers fill only the fields
 * to change.
 */
package mmine.net.req.user;

import modulebase.net.req.MBaseReq;

/**
 * 修改用户资料：只发非空的字段（头像、地区、身份证、姓名）
 */
public class MAccountPatUpdateReq extends MBaseReq {
    public String patAvatar;
    public String areaCode;
    public String patIdcard;
    public String patName;
    /** 修改的来源 */
    public String from;

    public MAccountPatUpdateReq() {
        service = "smarthos.user.pat.update";
    }
}

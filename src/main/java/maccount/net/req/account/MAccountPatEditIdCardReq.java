/*
 * Sends only the new ID number; the service name is fixed in the constructor.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * 完善身份证
 */
public class MAccountPatEditIdCardReq extends MBaseReq {
    public String patIdcard;

    public MAccountPatEditIdCardReq() {
        service = "smarthos.user.pat.idcard.update";
    }
}

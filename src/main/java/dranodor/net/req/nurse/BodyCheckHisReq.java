package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
  12.护理体征记录

 */
public class BodyCheckHisReq extends MBaseReq {
    /**
     * The only field sent; it identifies the logged-in nurse, not a patient.
     */
    public String loginUserId;//当前登录人的 userID  （因为是护士用的）

}

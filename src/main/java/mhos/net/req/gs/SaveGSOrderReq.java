/*
 * Fields sent to place an order for a chosen number, along with the two patient ids.
 */
package mhos.net.req.gs;

import modulebase.net.req.MBaseReq;

public class SaveGSOrderReq extends MBaseReq {

    //本地用户的id
    public String loginUserId;
    //医院id
    public String hisHosId;
    //电子编号
    public String numId;
    //自动创建默认就诊人ID
    public String userCommonPatId;
    //自动创建就诊人ID
    public String patientId;

}

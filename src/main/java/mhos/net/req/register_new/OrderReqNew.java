package mhos.net.req.register_new;

import modulebase.net.req.MBaseReq;

/**
 * Booking request; cardType uses codes 1 to 7, for example 3 for an identity card.
 */
public class OrderReqNew extends MBaseReq {

    //本地用户id
    public String loginUserId;
    //预约类型  1 号源预约（挂号，包括普通和专家） 2 加号预约
    public String type;
    //医院编码
    public String hisHosId;
    //编号
    public String numId;
    //自动创建的默认就诊人编号
    public String userCommonPatId;
    //自动创建的普通就诊人编号
    public String patientId;
    //就诊人卡类型  1就诊卡,2医保卡,3身份证,4护照,5港澳通行证,6台湾通行证,7儿童出生证号
    public String cardType;

}

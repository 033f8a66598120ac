package lorrizo.net.req.cards;

import modulebase.net.req.MBaseReq;

public class CardAddReq extends MBaseReq {

    public String service = "smarthos.user.commpat.add";

    public String commpatName;//	就诊人姓名
    public String commpatIdcard;//	身份证
    public String commpatMobile;// 手机
    public String cid;//	区县id
    public String address;//	地址
    public String isDefault;//	是否设为默认就诊人
    public String captcha;//	验证码
    public String isNucleicAcidDetectionFlag;//	是否核酸检测
    public String isKid;//	是否小孩
    public String kidBirth;//	儿童生日
    public String kidSex;//	儿童性别

}

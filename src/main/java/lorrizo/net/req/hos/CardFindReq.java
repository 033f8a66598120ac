/*
 * Card lookup request. patvisitIds can name several patients, while patvisitId names one.
 */
package lorrizo.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * 查询就诊卡
 */
public class CardFindReq extends MBaseReq {
    public String hzid;//就诊人账户id
    public String patvisitId;//就诊人id
    public String[] patvisitIds;//就诊人id列表
    public String patid;
    public String medcardno;//就诊卡号
}

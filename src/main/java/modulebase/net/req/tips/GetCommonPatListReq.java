/*
 * Paged request for a user's common patients at one hospital, which is identified by hisHosId.
 */
package modulebase.net.req.tips;

import modulebase.net.req.MBasePageReq;

/**
 * 特需症常用就诊人
 **/

public class GetCommonPatListReq extends MBasePageReq {
    public String loginUserId;
    public String hisHosId;
}

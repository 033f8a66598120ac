package lorletor.net.req.organiztion;

import modulebase.net.req.MBaseReq;

/**
 * 机构详情、机构的医生
 */
public class OrganizationReq extends MBaseReq {
}

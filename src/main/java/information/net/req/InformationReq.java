package information.net.req;

import modulebase.net.req.MBasePageReq;

/**
 * 专区的资讯列表（分页）
 */
public class InformationReq extends MBasePageReq {
    //专区id
    public String moduleId;

    public InformationReq() {
        service = "smarthos.information.news.list";
    }
}

package mmine.net.req.plus;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 加号：列表、详情、申请共用，service 由请求类设置
 */
public class PlusReq extends MBaseReq {
    //详情：加号 id
    public String id;
    //申请
    public String docId;
    public String userId;
    public String commpatId;
    public String description;
    //已上传图片的附件 id
    public List<String> attaIdList;
}

/*
 * Request body shared by the record list, add, modify, delete and dictionary calls; each request
 * class fills only the fields its operation uses.
 */
package mmine.net.req.record;

import java.util.List;

import modulebase.net.req.MBasePageReq;

/**
 * 病历：列表（分页，按 userId）、添加、修改、删除、家族病史字典，service 由请求类设置
 */
public class RecordReq extends MBasePageReq {
    public String userId;
    public String id;
    //就诊日期
    public String medicalTime;
    public String medContent;
    //已上传图片的附件 id
    public List<String> attaIdList;
    //字典类型
    public String dicType;
}

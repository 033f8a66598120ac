package dranodor.net.req.nurse2;

import modulebase.net.req.MBaseReq;

/**
 * Demand request filled by direct field assignment, with no setters or toString. The plural
 * homePatientIds and the singular homePatientId are separate fields.
 */
public class AddRequirementReq extends MBaseReq{

    /**
     * addressId : 地址id
     * loginUserId : 账号id
     * homePatientIds : 就诊人id，多个逗号分隔
     * serviceDetailId : 服务项目id
     * doorDate : 上门时间
     * imageUrls : 图片地址，多个用逗号分割
     * organizationServiceId : 机构关联服务项目id
     * status : 确认状态
     */

    public String addressId;//地址id
    public String loginUserId;//账号id
    /**
     * Several ids joined by commas in one String, e.g. "12,15". imageUrls uses the same form.
     */
    public String homePatientIds;//就诊人id，多个逗号分隔
    public String serviceDetailId;//服务项目id
    public String doorDate;//上门时间
    public String imageUrls;//图片地址，多个用逗号分割
    public String organizationServiceId;//机构关联服务项目id
    public String status;//确认状态
    public String organizationId;
    public String operType;
    public String userType;
    /**
     * diseaseDesc : 疾病描述
     * optionConsumableIds : 可选耗材
     * homePatientId : 就诊人id
     */

    public String diseaseDesc;//疾病描述
    public String optionConsumableIds;//可选耗材
    public String homePatientId;//就诊人id
    public String userServiceId;
    public String isTransportService;// 是否需要转运

    public String demandId;// 需求单id
    public String poststationId;// 驿站id
}

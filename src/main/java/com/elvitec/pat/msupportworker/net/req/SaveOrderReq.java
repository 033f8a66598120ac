package com.elvitec.pat.msupportworker.net.req;

import com.elvitec.pat.msupportworker.net.res.PatientListRes;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;
import com.elvitec.pat.msupportworker.net.res.SupportServiceListRes;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 护工月嫂下单：机构列表 → 服务列表 → 服务详情 → 确认下单 一路以 "bean" 传递的订单草稿，
 * 提交时也是 smarthos.carer.order.save.v1 的请求体。
 */
public class SaveOrderReq extends MBaseReq {
    //==== 页面间传递 ====
    public SupportServiceListRes.ServiceDetails serviceDetails;//选中的服务项目
    public SupportServiceDetailsRes.DetailVo detailVo;//服务详情
    public PatientListRes.PatientDetails patientDetails;//被护理人
    public String serviceAddressTypeName;//服务地址类型名称
    public String serviceName;//服务类型名称
    public String serviceType;//服务类型 dicKey
    public String serviceTypeId;//服务类型id
    public String provinceName;
    public String cityName;
    public String countryName;

    //==== 提交 ====
    public String loginUserId;
    public String companyId;//机构id
    public String detailId;//服务项目id
    public String patientId;//被护理人id
    public int month;//服务月数或天数
    public String selfCareId;//自理能力
    public ArrayList<String> demandList;//需求
    public ArrayList<String> illnessList;//慢性病
    public ArrayList<String> skillList;//月嫂特长
    public String maternityLevelId;//月嫂星级
    public String expectDateStr;//预产期
    public String serviceTime;//服务开始时间
    public String serviceAddressType;//1居家 2医院 3医院住院居家
    public String completeAddress;//详细地址
    public String carerHospitalId;
    public String carerHospitalName;
    public String deptId;
    public String deptName;
    public String bedNumber;
    public String remark;
}

/*
 * Holds one unpaid visit from JSON, with unknown properties skipped, carrying insurance and visit
 * fields, the patient and the per-item details in unpaidDetailInfos.
 */
package mroom.net.res.prescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;

@JsonIgnoreProperties(ignoreUnknown=true)
public class InvoiceUnpaidInfo implements Serializable {

    public String tarOCCateItems;//项目分类
    public String insuName;//异地代码
    public String insuType;//医保类型代码
    public String insuTypeDR;//医保类型ID
    public String insuTypeDesc;//医保类型
    public String admInfo;//就诊卡号
    public String invino;//单选订单号

    public String amtSum;
    public String expid;
    public String admDoctor;
    public String admDate;

    public String admLoc;
    public String admRowid;
    public String identificationList;
    public String medicalInsuranceFlag;


    public IllPatRes pat;

    /**
     * Unlike in InvoiceInfo, nothing here changes this value; it stays "ALL" unless set from
     * outside.
     */
    public String invoiceTypeI="ALL";//切割大小 ALL: 所有 INSPECT:检查  PRESCRIPTION:处方



    public List<UnpaidDetailInfo> unpaidDetailInfos;
}

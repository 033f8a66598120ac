/*
 * A recipe order as received, deserialized with unknown JSON properties ignored and serializable
 * as a whole. Besides its raw fields it nests its drug lines, the doctor, the pickup hospital and
 * the shipping address. Its getters replace null money and count fields with 0 and write that 0
 * back into the field, so calling a getter changes the object. getDrugDescription and
 * getStatusHint turn the orderType and status codes into display text, reading takeMode for paid
 * orders.
 */
package mroom.net.res.drugs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.doc.DocRes;
import mroom.net.res.express.ExpressRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderVO implements Serializable {

    public String id;
    public String patId; // 患者ID
    public String docId; // 开方医生ID
    public String hosId; // 开方医院ID
    /**
     * Stays null until getDrugDescription replaces it with 0.
     */
    public Integer drugCount; // 药品总数量（种）
    public String diagnosis; // 诊断
    public String orderNo; // 处方单号（医院）
    public String status; // 处方状态
    public String subStatus;
    public String orderType; // 处方类型
    public String takeMode; // 取药方式[SELF:自取、LOGISTICS:物流]
    public String takeHosId; // 医院取药取药点ID
    public Date takeTime; // 取药时间
    public String shippingId; // 配送记录ID
    public String docName; // 医生姓名
    public String docAvatar; // 医生头像
    public String allergyHistory; // 过敏史
    public Boolean enabled; // 是否有效
    public String compatAddress;
    public String compatId; // 购药人ID
    public String compatName;
    public String compatMobile;
    public String compatGender;
    public Integer compatAge;
    public Integer tcmDosage; // 中药剂数
    public String tcmAdmission; // 中药用药方式
    public String refuseReason; // 审核拒绝理由
    public String electronicSignature; // 电子签名
    public String modifierId; // 修改人
    public String thirdTradeNo; // 第三方交易流水号
    public String openStamp; // 开方电子签章
    public String openSignedPdf; // 开方签章PDF
    public String auditStamp; // 审核电子签章
    public String auditorId; // 审核人ID
    public String auditorName; // 审核人姓名
    public String auditSignedPdf; // 审核签章pdf
    public Date auditTime; // 审核时间
    public Date completeTime; // 完成时间
    public Date payTime; // 支付时间

    public Integer returnCount; // 退回次数

    /**
     * The money fields are Integer and may arrive null; each getter below returns 0 for a null one
     * and stores that 0.
     */
    public Integer totalPrice; // 处方总价
    public Integer logisticsPrice; // 物流费
    public Integer payAmount; // 实付金额
    public Integer patIntegralNum; // 健康积分
    public Integer couponMoney; // 优惠券


    /**
     * Each entry is one drug line; nothing in this class sums them into totalPrice or checks them
     * against drugCount.
     */
    public List<RecipeOrderInfoVO> drugList;
    public DocRes userDoc; // 医生信息
    public SysHos takeHosInfo; // 取药医院信息
    public ExpressRes onlineShipping; // 配送地址信息

    public Date createTime;
    public Date createDate;


    /**
     * Returns totalPrice, first storing 0 if it was null; the four getters that follow use the
     * same pattern for their own fields.
     */
    public Integer getTotalPrice(){
        if (totalPrice == null) totalPrice = 0;
        return totalPrice;
    }

    public Integer getLogisticsPrice(){
        if (logisticsPrice == null) logisticsPrice = 0;
        return logisticsPrice;
    }

    public Integer getPayAmount() {
        if (payAmount == null) payAmount = 0;
        return payAmount;
    }

    public Integer getPatIntegralNum() {
        if (patIntegralNum == null) patIntegralNum = 0;
        return patIntegralNum;
    }

    public Integer getCouponMoney() {
        if (couponMoney == null) couponMoney = 0;
        return couponMoney;
    }

    /**
     * 返回药单目描述信息
     */
    public String getDrugDescription() {
        // Both counts are defaulted to 0 and stored; orderType is not, and a null one is switched
        // on as "". WESTERN_RECIPE with drugCount 3 gives "3种药品"; CHINESE_RECIPE with 5
        // and tcmDosage 7 gives "共5味药，7帖"; any other type gives "".
        if (drugCount == null) drugCount = 0;
        if (tcmDosage == null) tcmDosage = 0;
        String description = "";
        switch (orderType == null ? "" : orderType) {
            case "WESTERN_RECIPE":
                description = drugCount + "种药品";
                break;
            case "CHINESE_RECIPE":
                description = "共" + drugCount + "味药，" + tcmDosage + "帖";
                break;
            default:
                description = "";
                break;
        }
        return description;
    }


    /**
     * 返回状态对应的状态汉字
     */
    public String getStatusHint(){
        // Writes "" into status itself, so a null status stays "" after this call and later reads
        // of the field see "" too.
        if (status == null) status = "";
        String result = "";
        // status can't be null here, and any code not listed leaves the result as "", since there
        // is no default branch.
        switch (status){
            case "ISSUE": // 待审核
                result = "待审核";
                break;
            case "REBACK":
                result = "待发布";
                break;
            case "AUDIT":
                result = "待付款";
                break;
            // The text depends on takeMode: SELF gives 待取药 and LOGISTICS gives 待配送; any other or
            // null takeMode leaves "", because equals is called on the literal.
            case "PAY":
                if ("SELF".equals(takeMode)) result = "待取药";
                if ("LOGISTICS".equals(takeMode)) result = "待配送";
                break;
            case "SHIPPING":
                result = "配送中";
                break;
            case "COMPLETE":
                result = "待评价";
                break;
            case "COMMENT":
                result = "已完成";
                break;
            case "CANCEL":
                result = "已作废";
                break;
        }
        return result;
    }
}

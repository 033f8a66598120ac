/*
 * Holds one shipping record for a prescription, filled from JSON by Jackson with unknown
 * properties skipped, and Serializable. Every field is a public string except the creation time
 * and the enabled flag. The only behaviour is the carrier lookup, which turns a short carrier code
 * into a display name.
 */
package mroom.net.res.express;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ExpressRes  implements Serializable {
    public String id;
    public String prescriptionId;//处方id
    public String patId;//就诊人id
    public String areaCode;//地区编码
    public String areaName;//地区名称
    public String shippingAddress;//收货地址
    public String shippingName;//收货人
    public String shippingMobile;//收货人电话
    public String logisticsCompany;//物流公司编码
    public String logisticsNo;//物流单号
    public String logisticsId;//物流编码
    public String logisticsPrice;//物流费用
    public String freePrice;//免费金额
    public String compatName;//平台名称
    public String shippingStatus;//状态
    public String medicalInsuranceFlag;//是否是医保处方
    public String identificationList;//医保信息
    public String creatorId;
    public String creatorType;
    public String medicalRecordNo;//医保病历号
    public String invoiceNo;//处方单号

    public Date createTime;//创建时间
    public boolean enabled;

    /**
     * Maps the carrier code by exact, case-sensitive match on SF, YT, ZT or YD to a display name.
     * Any other non-empty code is returned unchanged, and null or empty gives "". For example,
     * "ZT" gives its name, while "zt" comes back as "zt".
     */
    public String getLogisticsCompany() {
        if(TextUtils.isEmpty(logisticsCompany))return "";
        String str= logisticsCompany;
        if ("SF".equals(logisticsCompany)) {

           str="顺丰快递";
        }
        if ("YT".equals(logisticsCompany)) {

            str="圆通快递";
        }
        if ("ZT".equals(logisticsCompany)) {
            str="中通快递";
        }

        if ("YD".equals(logisticsCompany)) {
            str="韵达快递";
        }
        return str;
    }


}

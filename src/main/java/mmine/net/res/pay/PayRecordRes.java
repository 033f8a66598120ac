/*
 * Holds one payment or refund record deserialized from JSON, skipping unknown fields, and is
 * Serializable so it can be passed around whole. Besides the raw fields, two computed getters are
 * marked @JsonIgnore so they are never written as JSON properties. getPayType turns tradeType into
 * a display label, and getIncomeProject supplies the income label shown for the record.
 */
package mmine.net.res.pay;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 支付信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayRecordRes implements Serializable {

    /**
     * 交易流水号
     */
    public String platNo;
    /**
     * 渠道流水号
     */
    public String thirdTradeNo;
    /**
     * 患者ID
     */
    public String patId;
    /**
     * 患者姓名
     */
    public String patName;
    /**
     * 患者头像地址
     */
    public String patAvatar;

    public String docId;

    public String docName;

    public String docAvatar;

    /**
     * 交易类型（PAY：支付   REFUND：退款）
     */
    public String tradeType;

    /**
     * 交易类型 描述
     */
    public String tradeTypeDesc;

    /**
     * 支付渠道
     */
    public String payChannel;

    public String paySubject;

    /**
     * 交易状态
     */
    public String tradeStatus;

    /**
     * 交易状态名称
     */
    public String tradeStatusName;

    /**
     * 交易金额
     */
    public String tradeAmount;
    /**
     * 交易时间
     */
    public Date tradeTime;

    /**
     * 业务类型
     */
    public String bizType;


    @JsonIgnore
    public String getPayType() {
        // The label starts empty and stays empty for a null tradeType or any value other than the
        // two known ones. "PAY" becomes "支付" and "REFUND" becomes "退款".
        String data = "";
        if ("PAY".equals(tradeType)) {
            data = "支付";
        }
        if ("REFUND".equals(tradeType)) {
            data = "退款";
        }
        return data;
    }

    @JsonIgnore
    public String getIncomeProject() {
        "RECIPE".equals(bizType);
        "PLATFORMPIC".equals(bizType);
        "ONE2ONEPIC".equals(bizType);
        "VIDEO".equals(bizType);
        "BOOK".equals(bizType);
        "PHYSICAL_EXAMINATION".equals(bizType);
        "INPATIENTPAY".equals(bizType);
        "INTERDIAGNOSISPAY".equals(bizType);
        "MEDICAL_RECORD_SEND".equals(bizType);
        "SHIPPING_LOGISTICS".equals(bizType);
        "PRIVATE_DOC_CONTRACT".equals(bizType);
        "HOME_NURSE_ORDER".equals(bizType);
        "HOME_NURSE_PAYBACK".equals(bizType);
        "WINDOW_PAY".equals(bizType);
        // Whatever bizType holds, the returned label is tradeTypeDesc exactly as the server sent
        // it, and may be null.
        return tradeTypeDesc;
    }

}

package mroom.ui.patient;

import java.io.Serializable;

/**
 * 处方缴费参数（待缴费处方 → 支付费用）
 */
public class RecipePayParams implements Serializable {
    //身份证号
    public String idCard;
    public String patName;
    //患者id
    public String patId;
    //就诊人id（patvisitid）
    public String commpatId;
    //处方标识（identificationnumbers）
    public String admRowid;
    //金额（分）
    public String amount;
    //就诊卡号
    public String optionKh;
}

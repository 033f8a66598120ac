package mhos.ui.bean;

import java.io.Serializable;

/**
 * 住院预缴金支付参数（HosPayActivity 的 "bean"）
 */
public class HospitalizedPayBean implements Serializable {
    public double payAmount;//金额（元）
    public String hosId;//医院id
    public String patId;//患者id
    public String id;//就诊人id
    public String inHosNo;//住院号
    public String patName;//姓名
    public String patIdCard;//身份证
    public String bedId;//床位
    public String medCardNo;//就诊卡号
    public String deptName;//科室
    public String beginTime;//入院时间
}

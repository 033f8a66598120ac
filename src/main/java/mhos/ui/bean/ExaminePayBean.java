package mhos.ui.bean;

import java.io.Serializable;

/**
 * 诊间支付参数（HosPayExamineActivity 的 "bean"）
 */
public class ExaminePayBean implements Serializable {
    public String hosId;//医院id
    public String patId;//患者id
    public String patName;//姓名
    public String patIdCard;//身份证
    public String itemIds;//项目识别号，逗号分隔
    public String itemNames;//项目名称
    public double payAmount;//金额（元），预结算后写入
}

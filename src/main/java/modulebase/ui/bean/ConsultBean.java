package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 体检报告解读：向医生发起图文咨询的参数（报告解读页 → MDocConsultMedicalActivity 的 "bean"）
 */
public class ConsultBean implements Serializable {
    public String docId;//医生id
    public String docName;//医生姓名
    public String docAvatar;//医生头像
    public String docGender;//医生性别
    public String deptName;//科室
    public String hosName;//医院
    public String docTitle;//职称
    public String docSkill;//擅长
    public String price;//图文咨询价格（元）
    public int msgCount;//可回复条数
    public String reportDate;//体检报告日期
    public String content;//体检异常描述
}

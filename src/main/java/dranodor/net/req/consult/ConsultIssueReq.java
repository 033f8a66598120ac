/*
 * Request body for issuing a consultation to a doctor or department, carrying the consult text,
 * attachment ids, patient details and questionnaire answers. payFee is a boxed Integer, so it
 * stays null when unset rather than 0.
 */
package dranodor.net.req.consult;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.PneumoniaRes;

public class ConsultIssueReq extends MBaseReq {

    public String  docId;
    public String consultContent;//建议内容描述
    public String deptId;
    public List<String> attaIdList;

    public String consulterName; //患者姓名
    public String consulterMobile; //患者手机号码
    public String consulterGender; //患者性别
    public String consulterAge; //患者年龄
    public String consulterIdcard; //患者证件号
    public String isPay; // 是否付费
    public String illnessName; // 病名准备咨询的病
    public Integer payFee;
    public ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaAnswers;
}

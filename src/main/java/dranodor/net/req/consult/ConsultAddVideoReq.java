/*
 * Request body for sending a consultation to one doctor. Its public fields carry the consult text,
 * attachment ids, the patient's details, a hopeTime and questionnaire answers reused from
 * PneumoniaRes.PneumoniaQuestion; unset fields stay null.
 */
package dranodor.net.req.consult;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.PneumoniaRes;

public class ConsultAddVideoReq extends MBaseReq {

    public String  docId;
    public String consultContent;//建议内容描述
    public List<String> attaIdList;

    public String consulterName; //患者姓名
    public String consulterMobile; //患者手机号码
    public String consulterGender; //患者性别
    public String consulterAge; //患者年龄
    public String consulterIdcard; //患者证件号
    public String hopeTime; //预约时间
    public String isPay; // 是否付费
    public String illnessName; // 病名准备咨询的病
    public ArrayList<PneumoniaRes.PneumoniaQuestion> pneumoniaAnswers;
}
